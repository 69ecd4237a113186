/*
 * A ribbon command that opens a fragment panel. Each execute makes a new instance of the panel
 * class by reflection and hands it to the shared UiNavigationController at the x and y the unit
 * passes. notifyChangeStatus records whether the panel is shown, and isChecked returns that flag.
 * The title comes from the command table label, or else from the panel.
 */
package com.privenex.office.ribbon;

import android.view.View;

import com.privenex.akaribbon.rule.AbstractRibbonCommand;
import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.ribbon.command.CommandItem;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;

/**
 * A MENU command: opens its panel below the unit through UiNavigationController. The unit stays
 * selected while the panel shows.
 */
public class UiPanelCommand extends AbstractRibbonCommand {
	private final UxOfficeBaseActivity mActivity;
	private final RibbonProvider mProvider;
	private final Class<? extends UiCommonBaseFragment> mPanelClass;
	/**
	 * Written only by notifyChangeStatus and read by isChecked, so the unit shows as checked while
	 * the flag is on.
	 */
	private boolean mShowing;

	public UiPanelCommand(UxOfficeBaseActivity activity, RibbonProvider provider, Class<? extends UiCommonBaseFragment> panelClass) {
		mActivity = activity;
		mProvider = provider;
		mPanelClass = panelClass;
	}

	@Override
	public RibbonCommandCategory getCommandCategory(RibbonCommandEvent event) {
		return RibbonCommandCategory.MENU;
	}

	/** objects: the unit's view, its group, and the x and y below the unit. */
	@Override
	public boolean execute(RibbonCommandCategory category, RibbonCommandEvent event, Object... objects) {
		UiCommonBaseFragment panel = newPanel();
		panel.setMenuCommand(this);
		UiNavigationController controller = UiNavigationController.getInstance();
		controller.setActivity(mActivity);
		// objects[2] and objects[3] must be Integers. Any other type throws ClassCastException,
		// and fewer than four arguments throw an index exception.
		controller.show(panel, (Integer) objects[2], (Integer) objects[3]);
		notifyCommandFired();
		return true;
	}

	@Override
	public void notifyChangeStatus(boolean on) {
		mShowing = on;
		super.notifyChangeStatus(on);
	}

	private UiCommonBaseFragment newPanel() {
		try {
			// Needs an accessible no-argument constructor; any reflection failure is rethrown
			// unchecked as IllegalStateException.
			return mPanelClass.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The unit's label, or for a unit without one the panel's title. */
	@Override
	public String getTitle(RibbonCommandEvent event) {
		CommandItem item = mProvider.getCommandItem(event);
		if (item != null && item.getLabelResId() != 0)
			return mActivity.getString(item.getLabelResId());
		// A unit without a label builds a throwaway panel just to read its title, which happens on
		// every such title request.
		return newPanel().getTitleString(mActivity);
	}

	@Override
	public String getDescription(RibbonCommandEvent event) {
		return getTitle(event);
	}

	@Override
	public boolean isEnable(RibbonCommandEvent event) {
		return mProvider.getRibbonCommandActValue(event);
	}

	@Override
	public boolean isChecked(RibbonCommandEvent event) {
		return mShowing;
	}

	@Override
	public int isVisible(RibbonCommandEvent event) {
		return View.VISIBLE;
	}
}
