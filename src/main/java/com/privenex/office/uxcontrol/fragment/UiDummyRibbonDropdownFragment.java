/*
 * Hosts ribbon dropdown popups inside a container fragment that UiNavigationController adds to the
 * activity's panel view. Before the container is attached, the controller gives it the anchor
 * position and the popup wrapper. onCreateView and configuration changes then size and place the
 * root view from the controller's current UI type: centered for inline, docked at the bottom for
 * panel, or a shadowed popover at x,y for ribbon. Each wrapper goes onto the child back stack
 * under its content fragment's simple class name, and onStart adds the current wrapper when no
 * fragment has that tag yet. On detach, the controller clears its shared state.
 */
package com.privenex.office.uxcontrol.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.akaribbon.util.Utils;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;
import com.privenex.util.DeviceUtil;

public class UiDummyRibbonDropdownFragment extends Fragment {

	/**
	 * Root view inflated in onCreateView; setLayoutParams and both dismiss methods dereference it,
	 * so they work only after the view exists.
	 */
	private View selfView;
	/**
	 * The content fragment's simple class name serves as this wrapper's child tag and back-stack
	 * name.
	 */
	private UiBaseRibbonDropdownFragment showingPopupFragment;
	/**
	 * Anchor in pixels, read only in the ribbon popover branch; in view mode the controller has
	 * already added the status bar height to y.
	 */
	private int x, y;

	public static UiDummyRibbonDropdownFragment newInstance() {
		UiDummyRibbonDropdownFragment fragment = new UiDummyRibbonDropdownFragment();
		return fragment;
	}
	
	/**
	 * The values take effect only at the next setLayoutParams, which runs at view creation or on a
	 * configuration change.
	 */
	public void setShowingPosition( int x , int y ) {
		this.x = x;
		this.y = y;
	}

	public void setShowingPopupFragment( UiBaseRibbonDropdownFragment p ) {
		showingPopupFragment = p;
	}

	public UiBaseRibbonDropdownFragment getShowingPopupFragment() {
		return showingPopupFragment;
	}

	
	/**
	 * Panel height is the panel navigation bar dimen plus the ribbon phone layout dimen, plus the
	 * system navigation bar only for a UxDocViewerBase in view mode; e.g. 56 + 48 + 0 gives 104
	 * px.
	 */
	private void setLayoutParams() {

		FrameLayout.LayoutParams params = null;
		
		if( UiNavigationController.getInstance().getFragmentUiType() == UiNavigationController.FRAGMENT_UI_TYPE.UI_TYPE_INLINE) {
			params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			selfView.setBackgroundColor( Color.WHITE );
		} else {
			
			if( UiNavigationController.getInstance().getFragmentUiType() == UiNavigationController.FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
				
				int bottomHeightForNavigationBar = 0;

				if( getActivity() instanceof UxDocViewerBase && ((UxDocViewerBase)getActivity()).isViewMode() ) {
					bottomHeightForNavigationBar = DeviceUtil.getNavigationBarHeight(getActivity());
				}
				int totalHeight = (int)getActivity().getResources().getDimension(R.dimen.panel_navigation_bar_height) + (int)getActivity().getResources().getDimension(com.privenex.akaribbon.R.dimen.base_ribbon_phone_layout_height) + bottomHeightForNavigationBar;
			
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
				params.gravity = Gravity.BOTTOM;
				selfView.setBackgroundColor(Color.WHITE);
			} else {
				 
			    Activity currentActivity = UiNavigationController.getInstance().getActivity();
                int overDrawwSide = (int) currentActivity.getResources().getDimension(R.dimen.popup_popover_dropshadow_area_side);
                int overDrawBottom = (int) currentActivity.getResources().getDimension(R.dimen.popup_popover_dropshadow_area_bottom);

			    params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT ,FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // Shifted left by the shadow width so the popup content, not its shadow, starts at
                // x; e.g. x=10 with a 16 px side clamps to 0 instead of -6.
                params.leftMargin = Math.max(x - overDrawwSide, 0);
                params.topMargin = y;

                // Without content the width is unknown, so the method returns before applying
                // padding, the shadow background and the new params; the view keeps its current
                // layout params.
                if (this.getShowingPopupFragment() == null
                        || this.getShowingPopupFragment().getShowingFragment() == null) {
                    return;
                }

                // The shadow counts on both sides, so the overflow test uses the full drawn width.
                int fragmentWidth = this.getShowingPopupFragment().getShowingFragment().getPopupFragmentWidth()
                        + overDrawwSide * 2;

                Display display = UiNavigationController.getInstance().getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                // Align to the right edge when the popup would run off the screen
                if (params.leftMargin + fragmentWidth > size.x) {
                    // e.g. leftMargin 600 plus width 500 is 1100, which exceeds a 1080-wide
                    // display, so the popup is pinned to the right edge.
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    params.leftMargin = 0;
                }
                
    			// List content gets a fixed 400 dp height in portrait and wraps its content in
    			// landscape, so this branch must rerun on rotation.
    			if( this.getShowingPopupFragment().getShowingFragment() instanceof RecyclerListViewFragment ){

    				final int orientation = currentActivity.getResources().getConfiguration().orientation;
    			
    				if( orientation == Configuration.ORIENTATION_PORTRAIT ){
    					params.height = Utils.dipToPixel(getActivity(), 400.0f);
    				} else {
    					params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    				}
    			}

                // The padding reserves the strip that the shadow background draws in, so the
                // content does not cover it.
                selfView.setPadding(overDrawwSide, 0, overDrawwSide, overDrawBottom);
                selfView.setBackgroundResource(R.drawable.material_shadow_z1);
			}
		}
		
		selfView.setLayoutParams(params);
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Layout must be computed after inflation, because setLayoutParams writes to selfView.
		selfView = inflater.inflate(R.layout.common_dummy_popup_fragment, container, false);
		setLayoutParams();		
		return selfView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-evaluates the orientation-dependent list height and the display-width overflow test.
		setLayoutParams();
	}
    /**
     * Does nothing without a wrapper and content. The animated path uses enter/exit animations;
     * otherwise all four animations are the none animation.
     */
    public void showPopupFragment(boolean isAnimated) {
		if (showingPopupFragment == null || showingPopupFragment.getShowingFragment() == null )
			return;
		FragmentTransaction ts;
		
		if( isAnimated )
			ts = getChildFragmentManager().beginTransaction().addToBackStack(showingPopupFragment.getShowingFragment().getClass().getSimpleName()).setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_enter, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_exit);
		else
			ts = getChildFragmentManager().beginTransaction().addToBackStack(showingPopupFragment.getShowingFragment().getClass().getSimpleName()).setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none);
		
		// The tag matches the back-stack name, which lets onStart find the wrapper with
		// findFragmentByTag.
		ts.add(R.id.dummyArea, showingPopupFragment, showingPopupFragment.getShowingFragment().getClass().getSimpleName()).commit();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			Fragment f = getChildFragmentManager().findFragmentByTag(showingPopupFragment.getShowingFragment().getClass().getSimpleName());
			if( f == null ) {
				showPopupFragment(false);
			}
		} catch(NullPointerException e ) {
			UiNavigationController.getInstance().getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch( Exception e ) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The controller drops its container, wrapper and background references, so the next show
		// builds a fresh container.
		UiNavigationController.getInstance().onDetachedAllFragment();
	}
	
	/**
	 * After a 100 ms delay, slides the view down by its measured height over the configured
	 * duration, then asks the controller to dismiss, which pops the activity back stack.
	 */
	public void dismissToBottomForPhoneUI() {
		
		selfView.animate()
		.translationY(selfView.getMeasuredHeight())
		.setDuration(selfView.getContext().getResources().getInteger(com.privenex.akaribbon.R.integer.navigation_animation_duration))
		.setInterpolator(new AccelerateInterpolator())
		.setStartDelay(100L)
		.setListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                UiNavigationController.getInstance().dismiss();
            }
        });
	}
	

	public void dismissNoAnimationPhoneUI() {
		// Moves the view off-screen at once. The controller's dismiss is posted to run after the
		// current message.
		selfView.setTranslationY(selfView.getMeasuredHeight());
		selfView.post(new Runnable() {

			@Override
			public void run() {
				UiNavigationController.getInstance().dismiss();
			}
		});
	}

	/**
	 * Returns false when no wrapper is set.
	 */
	public boolean onBackButtonPressed() {
		if (showingPopupFragment != null) {
			return showingPopupFragment.onBackButtonPressed();
		} else {
			return false;
		}
	}
}
