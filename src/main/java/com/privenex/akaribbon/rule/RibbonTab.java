/*
 * Lays out a tab's groups in one horizontal row and, on each measure, steps groups down their
 * resize rules until the summed widths fit the offered width or no group has a narrower rule left.
 * The chosen widths go into each group's layout params before the row itself is measured, and a
 * group whose rule changed rebuilds itself later through a posted restructure. The tab owns the
 * notification center that each added group registers with, and carries left and right focus moves
 * from one group to the next.
 */
package com.privenex.akaribbon.rule;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of one ribbon tab in a row. When the row lacks room, groups step down their resize
 * rules (one row, two to a column, one icon with a popup), the THEREST groups first and the LEVEL_1
 * groups last, the right-most first among equals.
 */
public class RibbonTab extends LinearLayout implements RibbonGroupFocusChangeListener {
	private final List<AbstractRibbonGroup<?>> mGroups = new ArrayList<>();
	private final RibbonNotificationCenter mNotificationCenter = new RibbonNotificationCenter();
	private boolean mShortcutRevealed = false;

	public RibbonTab(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void addGroup(AbstractRibbonGroup<?> group) {
		mGroups.add(group);
		addView(group, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		group.setRibbonTab(this);
		group.setFocusChangeListener(this);
		group.registerUnitStatusObservers(mNotificationCenter);
		group.registerShortCut(mNotificationCenter);
		mNotificationCenter.registerUnitHidableStatusObserver(group);
	}

	public List<AbstractRibbonGroup<?>> getGroups() {
		return mGroups;
	}

	public RibbonNotificationCenter getNotificationCenter() {
		return mNotificationCenter;
	}

	public boolean isShortcutRevealed() {
		return mShortcutRevealed;
	}

	public void revealShortcut(boolean reveal) {
		mShortcutRevealed = reveal;
		for (AbstractRibbonGroup<?> g : mGroups)
			g.showShortcutView(reveal);
		mNotificationCenter.revealShortcut(reveal);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width means unlimited room, so every group keeps its first, widest rule.
		int avail = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int n = mGroups.size();
		int[] step = new int[n];
		int total = 0;
		for (int i = 0; i < n; i++)
			total += ruleOf(i, 0).getWidth();
		while (total > avail) {
			int pick = -1;
			// Scans right to left and switches only on a strictly higher priority ordinal, so the
			// right-most group wins ties; groups already on their last rule are passed over.
			for (int i = n - 1; i >= 0; i--) {
				if (step[i] + 1 < mGroups.get(i).getResizeRuleSet().size()
						&& (pick < 0 || mGroups.get(i).getPriority().ordinal() > mGroups.get(pick).getPriority().ordinal()))
					pick = i;
			}
			// Nothing is left to narrow, so the row stays wider than the room offered.
			if (pick < 0)
				break;
			// Keeps the total current without summing again, e.g. 600 against 500 room, with one
			// group going from 300 to 150, gives 450 and the loop ends.
			total += ruleOf(pick, step[pick] + 1).getWidth() - ruleOf(pick, step[pick]).getWidth();
			step[pick]++;
		}
		for (int i = 0; i < n; i++) {
			final AbstractRibbonGroup<?> g = mGroups.get(i);
			RibbonGroupResizeRule rule = ruleOf(i, step[i]);
			g.getLayoutParams().width = rule.getWidth();
			if (rule != g.getCurrentResizeRule()) {
				g.setCurrentResizeRule(rule);
				// Restructure adds and removes the group's views, so it runs after this measure
				// pass instead of inside it.
				post(g::restructure);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private RibbonGroupResizeRule ruleOf(int group, int step) {
		return mGroups.get(group).getResizeRuleSet().get(step);
	}

	/** Arrow and Tab keys leaving a group go on to the next shown group. */
	@Override
	public boolean nextFocus(AbstractRibbonGroup<?> group, Rect rect, RibbonKeyDirection d) {
		// Up and down moves are left to the caller.
		if (d != RibbonKeyDirection.LEFT && d != RibbonKeyDirection.RIGHT)
			return false;
		int dir = d == RibbonKeyDirection.RIGHT ? 1 : -1;
		int edge = d == RibbonKeyDirection.RIGHT ? AbstractRibbonGroup.FAKE_UNIT_XPOS_MIN : AbstractRibbonGroup.FAKE_UNIT_XPOS_MAX;
		// A zero-width strip at the entry edge of the next group, spanning the leaving unit's
		// height.
		Rect from = new Rect(edge, rect.top, edge, rect.bottom);
		for (int i = mGroups.indexOf(group) + dir; i >= 0 && i < mGroups.size(); i += dir) {
			AbstractRibbonGroup<?> next = mGroups.get(i);
			// Hidden groups and groups measured to width 0 are skipped, and the search stops at
			// either end of the row.
			if (next.getVisibility() == View.VISIBLE && next.getLayoutParams().width != 0 && next.nextFocus(from, d))
				return true;
		}
		return false;
	}
}
