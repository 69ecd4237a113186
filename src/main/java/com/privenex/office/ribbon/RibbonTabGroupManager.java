/*
 * Shows the ribbon's tab header and puts the selected tab's view into the content container. On
 * phones the header is a RibbonNavGroup, and on tablets it is a RibbonTabGroup of inflated items.
 * Exactly one of mNavGroup and mTabGroup is set, and every header call branches on which one.
 * Header clicks, revealed shortcuts and focus moving left or right all end in selectTab, which
 * keeps mCurrent, the content and the header's checked item in step. The constructor selects tab
 * 0, so tabs, names and shortcuts must not be empty, and on tablets shortcuts must be at least as
 * long as names.
 */
package com.privenex.office.ribbon;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.RibbonKeyDirection;
import com.privenex.akaribbon.rule.RibbonTab;
import com.privenex.akaribbon.rule.ui.RibbonTabGroup;
import com.privenex.akaribbon.support.panelui.RibbonNavGroup;
import com.privenex.office.reader.team.R;

import java.util.List;

/**
 * The tab header of the ribbon (a tab strip on tablets, a tab spinner on phones) and the tab
 * content under it, which can be hidden.
 */
public class RibbonTabGroupManager implements RibbonTabGroup.OnRibbonTabGroupStatusListener,
		RibbonNavGroup.OnRibbonNavGroupStatusListener, RibbonNavGroup.OnSpinnerClickStatusListener {
	private final RibbonProvider mProvider;
	private final List<RibbonTab> mTabs;
	private final ViewGroup mContent;
	private RibbonTabGroup mTabGroup;
	private RibbonNavGroup mNavGroup;
	/**
	 * Stays -1 until the constructor's selectTab(0), so that first call is not skipped as a
	 * repeat.
	 */
	private int mCurrent = -1;

	RibbonTabGroupManager(RibbonProvider provider, ViewGroup header, ViewGroup content, List<RibbonTab> tabs, List<String> names, List<String> shortcuts) {
		mProvider = provider;
		mContent = content;
		mTabs = tabs;
		// On phones each name becomes a black spinner entry, and only shortcuts.get(0) is shown,
		// once for the whole nav group.
		if (RibbonProvider.isUiTypePhone()) {
			mNavGroup = new RibbonNavGroup(header.getContext());
			for (String name : names)
				mNavGroup.addTab(name, ColorStateList.valueOf(Color.BLACK), null);
			((TextView) mNavGroup.findViewById(R.id.shortcut)).setText(shortcuts.get(0));
			mNavGroup.setOnNavGroupStatusListener(this);
			mNavGroup.setOnSpinnerClickStatusListener(this);
			header.addView(mNavGroup);
		} else {
			mTabGroup = new RibbonTabGroup(header.getContext());
			for (int i = 0; i < names.size(); i++) {
				View item = LayoutInflater.from(header.getContext()).inflate(R.layout.ribbon_tab_item, mTabGroup, false);
				((TextView) item.findViewById(R.id.text)).setText(names.get(i));
				((TextView) item.findViewById(R.id.shortcut)).setText(shortcuts.get(i));
				mTabGroup.addView(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			mTabGroup.setOnTabGroupStatusListener(this);
			header.addView(mTabGroup);
		}
		selectTab(0);
	}

	public RibbonTab getCurrentTab() {
		return mTabs.get(mCurrent);
	}

	void selectTab(int index) {
		// Selecting the current tab again does nothing, so the content is not rebuilt and
		// tabChanged is not sent twice.
		if (index == mCurrent)
			return;
		mCurrent = index;
		mContent.removeAllViews();
		mContent.addView(mTabs.get(index));
		if (mTabGroup != null)
			mTabGroup.setCheckedItem(index);
		else
			mNavGroup.setCheckedItem(index);
		// posted: the units ask the activity's ribbon for their state, which the first time is
		// still being made
		final RibbonTab tab = mTabs.get(index);
		mContent.post(() -> tab.getNotificationCenter().tabChanged());
	}

	public void setRibbonContentShow(boolean show) {
		mContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isContentShow() {
		return mContent.getVisibility() == View.VISIBLE;
	}

	@Override
	public void showContentView() {
		setRibbonContentShow(true);
	}

	void revealShortcut(boolean reveal) {
		if (mTabGroup != null)
			mTabGroup.revealShortcut(reveal);
		else
			mNavGroup.revealShortcut(reveal);
	}

	int runShortcutKeyCheck(String key) {
		return mTabGroup != null ? mTabGroup.runShortcutKeyCheck(key) : mNavGroup.runShortcutKeyCheck(key);
	}

	/** Gives the focus back to the current tab's header, when the focus leaves the units. */
	void focusTabHeader() {
		// Tablets focus the current tab's item; a phone has a single spinner, so the whole nav
		// group takes the focus.
		if (mTabGroup != null)
			mTabGroup.setFocusedItem(mCurrent);
		else
			mNavGroup.requestFocus();
	}

	@Override
	public void onTabChanged(RibbonTabGroup group, View selected, int selectedTabIndex) {
		selectTab(selectedTabIndex);
	}

	@Override
	public void onTabChanged(RibbonNavGroup oRbPanel, View view, int nPosition) {
		selectTab(nPosition);
	}

	@Override
	public void onShortCutRevealed(int index) {
		// The tab is switched first, so its view is already in the content when the provider
		// reveals the shortcuts.
		selectTab(index);
		mProvider.revealShortcuts(2);
	}

	/** Down goes into the current tab's first unit; left and right go to the tabs beside. */
	@Override
	public void OnFocusOut(RibbonKeyDirection key) {
		if (key == RibbonKeyDirection.DOWN) {
			List<AbstractRibbonGroup<?>> groups = getCurrentTab().getGroups();
			// For Down, a zero-width rect at the leftmost fake x asks each group, in list order,
			// to move the focus right from there. The first group that accepts ends the search,
			// and if none accepts the focus stays where it is.
			int edge = AbstractRibbonGroup.FAKE_UNIT_XPOS_MIN;
			for (AbstractRibbonGroup<?> g : groups)
				if (g.nextFocus(new Rect(edge, 0, edge, 0), RibbonKeyDirection.RIGHT))
					return;
		} else if (key == RibbonKeyDirection.LEFT && mCurrent > 0) {
			selectTab(mCurrent - 1);
		} else if (key == RibbonKeyDirection.RIGHT && mCurrent < mTabs.size() - 1) {
			// With 3 tabs and mCurrent 2 the check 2 < 2 fails, so Right on the last tab changes
			// nothing, just as Left does on the first.
			selectTab(mCurrent + 1);
		}
	}
}
