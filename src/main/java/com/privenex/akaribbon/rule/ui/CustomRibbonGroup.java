/*
 * A ribbon group offering three sizes that, when its icon rule is chosen, folds: its desk moves
 * into a cloned popup group and an icon view that opens that popup takes its place. Unfolding
 * moves the desk back and drops the icon. Layout and UI updates reach whichever group holds the
 * desk at that moment. The group rebuilds itself when the set of units hidden by their commands
 * changes.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonUnitPriority;
import com.privenex.akaribbon.rule.UnitDisplayState;
import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule;
import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule.Mode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ribbon group whose units CustomGroupDesk places. Under the ICON rule the desk moves into a
 * popup group shown by the group's icon.
 */
public class CustomRibbonGroup extends AbstractRibbonGroup<CustomGroupDesk> {
	/**
	 * The units found invisible at the last hidable check, in unit order; compared to detect a
	 * change.
	 */
	private List<IRibbonUnit> mHidden = new ArrayList<>();
	/** The label of the unit whose icon the folded group shows. */
	private int mMinimizedLabelResId;

	public CustomRibbonGroup(Context context, String title) {
		this(context, title, new CustomGroupDesk(context));
		// Widest to narrowest, the order the tab steps through when room runs short.
		setResizeRuleSet(Arrays.asList(new RibbonGroupResizeRule(this, Mode.LARGE),
				new RibbonGroupResizeRule(this, Mode.SMALL), new RibbonGroupResizeRule(this, Mode.ICON)));
	}

	/**
	 * Used by cloneGroup with a null desk; this path sets no resize rules.
	 */
	private CustomRibbonGroup(Context context, String title, CustomGroupDesk desk) {
		super(context, title, desk);
	}

	public void setMinimizedLabelResource(int labelResource) {
		mMinimizedLabelResId = labelResource;
	}

	@Override
	public void addUnit(IRibbonUnit unit, RibbonUnitPriority p) {
		super.addUnit(unit, p);
		unit.setRibbonCommandExecutor(this);
	}

	/**
	 * While folded the desk belongs to the popup group, so calls are routed there.
	 */
	private CustomGroupDesk currentDesk() {
		return desk != null ? desk : (CustomGroupDesk) getPopupRibbonGroup().getDesk();
	}

	@Override
	public void doLayout(int left, int top, int right, int bottom) {
		setRibbonRect(left, top, right, bottom);
		currentDesk().doLayout();
	}

	/** Puts the units into the holder again in their current display states. */
	@Override
	public void updateUI() {
		CustomGroupDesk d = currentDesk();
		RibbonGroupResizeRule rule = getCurrentResizeRule();
		if (rule != null)
			rule.install(d.getHeight(), 0);
		((ViewGroup) d.findViewById(R.id.unit_holder)).removeAllViews();
		d.updateUI();
		d.doLayout();
	}

	@Override
	public void restructure() {
		RibbonGroupResizeRule rule = getCurrentResizeRule();
		boolean icon = rule != null && rule.getMode() == Mode.ICON;
		// Folds or unfolds only when the rule and the icon disagree, so repeated calls with the
		// same rule just refresh the UI.
		if (icon && ribbonIcon == null)
			fold();
		else if (!icon && ribbonIcon != null)
			unfold();
		updateUI();
	}

	private void fold() {
		CustomGroupDesk d = desk;
		AbstractRibbonGroup<CustomGroupDesk> popupGroup = cloneGroup();
		setDesk(null, false);
		popupGroup.setDesk(d, true);
		setPopupRibbonGroup(popupGroup);
		setCurrentResizeRule(getCurrentResizeRule());

		View iconView = LayoutInflater.from(getContext()).inflate(R.layout.ribbon_group_icon, this, false);
		((ImageView) iconView.findViewById(R.id.icon_control)).setImageResource(mMiniMizedIconResId);
		((TextView) iconView.findViewById(R.id.icon_label)).setText(mMinimizedLabelResId);
		ribbonIcon = new RibbonIcon(getContext());
		ribbonIcon.setControlView(iconView);
		addView(iconView);
		// The popup takes the desk's full width and its current height.
		ribbonIcon.registerRibbonPopup(new RibbonIconPopup(getContext(), popupGroup, d.getMaxWidth(), d.getHeight()));
	}

	private void unfold() {
		AbstractRibbonGroup<?> popupGroup = getPopupRibbonGroup();
		// Reverses fold: the icon and its popup go first, then the desk returns from the popup
		// group to this one.
		ribbonIcon.unRegisterRibbonPopup();
		removeView(ribbonIcon.getView());
		ribbonIcon = null;
		CustomGroupDesk d = (CustomGroupDesk) popupGroup.getDesk();
		((CustomRibbonGroup) popupGroup).setDesk(null, false);
		setPopupRibbonGroup(null);
		setDesk(d, true);
	}

	/** Units the commands hide or show again take or give back their room: the group is laid out anew. */
	@Override
	public void notifyHidableStatusChanged() {
		List<IRibbonUnit> hidden = new ArrayList<>();
		for (IRibbonUnit unit : getRibbonUnits(0))
			if (unit.getDisplayState() == UnitDisplayState.INVISIBLE)
				hidden.add(unit);
		// List equality follows unit order, so the same units hidden again cause no rebuild;
		// requestLayout lets the tab measure the new widths.
		if (!hidden.equals(mHidden)) {
			mHidden = hidden;
			restructure();
			requestLayout();
		}
	}

	@Override
	public void hideRibbonIconPopup() {
		if (ribbonIcon != null)
			ribbonIcon.hidePopup();
	}

	@Override
	public AbstractRibbonGroup<CustomGroupDesk> cloneGroup() {
		return new CustomRibbonGroup(getContext(), getTitle(), null);
	}
}
