/*
 * Process-wide singleton that opens and closes ribbon dropdown popups for the current activity.
 * show wraps a content fragment in a UiBaseRibbonDropdownFragment and places it in a single
 * UiDummyRibbonDropdownFragment container on the activity's panel view. On phone panel UI, content
 * flagged to show as an activity instead launches UiCommonBaseFragmentActivity. dummy, popup,
 * backgroundView and the inline flag persist across calls until onDetachedAllFragment clears them
 * when the container detaches. getFragmentUiType picks the layout mode from the inline flag and
 * the ribbon provider, and both classes consult it on every layout pass. setActivity must be
 * called before show, because getInstance builds the instance with a null activity.
 */
package com.privenex.office.uxcontrol.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.common.util.CMLog;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.RibbonProvider;
import com.privenex.util.DeviceUtil;

import java.util.List;

public class UiNavigationController {

	/**
	 * Null until setActivity; the container paths of show and dismiss dereference it.
	 */
	private UxOfficeBaseActivity activity;
	/**
	 * Lazily created single instance shared by all callers.
	 */
	private static UiNavigationController instance;
	/**
	 * Container in the activity's panel; non-null from the first show until the container
	 * detaches.
	 */
	private UiDummyRibbonDropdownFragment dummy;
	/**
	 * Panel view hosting the container, catching outside touches and, for inline, dimming; looked
	 * up once per container lifetime.
	 */
	private View backgroundView;

	/**
	 * Most recently shown wrapper, or after a content dismiss, the wrapper below it.
	 */
	private UiBaseRibbonDropdownFragment popup;
	/**
	 * Anchor copied into the container by show; never reset here.
	 */
	private int x, y;
	
	private UiCommonBaseFragmentActivity fragmentActivityForPhone = null;
	/**
	 * False from the start of a container show until requestResizeFragment or an exception in
	 * show; while false, outside touches are swallowed instead of dismissing.
	 */
	private boolean isFragmentAttachFinished = false;
	/**
	 * Set when dismiss threw, so the next requestNotifyFragmentDismiss closes the whole container.
	 */
	private boolean needDelayedDismiss = false;
	/**
	 * While true, getFragmentUiType reports INLINE; cleared on detach.
	 */
	private boolean isShowFragmentForInline = false;
	

	public void setFragmentActivityForPhone(UiCommonBaseFragmentActivity fragmentActivityForPhone) {
		this.fragmentActivityForPhone = fragmentActivityForPhone;
	}
	/**
	 * Panel UI only: forwards a same-type object change to the current wrapper's content.
	 */
	public void notifyObjectChangedButSameType() {
		if( this.getFragmentUiType() != FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) 
			return;
		
		if( dummy != null && popup != null && popup.getShowingFragment() != null )
			popup.getShowingFragment().onDocumentObjectChangedToSameType();
	}
	/**
	 * The constructor is private, so getInstance is the only way to create the instance.
	 */
	private UiNavigationController(UxOfficeBaseActivity activity) {
		this.activity = activity;
		isFragmentAttachFinished = true;
	}

	public static UiNavigationController getInstance() {
		if (instance == null) {
			instance = new UiNavigationController(null);
		}
		return instance;
	}

	public void setActivity( UxOfficeBaseActivity a ) {
		activity = a;
	}
	
	public UxOfficeBaseActivity getActivity() {
		return activity;
	}
	
	public void setShowFragmentForInline(boolean isShow) {
		isShowFragmentForInline = isShow;
	}
	
	public boolean getShowFragmentForInline() {
		return isShowFragmentForInline;
	}
	

	/**
	 * Stores the inline flag and anchor, then takes the inline or default path. An exception is
	 * logged and re-enables outside-touch dismissal.
	 */
	public void show(UiCommonBaseFragment showingFragment, int x , int y, boolean isShowForInline) {
		
		isShowFragmentForInline = isShowForInline;
		this.x = x;
		this.y = y;
		
		try {
			
			if(isShowForInline) {
				show(showingFragment, true);
			} else {
				show(showingFragment);
			}
		} catch(Exception e) {
			isFragmentAttachFinished = true;
			CMLog.e("UiNavigationController", "show() - e : [" + e.getMessage() + "]");
			
		}
	}
	
	/**
	 * Leaves isShowFragmentForInline as it was, so the UI type follows the last value set.
	 */
	public void show(UiCommonBaseFragment showingFragment, int x, int y ) {
		this.x = x;
		this.y = y;

		try {
			show(showingFragment);
		} catch(Exception e) {
			isFragmentAttachFinished = true;
			CMLog.e("UiNavigationController", "show() - e : [" + e.getMessage() + "]");
			
		}
	}
	/**
	 * Default show path: opens the phone activity for flagged panel content; otherwise wraps the
	 * content and puts it in the container, offsetting y by the status bar in view mode.
	 */
	public void show(UiCommonBaseFragment showingFragment ) {

		FragmentTransaction ts;
		boolean isNeedCreation = false;

		// phone 에서는 panel 이라서 RibbonDropdownFragment 가 호출됨, show 를 호출하는 UiFragment 가 phone 전용 팝업이면 다시 생성 한다.
		if( getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL && showingFragment.isShowAsActivityOnPhoneUI() ) {

			// If this content is already shown as an activity, no second activity is started.
			if( UiCommonBaseFragment.getShowingFragmentForPhone() != null && UiCommonBaseFragment.getShowingFragmentForPhone() == showingFragment ) {
				return;
			}
			
			UiCommonBaseFragment.setShowingFragmentForPhone(showingFragment);
			
			Intent intent = new Intent(getActivity(), UiCommonBaseFragmentActivity.class);
			// Launched with request code 101.
			getActivity().startActivityForResult(intent, 101);
			
		} else {
			
			// Showing a content class whose simple name, ignoring case, matches the current one is
			// a no-op.
			if( popup != null && popup.getShowingFragment() != null && showingFragment.getClass().getSimpleName().equalsIgnoreCase( popup.getShowingFragment().getClass().getSimpleName() ) ) {
				
				return;
			}
			
			isFragmentAttachFinished = false;
			if (dummy == null) {
				dummy = UiDummyRibbonDropdownFragment.newInstance();
				isNeedCreation = true;
			} else {
				// Showing while the container is being removed does nothing, so no wrapper is
				// attached to a departing fragment.
				if (dummy.isRemoving()) {
					return;
				}
			}

			popup = UiBaseRibbonDropdownFragment.newInstance( activity.getSupportFragmentManager() );
			
			popup.setShowingFragment( showingFragment );

			// In view mode y is offset by the status bar, e.g. y=200 with a 63 px bar becomes 263.
			int statusBarHeight = 0;
			if( activity instanceof UxDocViewerBase ) {
				UxDocViewerBase docviewer = (UxDocViewerBase)activity;
				if( docviewer.isViewMode() ) {
					statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
				}
			}
			
			dummy.setShowingPosition(x, y+statusBarHeight);

			// Inflates the panel holder layout while the stub is still in the hierarchy.
			ViewStub stub = (ViewStub) activity.findViewById(R.id.stub_panel_holder);

			if( stub != null )
				stub.inflate();

			if (backgroundView == null) {
				backgroundView = activity.findViewById(com.privenex.akaribbon.R.id.panel);

				// In panel mode touches pass through. Otherwise a touch dismisses and passes
				// through once attach has finished; before that it is consumed.
				backgroundView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL) {
							return false;
						} else {
							if (canBeDismissFragment()) {
								dismiss();
								return false;
							} else {
								return true;
							}
						}
					}
				});
			}
			backgroundView.setVisibility(View.VISIBLE);

			dummy.setShowingPopupFragment(popup);

			// A new container goes on the activity back stack with a null name, which dismiss's
			// inclusive pop removes; the container's onStart then adds the wrapper. An existing
			// container gets the wrapper pushed onto its child stack with animation.
			if (isNeedCreation) {
				if( getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
					ts = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_enter, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_exit);
					ts.add(com.privenex.akaribbon.R.id.panel, dummy, dummy.getClass().toString()).addToBackStack(null).commit();
				} else {
					ts = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_appear, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_disappear);
					ts.add(com.privenex.akaribbon.R.id.panel, dummy, dummy.getClass().toString()).addToBackStack(null).commit();
				}
			} else {
				dummy.showPopupFragment(true);
			}
			
			// The commits are asynchronous, so onShow runs before the fragments are actually
			// attached.
			showingFragment.onShow();
		}
	}
	
	/**
	 * Inline variant: no status bar offset, the background is dimmed the first time it is found,
	 * and an existing container gets the wrapper without animation.
	 */
	public void show(UiCommonBaseFragment showingFragment, boolean isShowForInline ) {

		isShowFragmentForInline = isShowForInline;
		
		FragmentTransaction ts;
		boolean isNeedCreation = false;

		// phone 에서는 panel 이라서 RibbonDropdownFragment 가 호출됨, show 를 호출하는 UiFragment 가 phone 전용 팝업이면 다시 생성 한다.
		if( getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL && showingFragment.isShowAsActivityOnPhoneUI() ) {
			if( UiCommonBaseFragment.getShowingFragmentForPhone() != null && UiCommonBaseFragment.getShowingFragmentForPhone() == showingFragment ) {
				return;
			}
			
			UiCommonBaseFragment.setShowingFragmentForPhone(showingFragment);
			
			Intent intent = new Intent(getActivity(), UiCommonBaseFragmentActivity.class);
			getActivity().startActivityForResult(intent, 101);
		} else {
			if( popup != null && popup.getShowingFragment() != null && showingFragment.getClass().getSimpleName().equalsIgnoreCase( popup.getShowingFragment().getClass().getSimpleName() ) ) {
				return;
			}
			
			isFragmentAttachFinished = false;
			if (dummy == null) {
				dummy = UiDummyRibbonDropdownFragment.newInstance();
				isNeedCreation = true;
			} else {
				if (dummy.isRemoving()) {
					return;
				}
			}

			popup = UiBaseRibbonDropdownFragment.newInstance(activity.getSupportFragmentManager());
			popup.setShowingFragment(showingFragment);

			dummy.setShowingPosition(x, y);

			ViewStub stub = (ViewStub) activity.findViewById(R.id.stub_panel_holder);

			if( stub != null )
				stub.inflate();
			
			if (backgroundView == null) {
				backgroundView = activity.findViewById(com.privenex.akaribbon.R.id.panel);

				backgroundView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if( getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
							return false;
						} else {
							if( canBeDismissFragment() ) {
								dismiss();	
								return false;
							} else
								return true;
						}
					}
				});
				// Black at alpha 70 of 255, a light translucent dim.
				backgroundView.setBackgroundColor(Color.argb(70, 0, 0, 0));
			}
			backgroundView.setVisibility(View.VISIBLE);

			dummy.setShowingPopupFragment(popup);

			if (isNeedCreation) {
				if( getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
					ts = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_enter, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_exit);
					ts.add(com.privenex.akaribbon.R.id.panel, dummy, dummy.getClass().toString()).addToBackStack(null).commit();
				} else {
					ts = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(com.privenex.akaribbon.R.anim.navigation_appear, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_none, com.privenex.akaribbon.R.anim.navigation_disappear);
					ts.add(com.privenex.akaribbon.R.id.panel, dummy, dummy.getClass().toString()).addToBackStack(null).commit();
				}
			} else {
				dummy.showPopupFragment( false );
			}
			
			showingFragment.onShow();
		}
	}

	/**
	 * The phone activity is finished if present. Otherwise, with more than one child entry, only
	 * the top popup is popped, and with one or none the whole container is dismissed. Exceptions
	 * are logged.
	 */
	public void popBackStack() {
		
		CMLog.i("NPC-13565", "UiNavigationController - popBackStack()");
		
		try {
			if( fragmentActivityForPhone != null && getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
				fragmentActivityForPhone.finish();
				CMLog.e("NPC-13565", "UiNavigationController - popBackStack() - fragmentActivityForPhone.finish()");
				return;
			}
			
			// A count above one means a nested popup sits above the first; popping the last entry
			// would leave an empty container.
			if( dummy != null && dummy.getChildFragmentManager().getBackStackEntryCount() > 1 ) {
				
				dummy.getChildFragmentManager().popBackStackImmediate();
			} else {
				dismiss();
			}
		}catch( Exception e ) {
			
			CMLog.e("NPC-13565", "UiNavigationController - popBackStack() - e : ["+e.getMessage() + "]");
		}
	}
	public void dismiss() {
		dismiss(true);
	}
	/**
	 * With animation, the whole activity back stack is popped at once. Without it,
	 * dismissNoAnimationPhoneUI hides the view and posts an animated dismiss. If the pop throws,
	 * needDelayedDismiss makes the next requestNotifyFragmentDismiss retry.
	 */
	public void dismiss(boolean needAnimation) {
		if( fragmentActivityForPhone != null && getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) {
			fragmentActivityForPhone.finish();
		}
		
		if( dummy != null && !dummy.isRemoving() ) {
			try {
				if(needAnimation) {
					activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else {
					
					dummy.dismissNoAnimationPhoneUI();
				}
			} catch ( Exception e ) {
				needDelayedDismiss = true;
			}
		}
	}
	
	/**
	 * Called from the container's onDetach. The next show creates a new container, looks up the
	 * panel again and re-registers the touch listener.
	 */
	public void onDetachedAllFragment() {
		
		if( backgroundView != null ) {
			backgroundView.setBackgroundColor( Color.TRANSPARENT );
			backgroundView.setVisibility(View.GONE);
			backgroundView = null;
		}
		dummy = null;
		popup = null;
		isShowFragmentForInline = false;
	}
	
	/**
	 * Returns the simple class name of the most recently pushed content, or null when there is no
	 * container or the child stack is empty.
	 */
	public String getTopFragmentClassName() {
		if( dummy != null ) {
			int topBackStackEntryIndex = dummy.getChildFragmentManager().getBackStackEntryCount()-1; 
			if( topBackStackEntryIndex < 0 ) return null;
			return dummy.getChildFragmentManager().getBackStackEntryAt(topBackStackEntryIndex).getName();
		} else {
			return null;
		}
	}

	/**
	 * Marks attach as finished. In non-panel modes, every wrapper whose content is not
	 * withoutFragment is resized to the current wrapper's original size, and its height collapses
	 * to 1 after 500 ms when withoutFragment asks for it.
	 */
	public void requestResizeFragment(UiCommonBaseFragment withoutFragment) {
		final UiCommonBaseFragment f = withoutFragment;
		isFragmentAttachFinished = true;

		if( this.getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) return;
		if( dummy != null ) {
			final UiBaseRibbonDropdownFragment showingFragment = dummy.getShowingPopupFragment();
			List<Fragment> list = dummy.getChildFragmentManager().getFragments();
			if( list != null ) {
				for( Fragment iter : list ) {
					// Children of the container are expected to be wrappers added by
					// showPopupFragment.
					final UiBaseRibbonDropdownFragment popupItem = ((UiBaseRibbonDropdownFragment)iter);                   

					if(popupItem != null) {
						if( popupItem.getShowingFragment() != f ) {

							popupItem.requestResize(showingFragment.getOriginalWidth(), showingFragment.getOriginalHeight());

							if( f.needBackFragmentHeightToZero() ) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										popupItem.requestResize(showingFragment.getOriginalWidth(),1);
									}
								}, 500);
							}
						}
					}
				}
			}
		}


	}

	/**
	 * A null request or a pending delayed dismiss closes everything. If f is the current content,
	 * popup moves to the second-to-last child; e.g. with [A, B] and B closing, A becomes current
	 * and its content gets notifyResume.
	 */
	public void requestNotifyFragmentDismiss(UiCommonBaseFragment requestFragment) {

		UiCommonBaseFragment f = requestFragment;

		if (f == null || needDelayedDismiss) {

			dismiss(true);

			needDelayedDismiss = false;

		} else {
			try {
				if (dummy != null &&
						dummy.getShowingPopupFragment() != null &&
						dummy.getShowingPopupFragment().getShowingFragment() == f) {

					List<Fragment> visibleFragments = dummy.getChildFragmentManager().getFragments();

					if (visibleFragments.size() > 1) {

						UiBaseRibbonDropdownFragment peek = (UiBaseRibbonDropdownFragment) visibleFragments.get(visibleFragments.size() - 2);

						dummy.setShowingPopupFragment(peek);
						popup = peek;

						if (popup.getShowingFragment() != null) {
							popup.getShowingFragment().notifyResume();
						}
					}
				}
			} catch (NullPointerException e) {
			}

			// Resizing applies only outside panel UI.
			if( this.getFragmentUiType() == FRAGMENT_UI_TYPE.UI_TYPE_PANEL ) return;

			//Resize 해당한다. dummy 가 renew 되지 않았을 경우 고려해보자
			if( dummy != null ) {
				List<Fragment> list = dummy.getChildFragmentManager().getFragments();
				if( list != null ) {
					// Finds the wrapper of f. With idx > 0, every wrapper takes the previous one's
					// original size; the root (0) or not found (-1) skips the resize.
					int idx = list.indexOf(f.getParentFragment() );
					if( idx > 0 ) {
						UiBaseRibbonDropdownFragment prev = (UiBaseRibbonDropdownFragment)list.get(idx-1);
						if( prev != null ) {
							for( Fragment iter : list ) {
								UiBaseRibbonDropdownFragment ff = ((UiBaseRibbonDropdownFragment)iter);                   
								if( ff != null ) {
									ff.requestResize(prev.getOriginalWidth(), prev.getOriginalHeight() );
								}
							}
						}
					}
				}
			}
		}
	}

	public boolean canBeDismissFragment() {
		// Reports whether outside touches may dismiss.
		return isFragmentAttachFinished;
	}

	public boolean onBackButtonPressed() {
		if (dummy != null) {
			return dummy.onBackButtonPressed();
		} else {
			return false;
		}
	}

	/**
	 * Computed on every call: the inline flag wins, then phone ribbon gives PANEL, otherwise
	 * RIBBON.
	 */
	public int getFragmentUiType() {
		
		if( getShowFragmentForInline() ) {
			return UiNavigationController.FRAGMENT_UI_TYPE.UI_TYPE_INLINE;
		} else if( RibbonProvider.isUiTypePhone() )
			return UiNavigationController.FRAGMENT_UI_TYPE.UI_TYPE_PANEL;
		else
			return UiNavigationController.FRAGMENT_UI_TYPE.UI_TYPE_RIBBON;
	}

	/**
	 * Plain int constants compared with ==.
	 */
	public interface FRAGMENT_UI_TYPE {
		public static final int UI_TYPE_PANEL = 0;
		public static final int UI_TYPE_RIBBON = 1;
		public static final int UI_TYPE_INLINE = 2;
	}
}
