/*
 * A borderless popup that shows a horizontally scrolling row of shape icons next to a selection
 * inside a ShapeDrawingView, and reports the picked command id back through onTypeSelected.
 * Callers reset it with InitItem, queue up to ten ids with AddButton, pass the selection bounds to
 * setRect, then call show. show builds one ImageView per id, sizes the window to the measured row
 * and places it at the selection's lower-right corner. Tapping an icon or touching outside reports
 * to the parent and dismisses. dismiss clears the queued items and views, so each showing needs
 * its buttons added again.
 */
package com.privenex.common.objects;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.reader.team.R;
import com.privenex.util.EditorUtil;

public class ShapeDrawingSuggestWindow extends PopupWindow{
	/**
	 * Capacity of mCmdArray. AddButton ignores ids beyond this count.
	 */
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;

	UxDocEditorBase mActivity = null;
	/**
	 * Selection bounds shifted into global coordinates by setRect, then clamped by doAction before
	 * the popup is placed.
	 */
	Rect mSelectRect = new Rect(0,0,0,0);
	ShapeDrawingView mParentView = null;
	/**
	 * The parent's global visible rect, captured by setRect. doAction clamps against its size and
	 * vertical range, and an empty rect stops the popup from showing.
	 */
	Rect mParentRect = new Rect(0,0,0,0);
	LinearLayout mRootLinear = null;
	LinearLayout mLinearLayout = null;
	HorizontalScrollView mScrollView = null;
	
	int mItemSize = 0;
	/**
	 * Command ids in the order they were added; only the first mItemSize entries are valid. Each
	 * id also becomes its ImageView's view id, so the click listener can read it back.
	 */
	private int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];

	public ShapeDrawingSuggestWindow(UxDocEditorBase activity, ShapeDrawingView parentView) {		
		super(activity);
		mActivity = activity;
		mParentView = parentView;
						
		mRootLinear = new LinearLayout(activity);
		mRootLinear.setOrientation(LinearLayout.HORIZONTAL);
		mRootLinear.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		mScrollView = new HorizontalScrollView(activity);		
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
		setBackgroundDrawable(null);

		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);
		mScrollView.addView(mLinearLayout);
		mRootLinear.addView(mScrollView);
		setContentView(mRootLinear);

		// An outside touch reports type 0 to the parent view and closes the popup. It reaches only
		// the popup's own container, so it is caught there. Returning false leaves the event
		// unconsumed.
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_OUTSIDE) {
					mParentView.onTypeSelected(0);
					dismiss();
				}
				return false;
			}
		});
		
		// Outside-touchable but not focusable: touches outside reach the interceptor as
		// ACTION_OUTSIDE, and the view underneath keeps focus.
		setOutsideTouchable(true);
		setFocusable(false);
	}
	
	/**
	 * Clears the views and references. After this only show checks for the cleared fields;
	 * dismiss, InitItem and setRect would dereference them, so call this only once the popup is
	 * finished.
	 */
	public void PopupMenuFinalize() {
		mRootLinear.removeAllViews();
		mActivity = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mParentRect = null;
		mRootLinear = null;
	}

		
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
		
	/**
	 * Runs dismiss, and therefore its item reset, only while the popup is on screen.
	 */
	public void dismissPopup() {
		if(isShowing() == true){
			dismiss();
		}		
	}

	/**
	 * Does nothing once PopupMenuFinalize has cleared the parent or the activity.
	 */
	public void show() {		
		if(mParentView == null ||  mActivity == null ){
			return;
		}
		doAction();
	}

	private void doAction(){			
		
		// No queued buttons means no popup.
		if(mItemSize == 0)
			return;
		
		Context context = mParentView.getContext();
		// Pixels per dip. It scales the 58x52 dip buttons and the placement offsets.
		float ratio = EditorUtil.dipToPx(context, 1);
		int width = mParentRect.width();
		int height = mParentRect.height();
		int top = mParentRect.top;
		int bottom = mParentRect.bottom;
 		
		// Until setRect records a visible parent, mParentRect is still 0,0,0,0 and nothing is
		// shown.
		if(width == 0 && height == 0)
			return;
	
 
		// One shared listener serves all buttons. It reads the command id from the tapped view's
		// id and passes it to Excute.
		View.OnClickListener selectListener = new View.OnClickListener() {
			public void onClick(View v)
			{
				int index = v.getId();
				Excute(index);
			}
		};				
				
		for(int i = 0; i < mItemSize ;i++)
		{			
			int nImageRes = getImageRes(mCmdArray[i], true);

            ImageView imgVw = new ImageView(context);
			imgVw.setImageResource(nImageRes);
			imgVw.setScaleType(ImageView.ScaleType.CENTER);

			// The background depends on position so the row looks like one segmented bar: a single
			// item uses the one-section background. With three items the first gets the left cap,
			// the middle one the middle piece and the last the right cap.
			if (mItemSize == 1) {
				imgVw.setBackgroundResource(R.drawable.inline_popup_1section_selector);
			}
			else {
				if (i == 0) {
					imgVw.setBackgroundResource(R.drawable.inline_popup_left_selector);
				}
				else if(i == mItemSize-1) {
					imgVw.setBackgroundResource(R.drawable.inline_popup_right_selector);
				}
				else {
					imgVw.setBackgroundResource(R.drawable.inline_popup_middle_selector);			
				}
			}
					
			
			imgVw.setId(mCmdArray[i]);
			imgVw.setClickable(true);

			imgVw.setLayoutParams(new LinearLayout.LayoutParams((int)(58 * ratio),(int)(52 * ratio)));
			imgVw.setOnClickListener(selectListener);
			mLinearLayout.addView(imgVw);
		}
		// Measuring with UNSPECIFIED gives the row's natural size. For example, at 3 px per dip
		// each icon is 174x156 px, so three icons measure 522x156.
		mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int lWidth  = mLinearLayout.getMeasuredWidth();
		int lHeight = mLinearLayout.getMeasuredHeight();

		// The window size is the row size plus the scroll view's padding.
		int winWidth  = mScrollView.getPaddingLeft() + lWidth  + mScrollView.getPaddingRight();
		int winHeight = mScrollView.getPaddingTop()  + lHeight + mScrollView.getPaddingBottom();

		setHeight(winHeight);
		setWidth(winWidth);

		///////// 메뉴 사이즈를 확보한 후 확보한 사이즈를 벗어나지 않게 떠브릭 표시
		if(mSelectRect.top < top) {
			mSelectRect.top = top;
		}
		if(mSelectRect.left < 0){
			mSelectRect.left = 0;
		}

		if(mSelectRect.bottom > bottom) {
			mSelectRect.bottom = bottom;
		}
		 
		if(mSelectRect.right > width){
			mSelectRect.right = width;
		}
		lWidth = getWidth();
		lHeight = getHeight();

		// always shown below and to the right of the selection
		showAtLocation(mParentView, Gravity.NO_GRAVITY, (int) (mSelectRect.right+(ratio*1.5)), (int) (mSelectRect.bottom +(ratio*7.5)));
		
	}
	
	/**
	 * Adds the offset returned by getGlobalVisibleRect to the view-local bounds. For example, with
	 * an offset of (0, 200), top 50 becomes 250. Returns false if the parent has no visible area
	 * or the selection lies outside it.
	 */
	public boolean setRect(int left, int top, int right, int bottom){
		Rect r = new Rect();
		Point off = new Point();
		if(mParentView.getGlobalVisibleRect(r,off) == false){
			return false;
		}

		mSelectRect.left = left + off.x;
		mSelectRect.top = top + off.y;
		mSelectRect.right = right + off.x;
		mSelectRect.bottom = bottom + off.y;

		mParentRect.set(r);
		
		// The overlap test is strict, so a selection that only touches an edge of the visible rect
		// counts as outside.
		if((mSelectRect.right > r.left && mSelectRect.left < r.right) && (mSelectRect.top < r.bottom && mSelectRect.bottom > r.top)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Ids past the capacity are dropped silently. Duplicates are accepted and produce buttons with
	 * the same view id.
	 */
	public void AddButton(int nCmdID)
	{
		int nIndex = mItemSize;
		
		if(mItemSize == POPUPMENU_MAX_ITEM_SIZE){
			return;
		}
		mCmdArray[nIndex] = nCmdID;
		mItemSize++;
	}

	/**
	 * Clears the selection, the item count and the built icons so the next show rebuilds the row
	 * from scratch. dismiss calls this every time.
	 */
	public void InitItem()
	{
		mSelectRect.bottom	=	0;
		mSelectRect.top		=	0;
		mSelectRect.right	=	0;
		mSelectRect.left	=	0;
		mItemSize = 0;				

		mLinearLayout.removeAllViews();
	}
	
	/**
	 * Reports the chosen id first, then dismisses, which also clears the queued items.
	 */
	protected void Excute(int nID){
		mParentView.onTypeSelected(nID);
		
		dismiss();
	}
	
	/**
	 * Every dismissal goes through InitItem first, including a tap on an icon and an outside
	 * touch.
	 */
	@Override
	public void dismiss() {
		InitItem();

		super.dismiss();
	}
	
	/**
	 * Maps a command id to its selector drawable; ids 301 and 1000 share the same icon. Any id not
	 * listed returns 0, and that button gets no icon.
	 */
	private int getImageRes(int cmd, boolean isSelected){
		int nImageRes = 0;
		
		switch (cmd) {
		
		case 302: nImageRes = R.drawable.ico_shape_basic_02_selector; break;
		case 303: nImageRes = R.drawable.ico_shape_basic_03_selector; break;
		case 304: nImageRes = R.drawable.ico_shape_basic_04_selector; break;
		case 306: nImageRes = R.drawable.ico_shape_basic_06_selector; break;
		case 307: nImageRes = R.drawable.ico_shape_basic_07_selector; break;
		case 308: nImageRes = R.drawable.ico_shape_basic_08_selector; break;
		case 320: nImageRes = R.drawable.ico_shape_basic_20_selector; break;
		
		case 330: nImageRes = R.drawable.ico_shape_basic_30_selector; break;
		case 101: nImageRes = R.drawable.ico_shape_line_01_selector; break;
		case 419: nImageRes = R.drawable.ico_shape_arrow_19_selector; break;
		case 201: nImageRes = R.drawable.ico_shape_rectangle_01_selector; break;
		case 614: nImageRes = R.drawable.ico_shape_flow_13_selector; break;
		case 704: nImageRes = R.drawable.ico_shape_star_banner_04_selector; break;
		
		
		case 1302: nImageRes = R.drawable.ico_shape_basic_02_angle90_selector; break;
		case 1303: nImageRes = R.drawable.ico_shape_basic_03_angle90_selector; break;
		case 2302: nImageRes = R.drawable.ico_shape_basic_02_angle180_selector; break;
		case 2303: nImageRes = R.drawable.ico_shape_basic_03_angle180_selector; break;
		case 3302: nImageRes = R.drawable.ico_shape_basic_02_angle270_selector; break;
		case 3303: nImageRes = R.drawable.ico_shape_basic_03_angle270_selector; break;
		
		case 2419: nImageRes = R.drawable.ico_shape_arrow_19_angle180_selector; break;
		
		case 2614: nImageRes = R.drawable.ico_shape_flow_13_angle180_selector; break;
		case 2704: nImageRes = R.drawable.ico_shape_star_banner_04_angle180_selector; break;
		
		case 301: case 1000:
			nImageRes = R.drawable.ico_shape_basic_01_selector; break;
		default:
			nImageRes = 0;
		}
		

		return nImageRes;
	}
}
