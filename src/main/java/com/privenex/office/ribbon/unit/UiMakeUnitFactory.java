/*
 * Turns a command table row into a ribbon unit according to its UnitType. Button types inflate a
 * normal or checkable layout with an icon and a label. The phone panel types wrap either a
 * minus/value/plus picker or a container owned by the activity in a RibbonUnit bound to the row's
 * command and event. Labels without a resource and picker values are refreshed through the unit's
 * status listener, so they follow changes made elsewhere.
 */
package com.privenex.office.ribbon.unit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommand;
import com.privenex.akaribbon.rule.UnitDisplayState;
import com.privenex.akaribbon.rule.ui.RibbonUnit;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.command.CommandItem;
import com.privenex.office.ribbon.customControl.UiZoomPanelContainer;
import com.privenex.office.uxcontrol.fragment.common.UiHomeFontSizeFragment;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * Makes the ribbon unit of a command table row.
 */
public class UiMakeUnitFactory {
	public enum UnitType {
		/** a button opening a panel, labelled with the command's title */
		FONT_SIZE, FONT_FACE,
		/** controls of their own shown in the phone ribbon */
		FONT_SIZE_PANEL, ZOOM_PANEL, SCREEN_BRIGHT, SCREEN_FILTER,
		NORMAL, CHECKABLE
	}

	/**
	 * @return the unit; the phone's panel units show the activity's controls, with or without a handler
	 */
	public static IRibbonUnit makeUnit(Context context, CommandItem item, RibbonCommand command, String shortcut) {
		// Every current UnitType has a case here. The picker and panel types cast the context to
		// Activity or UxOfficeBaseActivity.
		switch (item.getUnitType()) {
			case NORMAL:
			case CHECKABLE:
			case FONT_SIZE:
			case FONT_FACE:
				return makeButtonUnit(context, item, command, shortcut);
			case FONT_SIZE_PANEL:
				return makePickerUnit(context, item, command, () -> UiHomeFontSizeFragment.fontSize((Activity) context),
						size -> UiHomeFontSizeFragment.setFontSize((Activity) context, Math.max(1, size)), 1);
			case ZOOM_PANEL:
				// Zoom steps by 10 with no bound. The method references capture the getInstance()
				// object at this call, not at each click.
				return makePickerUnit(context, item, command, CoCoreFunctionInterface.getInstance()::getZoom, CoCoreFunctionInterface.getInstance()::setZoom, 10);
			case SCREEN_BRIGHT:
				return makePanelUnit(context, item, command, ((UxOfficeBaseActivity) context).getScreenManager().getScreenBrightContainer());
			case SCREEN_FILTER:
				return makePanelUnit(context, item, command, ((UxOfficeBaseActivity) context).getScreenManager().getScreenFilterContainer());
			default:
				return null;
		}
	}

	private static IRibbonUnit makeButtonUnit(Context context, CommandItem item, final RibbonCommand command, String shortcut) {
		View view = LayoutInflater.from(context).inflate(item.getUnitType() == UnitType.CHECKABLE ? R.layout.ribbon_unit_checkable : R.layout.ribbon_unit_normal, null);
		// An icon id of 0 hides the icon and leaves only the label.
		if (item.getIconResId() != 0)
			((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconResId());
		else
			view.findViewById(R.id.icon).setVisibility(View.GONE);

		// the placeholder icons tell no unit from another, so a unit shrunk to its icon keeps its word
		RibbonUnit unit = new RibbonUnit(context, view) {
			@Override
			protected void setupUnitLayout() {
				super.setupUnitLayout();
				if (mState == UnitDisplayState.SHRINK)
					view.findViewById(R.id.text).setVisibility(View.VISIBLE);
			}
		};
		// The shrunk state keeps its own height but takes the default width, which leaves room for
		// the label it keeps visible.
		unit.setDisplayStateSize(UnitDisplayState.SHRINK, RibbonUnit.WIDTH_SIZE_DEFAULT, unit.getHeight(UnitDisplayState.SHRINK));
		unit.setCommand(command, item.getoEvent(), shortcut);
		if (item.getLabelResId() != 0) {
			unit.setTextWithResId(item.getLabelResId());
		} else {
			// Without a label resource the label is the command's title, read again on each status
			// update. A title such as UiPanelCommand's depends on the event.
			final TextView text = view.findViewById(R.id.text);
			text.setText(command.getTitle(item.getoEvent()));
			unit.setOnUpdateUnitStatusListener(u -> text.setText(command.getTitle(u.getRibbonCommandEvent())));
		}
		return unit;
	}

	private static RibbonUnit makePanelUnit(Context context, CommandItem item, RibbonCommand command, View panel) {
		RibbonUnit unit = new RibbonUnit(context, panel);
		// Panel units are given no shortcut, unlike button units.
		unit.setCommand(command, item.getoEvent());
		return unit;
	}

	/** A phone panel unit stepping a value down and up: minus, the value, plus. */
	private static IRibbonUnit makePickerUnit(Context context, CommandItem item, RibbonCommand command, IntSupplier value, IntConsumer setValue, int step) {
		LinearLayout picker = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(String.valueOf(value.getAsInt()));
		// Minus is added first and plus second. The value text is then inserted at index 1, giving
		// minus, value, plus.
		for (int delta : new int[] {-step, step}) {
			Button button = new Button(context);
			button.setText(delta < 0 ? "-" : "+");
			button.setOnClickListener(v -> {
				// The value is read again after it is set, so a clamped value shows instead of the
				// one requested.
				setValue.accept(value.getAsInt() + delta);
				text.setText(String.valueOf(value.getAsInt()));
			});
			picker.addView(button);
		}
		picker.addView(text, 1);
		UiZoomPanelContainer panel = new UiZoomPanelContainer(context);
		panel.addHorizontalNumberPicker(picker);
		RibbonUnit unit = makePanelUnit(context, item, command, panel);
		// Keeps the shown number current when the value changes outside the picker.
		unit.setOnUpdateUnitStatusListener(u -> text.setText(String.valueOf(value.getAsInt())));
		return unit;
	}
}
