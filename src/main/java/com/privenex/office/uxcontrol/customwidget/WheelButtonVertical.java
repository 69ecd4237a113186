/*
 * A vertical spin control in which an up and a down image button step a WheelScrollVertical list
 * of integer values, and a long press jumps to either end. initLayout must run first, because it
 * inflates the layout and finds the child views. Then an addIntData or addFloatData call builds
 * the value list, with float values stored as tenths, sets the clamp bounds and selects the
 * current value. Each scroll callback is forwarded to the Handler given to addHandler as a
 * Message, except one right after a programmatic selection, and the button enabled states follow
 * the selected position relative to the first and last data index.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.privenex.akaribbon.util.Utils;
import com.privenex.office.ribbon.unit.CommonControl;

import java.util.ArrayList;

public class WheelButtonVertical extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, WheelScrollVertical.OnItemScrollListener, WheelScrollVertical.OnItemSelectListener {

	static final int DATA_INT = 0;
	static final int DATA_FLOAT = 1;
	static final int DATA_FLOAT2 = 2;
	
	/**
	 * Layout types for initLayout: TYPE_05 shows five rows of the wheel, and the three TYPE_03
	 * kinds show three, all with the same font sizes.
	 */
	public static final int TYPE_03_SMALL = 2;
	public static final int TYPE_03_WIDE = 3;
	public static final int TYPE_03_PANEL = 4;
	public static final int TYPE_05 = 5;
	
	private ImageButton mDecButton;
	private ImageButton mInsButton;
	private WheelScrollVertical mGallery;
	
	/**
	 * Number of positions one button click moves the wheel; it defaults to 1 and is changed only
	 * by the addIntData overloads that take nButtonUint.
	 */
	private int mButtonUint;
	private Handler mHandler;
	private Context mContext;
	private int mSpinType;
	private int m_nTitle;
	
	private int mFontSizeCenter;
	private int mFontSizeSide;
	private int mType;
	private int mVisibleViews;
	private int m_nWheelType;
	/**
	 * Index in the data list whose value equals the requested current value; if no built value
	 * matches, the previous index (initially 0) is kept.
	 */
	private int mCurrentSelection;
	
	/**
	 * When false, the next onItemScroll is swallowed and the flag is reset to true, so selections
	 * made by code do not notify the handler.
	 */
	private boolean m_bSendMsg;
	private boolean mEnd = false;
	private boolean m_bUseKeypad = true;
	
	private OnKeyListener mBTkeyListener = null;
	
	/**
	 * Clamp bounds in stored units, which are tenths when the data came from addFloatData.
	 */
	private int m_nMax, m_nMin;
	
	
	public void setUseKeypad(boolean use){
		m_bUseKeypad = use;
	}

	/**
	 * A title of -1 leaves the view untouched; any other value is used as a string resource id,
	 * and the title view is made visible if it was gone.
	 */
	public void setTitle(int nTitle){
		if( -1 == nTitle){
		} else {
			TextView textView = (TextView)findViewById(R.id.title);
			if(textView.getVisibility() == View.GONE){
				textView.setVisibility(View.VISIBLE);
			}
			textView.setText(nTitle);
		}
		
	}
	
	
	public WheelButtonVertical(Context context) {
		super(context);

		mContext = context;
		mButtonUint = 1;
		m_nTitle = -1;
		m_bSendMsg = true;
		m_bUseKeypad = true;
	}

	public WheelButtonVertical(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mButtonUint = 1;
		m_nTitle = -1;
		m_bSendMsg = true;
		m_bUseKeypad = true;
	}
	
	/**
	 * The Activity casts below require the context to be an Activity; the font sizes are converted
	 * from dips to pixels.
	 */
	public void initLayout(Context context, int type, int wheelType){
		mContext = context;
		m_nWheelType = wheelType;
		mType = type;
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(com.privenex.office.reader.team.R.layout.wheel_button_vertical, this, true);
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			this.setBackgroundDrawable(mContext.getResources().getDrawable(com.privenex.office.reader.team.R.drawable.bg_common_spin_control));
		} else {
			this.setBackground(mContext.getResources().getDrawable(com.privenex.office.reader.team.R.drawable.bg_common_spin_control));
		}

		mDecButton = (ImageButton) findViewById(com.privenex.office.reader.team.R.id.sb_prev);
		mInsButton = (ImageButton) findViewById(com.privenex.office.reader.team.R.id.sb_next);
			
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {	
			mDecButton.setBackgroundDrawable(CommonControl.getEnableStateDrawable((Activity) mContext, com.privenex.office.reader.team.R.drawable.p7_pop_btn_spin_arrow_up));
			mInsButton.setBackgroundDrawable(CommonControl.getEnableStateDrawable((Activity) mContext, com.privenex.office.reader.team.R.drawable.p7_pop_btn_spin_arrow_down));
		} else { 
			mDecButton.setBackground(CommonControl.getEnableStateDrawable((Activity) mContext, com.privenex.office.reader.team.R.drawable.p7_pop_btn_spin_arrow_up));
			mInsButton.setBackground(CommonControl.getEnableStateDrawable((Activity) mContext, com.privenex.office.reader.team.R.drawable.p7_pop_btn_spin_arrow_down));
		}
		
		mGallery = (WheelScrollVertical) findViewById(com.privenex.office.reader.team.R.id.sb_gallery);
		mGallery.setOnKeyListener(mBTkeyListener);
		
		ViewGroup.LayoutParams gallerLP = mGallery.getLayoutParams();
		if(mType == TYPE_03_PANEL){
			mFontSizeCenter = Utils.dipToPixel(mContext, 21);
			mFontSizeSide = Utils.dipToPixel(mContext, 16);
			mVisibleViews = 3;
		} else if(mType == TYPE_03_SMALL) {
			mFontSizeCenter = Utils.dipToPixel(mContext, 21);
			mFontSizeSide = Utils.dipToPixel(mContext, 16);
			mVisibleViews = 3;
		} else if(mType == TYPE_03_WIDE) {
			mFontSizeCenter = Utils.dipToPixel(mContext, 21);
			mFontSizeSide = Utils.dipToPixel(mContext, 16);
			mVisibleViews = 3;
		} else if(mType == TYPE_05){
			mFontSizeCenter = Utils.dipToPixel(mContext, 21);
			mFontSizeSide = Utils.dipToPixel(mContext, 16);
			mVisibleViews = 5;
		}
		mGallery.setLayoutParams(gallerLP);
		// Any handler is dropped on each init, so addHandler must be called after initLayout for
		// messages to be sent.
		mHandler = null;

		mGallery.setVerticalScrollBarEnabled(false);
		mGallery.setHorizontalScrollBarEnabled(false);
		
		mDecButton.setOnClickListener(this);
		mInsButton.setOnClickListener(this);
		
		mInsButton.setOnLongClickListener(this);
		mDecButton.setOnLongClickListener(this);

		mInsButton.setOnKeyListener(mBTkeyListener);
	}

	/**
	 * Detaches every listener this class set on its children and clears the context and handler
	 * references, so the views no longer call back into this object.
	 */
	public void finalizeWheelButtonVertical() {

		if(mGallery != null) {
			mGallery.setOnItemSelectListener( null );
			mGallery.setOnItemScrollListener( null );
			mGallery.setOnKeyListener(null);
		}

		if(mInsButton != null) {
			mInsButton.setOnKeyListener( null );
			mInsButton.setOnClickListener( null );
			mInsButton.setOnLongClickListener(null);
		}

		if(mDecButton != null) {
			mDecButton.setOnClickListener( null );
			mDecButton.setOnLongClickListener(null);
		}

		if( mContext != null ) {
			mContext = null;
		}

		if(mHandler  != null) {
			mHandler = null;
		}
	}
	
	
	/**
	 * Sets the flag to true first, so the scroll this move causes is reported to the handler; the
	 * buttons are then refreshed from the new position.
	 */
	public void onClick(View v) {
		m_bSendMsg = true;
		
		int id = v.getId();
		if(id == com.privenex.office.reader.team.R.id.sb_prev){
			mGallery.goLeft(mButtonUint);
		} else if(id == com.privenex.office.reader.team.R.id.sb_next){
			mGallery.goRight(mButtonUint);
		}
		buttonEnable();
		
	}

	/**
	 * Returning true consumes the long press, so no click is delivered for the same touch.
	 */
	public boolean onLongClick(View v) {
		m_bSendMsg = true;
		
		int id = v.getId();
		if(id == com.privenex.office.reader.team.R.id.sb_prev){
			mGallery.goStart();
		} else if(id == com.privenex.office.reader.team.R.id.sb_next){
			mGallery.goEnd();
		}
		buttonEnable();
		
		return true;
	}
	
	/**
	 * value is clamped to the int range [m_nMin, m_nMax] and then mapped to a position by
	 * getIndex.
	 */
	public void setSelectionDirect(int value){

		// For example, with bounds 8..72 a value of 100 becomes 72, and getIndex then turns that
		// value into a list position.
		if(value < m_nMin) value = m_nMin;
		if(value > m_nMax) value = m_nMax;
		
		int index = mGallery.getIndex(value);
		
		// Unlike setSelection, this leaves the button enabled states as they were.
		m_bSendMsg = false;
		mGallery.setSelectionDirect(index);
	}
	
	/**
	 * Only acts while the widget is enabled. At an end, the button pointing past it is disabled and
	 * the other one enabled. In between,
	 * both buttons are re-enabled.
	 */
	private void buttonEnable(int index) {
		if(isEnabled() == true){
			if(index == 0) {
				mDecButton.setEnabled(false);
				mInsButton.setEnabled(true);
			} else if(index == mGallery.getMaxDataIndex()) {
				mDecButton.setEnabled(true);
				mInsButton.setEnabled(false);
			} else {
				// two button enable if it isn't min/max
				if(mDecButton.isEnabled() == false) {
					mDecButton.setEnabled(true);	
				}
				
				if(mInsButton.isEnabled() == false) {
					mInsButton.setEnabled(true);	
				}
			}
		}
	}
	

	/**
	 * Clears the pressed look and derives enablement from the wheel's actual position; unlike
	 * buttonEnable(int), it does not check whether the widget is enabled.
	 */
	private void buttonEnable() {
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
		int position = mGallery.getSelectedItemPosition();

		if(position == 0) {
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		} else if(position == mGallery.getMaxDataIndex()) {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(false);
		} else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);		
		}
	}
	

	/**
	 * Despite its name the argument is a value, not an index: it is clamped, mapped by getIndex,
	 * selected without a message and then used to update the buttons.
	 */
	public void setSelection(int nIndex){
		if(nIndex < m_nMin) nIndex = m_nMin;
		if(nIndex > m_nMax) nIndex = m_nMax;
		
		nIndex = mGallery.getIndex(nIndex);
		
		m_bSendMsg = false;
		mGallery.setSelectionDirect(nIndex);
		
		buttonEnable(nIndex); // two button enable if it isn't min/max
	}
	
	public void setSelection(float fIndex){
		// Comparison is in tenths: with bounds 5..30 an input of 3.5 gives 35 > 30, so it becomes
		// 3.0; an input of 1.25 gives 12.5, and the cast truncates it to 12.
		if(fIndex * 10 < m_nMin) fIndex = m_nMin / 10f;
		if(fIndex * 10 > m_nMax) fIndex = m_nMax / 10f;

		int nIndex = (int) (fIndex * 10);
		
		nIndex = mGallery.getIndex(nIndex);
		
		m_bSendMsg = false;
		mGallery.setSelectionDirect(nIndex);
		
		buttonEnable(nIndex); // two button enable if it isn't min/max
	}
	
	public void setSelectionDirect(float fIndex){
		if(fIndex * 10 < m_nMin) fIndex = m_nMin / 10f;
		if(fIndex * 10 > m_nMax) fIndex = m_nMax / 10f;

		int nIndex = (int) (fIndex * 10);
			
		nIndex = mGallery.getIndex(nIndex);
		
		m_bSendMsg = false;
		mGallery.setSelectionDirect(nIndex);
	}
	
	
	/**
	 * Returns the stored value at the selected position, or 0 when the position is negative; for
	 * float data the result is in tenths.
	 */
	public int getIntData() {
		int position = mGallery.getSelectedItemPosition();
		if(position < 0 ) {
			return 0;
		} else {
			return mGallery.getData(position);
		}
	}

	public Float getFloatData() {
		int position = mGallery.getSelectedItemPosition();
		if(position < 0 ) {
			return 0.0f;
		} else {
			// A stored 15 is returned as 1.5f.
			return (float) mGallery.getData(position) / 10;
		}
	}
	
	/**
	 * The overloads with bEnd store it in mEnd, the others reset it to false; all of them pass on
	 * the font sizes and row count chosen in initLayout.
	 */
	public void addIntData(int nStart, int nEnd, int nCount, int nUnit, int nCurrent, int nTitle, boolean bEnd){
		mEnd = bEnd;
		this.addIntData(nStart, nEnd, nCount, nUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int nStart, int nEnd, int nCount, int nUnit, int nCurrent, int nTitle){
		mEnd = false;
		this.addIntData(nStart, nEnd, nCount, nUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int nStart, int nEnd, int nCount, int nUnit, int nCurrent, int nButtonUint, int nTitle, boolean bEnd){
		mEnd = bEnd;
		mButtonUint = nButtonUint;
		this.addIntData(nStart, nEnd, nCount, nUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int nStart, int nEnd, int nCount, int nUnit, int nCurrent, int nButtonUint, int nTitle){
		mEnd = false;
		mButtonUint = nButtonUint;
		this.addIntData(nStart, nEnd, nCount, nUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int nStart, int nEnd, int nCount, int nUnit, int nCurrent, int nTitle, int nFontSizeCenter, int nFontSizeSide, int nVisibleViews) {
		
		// This int version only stores the title; unlike addFloatData, it does not call setTitle.
		m_nTitle = nTitle;
		
		m_nMin = nStart;
		m_nMax = nEnd;

		// Builds nStart + i*nUnit for i < nCount, stopping at the first value past nEnd: with
		// start 8, unit 2, count 10 and end 14 the list is 8, 10, 12, 14, and i = 4 gives 16,
		// which breaks the loop.
		ArrayList<Integer> data = new ArrayList<Integer>();
		
		for(int i = 0; i < nCount; ++i) {
			int kk = (nStart + (i * nUnit));
			if(kk == nCurrent) mCurrentSelection = i;
			if(kk > nEnd) break;
			data.add(kk);
		}
		
		mGallery.initView(getContext(), data, true, nFontSizeCenter, nFontSizeSide, nVisibleViews);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		
		// The flag is cleared before selecting so the initial selection is not sent to the
		// handler.
		m_bSendMsg = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		buttonEnable(mCurrentSelection);
		
		 setEnd();
	}
	
	public void addFloatData(float fStart, float fEnd, int nCount, float fUnit, float nCurrent, int nTitle, boolean bEnd){
		mEnd = bEnd;
		this.addFloatData(fStart, fEnd, nCount, fUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addFloatData(float fStart, float fEnd, int nCount, float fUnit, float nCurrent, int nTitle){
		mEnd = false;
		this.addFloatData(fStart, fEnd, nCount, fUnit, nCurrent, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addFloatData(float fStart, float fEnd, int nCount, float fUnit, float fCurrent, int nTitle, int nFontSizeCenter, int nFontSizeSide, int nVisibleViews) {
		m_nTitle = nTitle;
		setTitle(m_nTitle);
		
		// Scaled to tenths and truncated: a start of 0.5, an end of 3.0 and a unit of 0.5 give 5,
		// 30 and 5, so the data is 5, 10, …, 30, and a current value of 1.5 (15) selects index 2.
		m_nMin = (int)(fStart * 10);
		m_nMax = (int)(fEnd * 10);
		
		int currentValue = (int)( fCurrent * 10);
		int unitValue = (int)( fUnit * 10);
						
		ArrayList<Integer> data = new ArrayList<Integer>();
		
		for(int i = 0; i < nCount; ++i) {
			int kk = m_nMin + (i * unitValue);
			if(kk == currentValue) mCurrentSelection = i;
			if(kk > m_nMax) break;
			data.add(kk);
		}
		
		mGallery.initView(getContext(), data, false, nFontSizeCenter, nFontSizeSide, nVisibleViews);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);
		
		m_bSendMsg = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		buttonEnable(mCurrentSelection);
		
		 setEnd();
	}
	
	/**
	 * Stores the title without touching the view; nType is not used.
	 */
	public void setTitle(int nTitle, int nType){
		if( -1 == nTitle){
		} else {
			m_nTitle = nTitle;
		}
	}
	
	/**
	 * nType becomes msg.what of every message sent, so a receiver can tell which spin control
	 * changed.
	 */
	public void addHandler(Handler handler, int nType) {
		mHandler = handler;
		mSpinType = nType;
	}
	
	/**
	 * The message carries the value at the scrolled position in arg1 (tenths for float data),
	 * after which the buttons are refreshed.
	 */
	private void sendMessage(int position) {
		if(m_bSendMsg == false){
			m_bSendMsg = true;
			return;
		}
		
		if(mHandler != null){
			if(m_bSendMsg == true){
				Message msg = Message.obtain();
				msg.what = mSpinType;
				msg.arg1 = mGallery.getData(position);
				mHandler.sendMessage(msg);
				
				buttonEnable();
			}
		}
	}
	
	private void setEnd() {

	}

	@Override
	public void onItemSelect(int position) {
		if(isEnabled() == true){
			if(m_bUseKeypad == true){
				getIntData();
			}
		} else {
		}
	}

	/**
	 * Each scroll callback from the wheel goes through sendMessage, which is where the suppression
	 * flag is consumed.
	 */
	@Override
	public void onItemScroll(int position) {
		sendMessage(position);
	}
	
	/**
	 * The child fields are null until initLayout runs, so this override must not be reached before
	 * it.
	 */
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		mDecButton.setEnabled(enabled);
		mInsButton.setEnabled(enabled);
		mGallery.setEnabled(enabled);
	}
	
	/**
	 * After a resize, the current value is reapplied 200 ms later on a Handler bound to the
	 * calling thread's looper. Because getIntData and setSelection(int) both work in stored units,
	 * the round trip keeps the same value for int and float data.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(mGallery != null){
			if(mGallery.getView() != null){
				mDecButton.setPressed(false);
				mInsButton.setPressed(false);
		
				new Handler().postDelayed(new Runnable() {
					public void run() {
						int data = getIntData();
						setSelection(data);
					}
				}, 200);
	
			}
		}
	}
}
