/*
 * Hosts one UiCommonBaseFragment as a child inside a ribbon dropdown panel that has a title bar, a
 * back button and a right button whose image depends on the child. Build it with newInstance, then
 * call setShowingFragment before the view is created. onCreateView builds the frame and picks a
 * scrolling or non-scrolling container, and onStart adds the child to that same container under
 * its simple class name. Once the child reports that its inner view is measured, the first
 * measured size is recorded and a resize is requested through the UiNavigationController
 * singleton. Across pause, resume, destroyView and destroy, a snapshot bitmap of the view is
 * taken, shown as the root background while the view is torn down, and then recycled.
 */
package com.privenex.office.uxcontrol.fragment;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiBaseRibbonDropdownFragment extends Fragment {

    /**
     * Frame inflated in onCreateView; later lifecycle methods look up child views through it, and
     * onDestroy clears it.
     */
    private View selfView;
    /**
     * Set only by newInstance; onCreateView reads its back stack count in UI type 1, so that path
     * needs an instance built through newInstance.
     */
    private FragmentManager fragmentManager;
    private UiCommonBaseFragment showingFragment;
    private int x;
    private int y;

    private ImageView backButton;
    private ImageView rightButton;
    /**
     * Snapshot of this view, taken in onPause, painted as the root background in onDestroyView,
     * and recycled in onResume or onDestroy.
     */
    private Bitmap bitmapDummy = null;
    /**
     * Zero means no size has been recorded yet; the layout listener relies on this to record the
     * size only once.
     */
    private int originalHeight = 0;
    public int getOriginalHeight() { return originalHeight; }

    private int originalWidth = 0;
    public int getOriginalWidth() { return originalWidth; }

    /**
     * layout_root found in onDestroyView and kept so onDestroy can detach the bitmap background
     * before recycling it.
     */
    private View rootView;

    /*
     * Ribbon dropdown instance 생성
     */
    public final static UiBaseRibbonDropdownFragment newInstance(FragmentManager manager) {
        // The manager is kept in a field, not in the arguments bundle, so only instances built
        // here have it set.
        UiBaseRibbonDropdownFragment fragment = new UiBaseRibbonDropdownFragment();
        fragment.fragmentManager = manager;
        return fragment;
    }
    //============================================================================
    // 외부 연결 API
    //============================================================================
    public void setShowingFragment(UiCommonBaseFragment showingFragment) {
        this.showingFragment = showingFragment;
    }

    
    public UiCommonBaseFragment getShowingFragment() {
    	return showingFragment;
    }
    /*
     * fragment 노출 위치를 받음.
     */
    public void setShowingPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    //============================================================================
    // Fragment Life Cycle
    //============================================================================
    
    public void requestResize(int width, int height) {
    	// Only the height is applied; a zero height is treated as no request, and before the view
    	// exists there are no layout params to change.
    	if(getView() == null) {
    		return;
    	} else if(height == 0) {
    		return;
    	}
    	
    	getView().getLayoutParams().height = height;
    	getView().requestLayout();
    }
    
    /*
     * Fragment UI생성
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create fragment view
        selfView = inflater.inflate(R.layout.common_base_popup_menu_fragment, container, false);

        // With nothing to show, the dropdown pops itself off the back stack at once, but it still
        // returns the frame because onCreateView must yield a view.
        if(showingFragment == null) {
            dismissThisFragment();
            return selfView;
        }

        View innerContainer;

        // set inner container view
        if(showingFragment.doNotAddScrollView()) {
            // onStart and onDestroyView repeat this same check, so the child is added to, and
            // later hidden in, the container left visible here.
            innerContainer = selfView.findViewById(R.id.fragmentAreaWithoutScrollView);
            selfView.findViewById(R.id.fragmentAreaScrollView).setVisibility(View.GONE);

        } else {
            innerContainer = selfView.findViewById(R.id.fragmentAreaInScrollView);
            selfView.findViewById(R.id.fragmentAreaWithoutScrollView).setVisibility(View.GONE);
        }

        // Removing both paddings takes precedence; removing only the bottom keeps the container's
        // existing top padding.
        if(showingFragment.needRemoveTopBottomPadding()) {
            innerContainer.setPadding(0, 0, 0, 0);

        } else if(showingFragment.needRemoveBottomPadding()) {
            innerContainer.setPadding(0, innerContainer.getPaddingTop(), 0, 0);
        }

        // 내부 view 측정이 끝나면 원래 크기를 기록하고 resize 요청
        innerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // In UI type 0 the listener returns at once, so no original size is recorded and
                // no resize is requested there.
                if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
                    return;
                }

                if (getView() != null && showingFragment.isInnerViewMeasureFinished()) {
                	// The listener fires on every layout pass; this guard makes record-and-resize
                	// happen on the first pass after measuring finishes, and a measured height of
                	// 0 leaves it to try again on the next pass.
                	if(originalHeight != 0) return;
                	
                	originalHeight = getView().getMeasuredHeight();
                	originalWidth = getView().getMeasuredWidth();
                    
                    UiNavigationController.getInstance().requestResizeFragment(UiBaseRibbonDropdownFragment.this.getShowingFragment());
                }
            }
        });

        String title = showingFragment.getTitleString(UiNavigationController.getInstance().getActivity());
        // A null title is shown as empty text rather than passed to setText.
        if(title == null)
            title = "";
        ((TextView) selfView.findViewById(R.id.dropdown_title)).setText(title);

        backButton = (ImageView) selfView.findViewById(R.id.left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissThisFragment();
            }
        });

        rightButton = (ImageView) selfView.findViewById(R.id.right_button);
        // For None, UI type 0 shows a close icon and other types hide the button; for Close, UI
        // type 0 also shows the top shadow.
        switch (showingFragment.getNavigationRightButtonStyle()) {
            case NavigationRightButtonStyle_None:
                // handset UI에서만 우측에 ExitButton을 둔다
                if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
                    rightButton.setImageResource(R.drawable.p7_pn_ico_close);
                }
                else {
                    rightButton.setVisibility(View.GONE);
                }
                break;
            case NavigationRightButtonStyle_Close:
                if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
                    selfView.findViewById(R.id.panel_shadow_top).setVisibility(View.VISIBLE);
                }
                rightButton.setImageResource(R.drawable.p7_ed_btn_close);
                break;
            case NavigationRightButtonStyle_Commit:
                rightButton.setImageResource(R.drawable.cmd_toolbar_ico_check_n);
                break;
            case NavigationRightButtonStyle_RemoveAll:
                rightButton.setImageResource(R.drawable.p7_pop_ico_title_deleteall);
                break;
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UxOfficeBaseActivity activity = UiNavigationController.getInstance().getActivity();
                // In UI type 0 the parent must be a UiDummyRibbonDropdownFragment; this path never
                // calls the child's onNavigationRightButtonClick, and with style None it also
                // hides the ribbon content when the activity is a UxDocViewerBase.
                if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
                    ((UiDummyRibbonDropdownFragment)getParentFragment()).dismissToBottomForPhoneUI();

                    if(showingFragment.getNavigationRightButtonStyle() == NavigationRightButtonStyle.NavigationRightButtonStyle_None) {
                        if (activity instanceof UxDocViewerBase) {
                            ((UxDocViewerBase) activity).getRibbonProvider().getRibbonTabGroupManager().setRibbonContentShow(false);
                        }
                    }
                } else {
                    // Other UI types let the child handle the click first, then close the whole
                    // navigation.
                    showingFragment.onNavigationRightButtonClick();
                    UiNavigationController.getInstance().dismiss();
                }
            }
        });

        // setting top toolbar area visibility
        if(UiNavigationController.getInstance().getFragmentUiType() == 2) {
            backButton.setVisibility(View.GONE);
        } else if(UiNavigationController.getInstance().getFragmentUiType() == 1 && fragmentManager.getBackStackEntryCount() == 0) {
            if(showingFragment.needShowTitleAlways()) {
                backButton.setVisibility(View.GONE);
            } else {
                selfView.findViewById(R.id.toolbarArea).setVisibility(View.GONE);
            }
        } else if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
            if(showingFragment.needShowTitleAlways()) {
                backButton.setVisibility(View.GONE);
            }
        }

        // setting layout params
        if(UiNavigationController.getInstance().getFragmentUiType() == 2) {
            selfView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            selfView.findViewById(R.id.toolbarArea).setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
            selfView.setBackgroundColor(0xFFFFFFFF);
        }
        else if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
            selfView.findViewById(R.id.toolbarArea).setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
            selfView.findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
            // Each dimension is cast to int before adding, so values of 48.5 and 120.5 give 48 +
            // 120 = 168 pixels.
            int top = (int) getActivity().getResources().getDimension(R.dimen.panel_navigation_bar_height);
            top += (int) getActivity().getResources().getDimension(com.privenex.akaribbon.R.dimen.base_ribbon_phone_layout_height);
            selfView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top));
            selfView.setBackgroundColor(0xFFFFFFFF);
        }

        return selfView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dimension resources can differ per configuration, so the toolbar height and the total
        // height are recomputed here by the same sum as in onCreateView.
        if(UiNavigationController.getInstance().getFragmentUiType() == 0) {
            ViewGroup.LayoutParams toolLp = selfView.findViewById(R.id.toolbarArea).getLayoutParams();
            toolLp.height = (int) getActivity().getResources().getDimension(R.dimen.panel_navigation_bar_height);
            selfView.findViewById(R.id.toolbarArea).setLayoutParams(toolLp);

            ViewGroup.LayoutParams lp = selfView.getLayoutParams();
            lp.height = (int) getActivity().getResources().getDimension(R.dimen.panel_navigation_bar_height);
            lp.height += (int) getActivity().getResources().getDimension(com.privenex.akaribbon.R.dimen.base_ribbon_phone_layout_height);
            selfView.setLayoutParams(lp);
        }
    }
    /*
     * Fragment Data Binding (ONLY When Init)
     */
    @Override
    public void onStart() {
        super.onStart();
        
        // onStart runs on every restart; the tag lookup stops the same child from being added a
        // second time.
        if(showingFragment == null) {
        	return;
        } else if(getChildFragmentManager().findFragmentByTag(showingFragment.getClass().getSimpleName()) != null) {
        	return;
        }

        if(showingFragment.doNotAddScrollView()) {
        	getChildFragmentManager().beginTransaction().add(R.id.fragmentAreaWithoutScrollView, showingFragment, showingFragment.getClass().getSimpleName()).commit();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.fragmentAreaInScrollView, showingFragment, showingFragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onDestroyView() {
        // Fragment가 pop할 때 캐싱한 bitmap을 화면에 붙인다.
        if(bitmapDummy != null) {
            // onDestroy에서 Bitmap 제거.
            Drawable dummy = new BitmapDrawable(bitmapDummy);
            // The cached snapshot becomes the root background and the child container is made
            // invisible, so the frozen image is what shows while the view is torn down.
            rootView = getView().findViewById(R.id.layout_root);
            if(rootView != null) {
                // setBackground is used on Jelly Bean and later, and setBackgroundDrawable on
                // older versions.
                if(DeviceUtil.checkEnableVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                    rootView.setBackground(dummy);
                }
                else {
                    rootView.setBackgroundDrawable(dummy);
                }
                View containerView;
                if(showingFragment != null && showingFragment.doNotAddScrollView()) {
                    containerView = selfView.findViewById(R.id.fragmentAreaWithoutScrollView);
                }
                else {
                    containerView = selfView.findViewById(R.id.fragmentAreaInScrollView);
                }
                containerView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Without a snapshot, a rootView kept from an earlier pass is hidden; on a first
            // teardown rootView is still null and nothing changes.
            if(rootView != null)
                rootView.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    /**
     * @brief   Bitmap 캐싱, Bitmap 재사용을 위해
     */
    @Override
    public void onPause() {
        // When the parent is being removed, a snapshot is taken only if this dropdown's child is
        // the top fragment by simple class name; otherwise a snapshot is always taken. This needs
        // a parent fragment.
        if(getParentFragment().isRemoving() == true) {
            String topFragmentString = UiNavigationController.getInstance().getTopFragmentClassName();
            if(topFragmentString != null) {
                if(showingFragment != null && topFragmentString.compareTo(showingFragment.getClass().getSimpleName()) ==0) {
                    bitmapDummy = loadBitmapFromView(getView());
                }
            }
        } else {
            bitmapDummy = loadBitmapFromView(getView());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // 이전에 캐싱한 bitmap을 갖고 있을 경우 recycle 시킨다.
        if(bitmapDummy != null && !bitmapDummy.isRecycled()) {
            // The live view is back, so the snapshot from the last pause is no longer needed and
            // its pixel memory is released.
            bitmapDummy.recycle();
            bitmapDummy = null;
        }
        super.onResume();
    }

    /**
     * @brief  캐싱한 bitmap과 view 참조 해제
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onDestroy() {
        // 현재 갖고 있는 bitmap은 배경에서 떼어낸 뒤 recycle 시킨다.
        if(bitmapDummy != null && !bitmapDummy.isRecycled()) {
            // The background is detached before recycling so the view is never left holding a
            // recycled bitmap.
            if(rootView != null) {
                if(DeviceUtil.checkEnableVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                    rootView.setBackground(null);
                } else {
                    rootView.setBackgroundDrawable(null);
                }
            }
            rootView = null;
            bitmapDummy.recycle();
            bitmapDummy = null;
        }
        // References to the view and the child are dropped so they are not kept alive by this
        // fragment.
        selfView = null;
        showingFragment = null;
        super.onDestroy();
    }

    private void dismissThisFragment() {
        // The pop happens first, then the child is told it was dismissed; the null check covers
        // the call from onCreateView when no child was set.
        UiNavigationController.getInstance().popBackStack();
        if(showingFragment != null) {
            showingFragment.onDismiss();
        }
    }

    public Bitmap loadBitmapFromView(View v)
    {
        // A null or zero-sized view gives no snapshot, because a bitmap cannot be created with
        // zero width or height.
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0)
        {
            return null;
        }
        Bitmap b = null;
        try {
            // RGB_565 stores 2 bytes per pixel with no alpha, so a 1080 by 600 view takes 1080 ×
            // 600 × 2 = 1,296,000 bytes; if creating it runs out of memory, b stays null and null
            // is returned.
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);

            // Lays the view out at its own size at the origin so that draw renders it into the
            // bitmap from the top-left corner.
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
        }
        catch (OutOfMemoryError e) {}
        return b;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Fragment parent = getParentFragment();
        // A custom animation is returned only when exiting while the parent is being removed: none
        // if this child is the top fragment, hide otherwise or when there is no top fragment. All
        // other transitions return null to get the default.
        if(!enter && parent != null && parent.isRemoving() == true) {
            String topFragmentString = UiNavigationController.getInstance().getTopFragmentClassName();
            if(topFragmentString != null) {
                if(showingFragment != null && topFragmentString.compareTo(showingFragment.getClass().getSimpleName()) ==0) {
                    return AnimationUtils.loadAnimation(getActivity(), com.privenex.akaribbon.R.anim.navigation_none);
                } else {
                    return AnimationUtils.loadAnimation(getActivity(), com.privenex.akaribbon.R.anim.navigation_hide);
                }
            } else {
                return AnimationUtils.loadAnimation(getActivity(), com.privenex.akaribbon.R.anim.navigation_hide);
            }
        }

        return null;
    }

    /*
     *  Back key 처리: 현재 fragment를 닫고 true 반환
     */
	public boolean onBackButtonPressed() {
		// The back key is always consumed here, after dismissing this dropdown.
		dismissThisFragment();
		return true;
	}
}
