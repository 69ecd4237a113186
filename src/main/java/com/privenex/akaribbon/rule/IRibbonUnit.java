/*
 * The contract every ribbon unit meets: its sizes and icons per display state, its view and
 * layout, the command it runs and the executor it runs it through, its keyboard shortcut, and the
 * listeners for status, tab, focus and other units' changes.
 */
package com.privenex.akaribbon.rule;

import android.view.View;
import android.widget.FrameLayout;

import com.privenex.akaribbon.rule.resize.Insets;
import com.privenex.akaribbon.rule.ui.RibbonUnit;

/**
 * One unit (button or control) of a ribbon group.
 */
public interface IRibbonUnit {
	/**
	 * Sizes and icons are set per display state, and the getters that take a state read those
	 * per-state values.
	 */
	void setDisplayStateSize(UnitDisplayState state, int width, int height);
	void setDisplayState(UnitDisplayState state);
	UnitDisplayState getDisplayState();
	void setDisplayStateIcon(UnitDisplayState state, int resourceId);
	void setUnitRect(int left, int top, int right, int bottom);
	int getWidth();
	int getHeight();
	int getWidth(UnitDisplayState state);
	int getHeight(UnitDisplayState state);
	Insets getInsets();
	void setInsets(int left, int top, int right, int bottom);
	void setUseCustomSize(boolean set);
	boolean getUseCustomSize();
	void setDefaultWidthOption(int widthOption);
	void buildUnitView();
	void doLayout();

	View getView();
	void show();
	void hide();
	void getUnitViewLocation(int[] location);
	void setTextWithResId(int resId);

	void setCommand(RibbonCommand command, RibbonCommandEvent commandEvent);
	void setCommand(RibbonCommand command, RibbonCommandEvent commandEvent, String shortcut);
	RibbonCommand getRibbonCommand();
	RibbonCommandEvent getRibbonCommandEvent();
	void setRibbonCommandExecutor(RibbonCommandExecutor executor);
	void requestExecute();
	void setUncheckIfPossible();
	void setToggleStatusChangeListener(RibbonToggleStatusChangeListener listener);

	/**
	 * RibbonNotificationCenter calls revealShortcut on every unit it holds a shortcut for, and
	 * calls runShortcut only when the unit's view is enabled.
	 */
	void revealShortcut(boolean isVisible);
	void runShortcut();
	String getShortcut();
	void setShortcutView(FrameLayout shortcutView);

	void setOnUpdateUnitStatusListener(RibbonUnit.OnUpdateStatusListener listener);
	void setOnRibbonTabChangeListener(RibbonUnit.OnRibbonTabChangeListener listener);
	void setOnOtherUnitExecutedListener(RibbonUnit.OnOtherUnitExecutedListener listener);
	void setOnFocusChangeListener(RibbonUnit.OnFocusChangeListener focusChangeListener);
	void setFocusOutListener(RibbonUnitFocusOutListener focusOutListener);
	boolean hasToBeNotifiedUpdateStatus();
}
