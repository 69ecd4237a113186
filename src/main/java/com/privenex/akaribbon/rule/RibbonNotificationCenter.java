/*
 * Keeps one insertion-ordered observer set per kind of change, plus a map from shortcut strings to
 * units. updateUnitStatus walks the sets in a fixed order. tabChanged tells the tab observers and
 * then runs that same update, and unitExecuted tells the executed observers which unit ran.
 * setCommandExcuting brackets a command run and silences updateUnitStatus for as long as the run
 * lasts.
 */
package com.privenex.akaribbon.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tells the registered units and groups of a ribbon when the state of the commands may have
 * changed, and keeps the shortcuts of the units.
 */
public class RibbonNotificationCenter {
	/**
	 * LinkedHashSet keeps registration order and ignores a second registration of the same
	 * observer, so each observer is told once per round.
	 */
	private final Set<RibbonUnitStatusObserver> mEnable = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mCheck = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mVisible = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mHidable = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mStatusUpdate = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mTabChange = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mExecuted = new LinkedHashSet<>();
	private final Set<RibbonUnitStatusObserver> mLocale = new LinkedHashSet<>();
	/**
	 * One unit per shortcut: registering the same string again replaces the earlier unit, and
	 * unRegisterShortcut removes the entry whatever unit it held.
	 */
	private final Map<String, IRibbonUnit> mShortcuts = new HashMap<>();
	/**
	 * True between the start and the end of a command run, as set through setCommandExcuting.
	 */
	private boolean mCommandExecuting = false;

	public void registerUnitEnableStatusObserver(RibbonUnitStatusObserver o) { mEnable.add(o); }
	public void unRegisterUnitEnableStatusObserver(RibbonUnitStatusObserver o) { mEnable.remove(o); }
	public void registerUnitCheckStatusObserver(RibbonUnitStatusObserver o) { mCheck.add(o); }
	public void unRegisterUnitCheckStatusObserver(RibbonUnitStatusObserver o) { mCheck.remove(o); }
	public void registerUnitVisibleStatusObserver(RibbonUnitStatusObserver o) { mVisible.add(o); }
	public void unRegisterUnitVisibleStatusObserver(RibbonUnitStatusObserver o) { mVisible.remove(o); }
	public void registerUnitHidableStatusObserver(RibbonUnitStatusObserver o) { mHidable.add(o); }
	public void unRegisterUnitHidableStatusObserver(RibbonUnitStatusObserver o) { mHidable.remove(o); }
	public void registerUnitStatusUpdateObserver(RibbonUnitStatusObserver o) { mStatusUpdate.add(o); }
	public void unRegisterUnitStatusUpdateObserver(RibbonUnitStatusObserver o) { mStatusUpdate.remove(o); }
	public void registerUnitTabChangeObserver(RibbonUnitStatusObserver o) { mTabChange.add(o); }
	public void unRegisterUnitTabChangeObserver(RibbonUnitStatusObserver o) { mTabChange.remove(o); }
	public void registerUnitExecutedObserver(RibbonUnitStatusObserver o) { mExecuted.add(o); }
	public void unRegisterUnitExecutedObserver(RibbonUnitStatusObserver o) { mExecuted.remove(o); }
	public void registerUnitLocaleStatusObserver(RibbonUnitStatusObserver o) { mLocale.add(o); }
	public void unRegisterUnitLocaleStatusObserver(RibbonUnitStatusObserver o) { mLocale.remove(o); }

	public void registerShortcut(String shortcut, IRibbonUnit unit) { mShortcuts.put(shortcut, unit); }
	public void unRegisterShortcut(String shortcut) { mShortcuts.remove(shortcut); }

	/** @return whether a unit has the shortcut; it has then run its command, as a tap does: not while it is disabled */
	public boolean runShortcut(String shortcut) {
		IRibbonUnit unit = mShortcuts.get(shortcut);
		if (unit == null)
			return false;
		// A disabled unit swallows the shortcut: the method still returns true, so the key counts
		// as handled.
		if (unit.getView().isEnabled())
			unit.runShortcut();
		return true;
	}

	public void revealShortcut(boolean reveal) {
		for (IRibbonUnit unit : mShortcuts.values())
			unit.revealShortcut(reveal);
	}

	/**
	 * Must be set back to false after the run, or updateUnitStatus stays silent from then on.
	 */
	public void setCommandExcuting(boolean executing) {
		mCommandExecuting = executing;
	}

	public void unitExecuted(IRibbonUnit unit) {
		// Every notify loop here runs over a copy, so an observer may register or unregister
		// during the call without breaking the iteration.
		for (RibbonUnitStatusObserver o : copy(mExecuted))
			o.notifyUnitExecuted(unit);
	}

	/**
	 * Hidden state first, since it decides the display state the others are shown in. Skipped
	 * while a command runs: the executing group posts an update for after it.
	 */
	public void updateUnitStatus() {
		if (mCommandExecuting)
			return;
		for (RibbonUnitStatusObserver o : copy(mHidable)) o.notifyHidableStatusChanged();
		for (RibbonUnitStatusObserver o : copy(mEnable)) o.notifyEnableStatusChanged();
		for (RibbonUnitStatusObserver o : copy(mCheck)) o.notifyCheckStatusChanged();
		for (RibbonUnitStatusObserver o : copy(mVisible)) o.notifyVisibleStatusChanged();
		for (RibbonUnitStatusObserver o : copy(mStatusUpdate)) o.notifyUnitStatusUpdate();
	}

	public void tabChanged() {
		for (RibbonUnitStatusObserver o : copy(mTabChange))
			o.notifyTabChanged();
		// The status update follows the tab notice and, like any update, does nothing while a
		// command runs.
		updateUnitStatus();
	}

	private static List<RibbonUnitStatusObserver> copy(Set<RibbonUnitStatusObserver> set) {
		return new ArrayList<>(set);
	}
}
