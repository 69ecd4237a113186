/*
 * Shows a small focusable popup with a numeric text field over an anchor view and reports one
 * value to a listener when it closes. Input is filtered twice. onKey lets through digits, delete,
 * enter and escape, plus a point only for the Point button type. afterTextChanged trims leading
 * zeros and extra decimals and rewrites out-of-range numbers. Enter or a touch outside sets
 * m_bApply, so onDismiss parses the text and clamps it to min..max; escape, a rotation or a plain
 * dismiss report the original value instead. The context must be an Activity, since it is cast for
 * the surface view and screen lookups.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.util.EditorUtil;

public class UiPopoverInputDialog implements TextWatcher, View.OnKeyListener, PopupWindow.OnDismissListener, UxSurfaceView.OnSurfaceChangedListener
{		
	private Context						m_oContext;
	private PopupWindow					m_oPopupWindow;
	private View						m_AnchorView;	
	private LinearLayout				m_InputLayout;
	private EditText					m_oInputEditText;
	private UiPopoverInputDialogListener m_oListener 	= null;

	/**
	 * Inclusive bounds; values outside them are clamped with a toast on apply and rewritten while
	 * typing.
	 */
	private float	m_nMin;
	private float	m_nMax;
	
	private UiHorizontalNumberPicker.UniversialButtonType 		m_eUniBtnType 	= UiHorizontalNumberPicker.UniversialButtonType.None;
	
	/**
	 * The value reported when the entry is not applied or cannot be parsed.
	 */
	private float m_nCurrentValue;
	
	/**
	 * Set only by Enter or a touch outside; showAsDropDown resets it so each showing starts
	 * unapplied.
	 */
	private boolean 			m_bApply 		= false;
	private int m_nEditTextWidth;
	private int m_nEditTextHeight;
		
	/**
	 * When set, the field is hidden and cleared after each dismiss.
	 */
	private boolean m_bShowEditText = false;
	/**
	 * Orientation at creation or at the last rotation-driven dismiss; onSurfaceChanged compares
	 * against it.
	 */
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
	
	/**
	 * Writes min or max back into the field; when null, out-of-range entries are blanked instead.
	 */
	public UiHorizontalNumberPicker.Formatter m_oFormatter;
	
	public UiPopoverInputDialog(Context a_oContext, View a_oAnchor, UiPopoverInputDialogListener a_oListener,
								float a_fCurrentValue, float a_fMin, float a_fMax, UiHorizontalNumberPicker.UniversialButtonType a_eUniversialBtnType,
								int a_nEditTextWidth, int a_nEditTextHeight)
	{
		m_oContext = a_oContext;
		m_AnchorView = a_oAnchor;
		m_oListener = a_oListener;
		m_nCurrentValue  = a_fCurrentValue;
		m_nMax = a_fMax;
		m_nMin = a_fMin;
		m_eUniBtnType = a_eUniversialBtnType;
		m_nEditTextWidth = a_nEditTextWidth;
		m_nEditTextHeight = a_nEditTextHeight;
			
		createPopupWindow();		
	}
		
	/**
	 * Maximum digits after the point; -1 means no limit.
	 */
	int mPointValue = -1;			
	
	private void createPopupWindow() 
	{
		m_InputLayout 	= (LinearLayout)LinearLayout.inflate(m_oContext, R.layout.layout_input_edittext, null);
		m_oInputEditText 	= (EditText)m_InputLayout.findViewById(R.id.edittext);	
		m_oInputEditText.setOnKeyListener(this);
		m_oInputEditText.addTextChangedListener( this );
		
		// 가속기 입력 상태일 때는 터치가 되어도 아무 동작 안하도록 함
		m_oInputEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (EditorUtil.isAccessoryKeyboardState(m_oContext) == true) {
					return true;
				}					
				
				return false;
		
			}
		});
		
		
		// The field takes the size passed to the constructor, while the popup matches the anchor's
		// current width and height; an anchor not yet laid out gives a 0x0 popup.
		ViewGroup.LayoutParams oLayoutParam = m_oInputEditText.getLayoutParams();
		oLayoutParam.width = m_nEditTextWidth;
		oLayoutParam.height = m_nEditTextHeight;
		m_oInputEditText.setLayoutParams(oLayoutParam);
		
		int nPopoverWidth = m_AnchorView.getWidth();
		int nPopoverHeight = m_AnchorView.getHeight();
		// Focusable, so the field can receive keyboard input.
		m_oPopupWindow = new PopupWindow(m_InputLayout, nPopoverWidth, nPopoverHeight, true);
		
		m_oPopupWindow.setOnDismissListener(this);
		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setBackgroundDrawable(m_oContext.getResources().getDrawable(R.drawable.transparent_dummy));
		
		// 팝업 바깥 영역을 누르면 입력값을 적용하고 닫는다.
		m_oPopupWindow.setTouchInterceptor( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View a_oView, MotionEvent a_oEvent )
			{
				// Coordinates are relative to the popup content, so any down event outside
				// 0..width by 0..height counts as outside.
				if( a_oEvent.getActionMasked() == MotionEvent.ACTION_DOWN  &&
						( ( a_oEvent.getX() < 0 ) || ( a_oEvent.getY() < 0 ) ||
								( a_oEvent.getX() > m_InputLayout.getWidth() ) || ( a_oEvent.getY() > m_InputLayout.getHeight() ) ) )
				{					
					m_bApply = true;
					m_oPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		} );
		
		m_nOrientation = m_oContext.getResources().getConfiguration().orientation;
		
		// Registers for surface changes so a rotation can dismiss the popup; this is skipped when
		// the activity has no such view.
		final UxSurfaceView oSurfaceView = (UxSurfaceView)((Activity)m_oContext).findViewById(R.id.UiCoreView);
		if(oSurfaceView != null)
			oSurfaceView.setOnSurfaceChangedListener(this);
	}

	
	public void showAsDropDown() 
	{
		if(m_oPopupWindow == null)
			return;
		m_bApply = false;
		
		int[] location = new int[2];
		Rect rect;
		// Placement bounds are the word document holder's screen rectangle if present. Otherwise
		// they are the display size with the action bar height cut from both top and bottom.
		View layoutWord = ((Activity)m_oContext).findViewById(R.id.holder_layout_word_document_view);
		if(layoutWord != null)
		{
			layoutWord.getLocationOnScreen(location);
			rect = new Rect(location[0], location[1] 
				, location[0] + layoutWord.getWidth(), location[1] + layoutWord.getHeight());
		}
		else
		{
			Window window = ((Activity)m_oContext).getWindow();
			Display display = ((Activity)m_oContext).getWindowManager().getDefaultDisplay();
			Point actualSize = new Point();
			display.getSize(actualSize);
			
			Rect rectgle = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			
			int yInset = 0;
			if(((AppCompatActivity)m_oContext).getSupportActionBar() != null)
				yInset = ((AppCompatActivity)m_oContext).getSupportActionBar().getHeight();
			
			rect = new Rect(0, yInset, actualSize.x, actualSize.y - yInset);
		}
		
		
		// An anchor inside another popup window gets this popup placed at the anchor's screen
		// position over the holder or the decor view.
		if( isPopupWindow( m_AnchorView ) )
		{
			m_AnchorView.getLocationOnScreen( location );
			if ( m_oPopupWindow != null ) {
				m_oPopupWindow.showAtLocation( (layoutWord != null)? layoutWord : ((Activity)m_oContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1] );
				if ( m_oPopupWindow.getContentView() != null ) {
					m_oPopupWindow.getContentView().bringToFront();
				}
			}
		}
		else
		{
			m_AnchorView.getLocationOnScreen(location);
			// Spans from the anchor's top to one popup height below its bottom. E.g. an anchor at
			// y 1800 with height 100, popup height 100 and bounds bottom 1900 gives 2000, so the
			// first offset is used. The popup was sized from the anchor, so both offsets are equal
			// unless the anchor's height has changed since creation.
			Rect anchorRect = 
					new Rect( location[0], location[1], 
							location[0] + m_oPopupWindow.getWidth(), 
							location[1] + m_AnchorView.getHeight() + m_oPopupWindow.getHeight());
			
			if (rect.bottom < anchorRect.bottom)
				m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -1 * m_oPopupWindow.getHeight());
			else
				m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -1 * m_AnchorView.getHeight());
		}
		
		if(m_oInputEditText != null)
		{
			// Each showing starts with an empty field, so applying without typing fails to parse
			// and falls back to the current value.
			m_oInputEditText.setText("");
			m_oInputEditText.requestFocus();
		}			
	}
	
	public boolean isShowing()
	{
		if(m_oPopupWindow == null)
			return false;
		return m_oPopupWindow.isShowing();
	}
	
	public void dismiss()
	{
		if(m_oPopupWindow != null)
			m_oPopupWindow.dismiss();		
	}
		
	public void setFormatter( UiHorizontalNumberPicker.Formatter a_oFormatter)
	{
		m_oFormatter = a_oFormatter;
	}
	
	public void setEditText(boolean a_bShow){
		m_bShowEditText = a_bShow;
	}
	
	private void inputValue(float value)
	{
		// -0.0f compares equal to 0.0f, so this turns negative zero into positive zero.
		if (value == 0.0f) // -0.0 을 0 으로 표시하기 위함
			value  = 0;
		
		// E.g. with range 1..100, an entry of 150 shows the limit toast and reports 100.
		if(m_nMin <= value && value <= m_nMax)
		{
			m_oListener.onValueChanged(value);
		}
		else if (m_nMin > value)
		{			
			EditorUtil.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
			m_oListener.onValueChanged(m_nMin);
		}
		else if (value > m_nMax)
		{			
			EditorUtil.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
			m_oListener.onValueChanged(m_nMax);
		}
	}	
	
	@Override
	public void onDismiss()
	{
		// Runs on every close, so the listener always gets a value: parsed and clamped when
		// applied, otherwise the original. Empty or partial text such as "-" fails to parse and
		// also falls back to the original.
		if(m_bApply)
		{
			try
			{
				float nValue = Float.parseFloat(m_oInputEditText.getText().toString());
				inputValue(nValue);
			}
			catch (NumberFormatException e)
			{
				inputValue( m_nCurrentValue );
			}
		}
		else
		{
			inputValue( m_nCurrentValue );
		}
		
		if (m_oInputEditText != null) {
			if(m_bShowEditText){
				m_oInputEditText.setVisibility( View.GONE );
				m_oInputEditText.setText("");
			}
		}
	}
	
	@Override
	public void onSurfaceChanged( boolean bIsUpdate, int a_nAuto, int a_nPageMoveIdx )
	{
		// Dismissing here leaves m_bApply unchanged, so the original value is reported unless the
		// entry was already applied.
		if( isShowing() == true )
		{
			int nOrientation = m_oContext.getResources().getConfiguration().orientation;
			if( m_nOrientation != nOrientation )
			{
				dismiss();
				m_nOrientation = nOrientation;
			}
		}
	}
	
	@Override
	public boolean onKey( View a_oView, int a_nKeyCode, KeyEvent a_oEvent )
	{
		// Only key-down events are judged; returning true consumes a key so it never reaches the
		// field, and false lets it through.
		if( a_oEvent.getAction() != KeyEvent.ACTION_DOWN )
			return false;
		
		switch( a_nKeyCode )
		{
			// ESC 키를 누르면 적용하지 않고 닫는다.
			case KeyEvent.KEYCODE_ESCAPE:
			{
				dismiss();
				return true;
			}
			case KeyEvent.KEYCODE_DEL:
			{
				return false;
			}
			
			case KeyEvent.KEYCODE_0 :
			case KeyEvent.KEYCODE_1 :
			case KeyEvent.KEYCODE_2 :
			case KeyEvent.KEYCODE_3 :
			case KeyEvent.KEYCODE_4 :
			case KeyEvent.KEYCODE_5 :
			case KeyEvent.KEYCODE_6 :
			case KeyEvent.KEYCODE_7 :
			case KeyEvent.KEYCODE_8 :
			case KeyEvent.KEYCODE_9 :
			case KeyEvent.KEYCODE_NUMPAD_0 :
			case KeyEvent.KEYCODE_NUMPAD_1 :
			case KeyEvent.KEYCODE_NUMPAD_2 :
			case KeyEvent.KEYCODE_NUMPAD_3 :
			case KeyEvent.KEYCODE_NUMPAD_4 :
			case KeyEvent.KEYCODE_NUMPAD_5 :
			case KeyEvent.KEYCODE_NUMPAD_6 :
			case KeyEvent.KEYCODE_NUMPAD_7 :
			case KeyEvent.KEYCODE_NUMPAD_8 :
			case KeyEvent.KEYCODE_NUMPAD_9 :
				return false;
			
			case KeyEvent.KEYCODE_PERIOD :
			{
				// A decimal point passes only for the Point button type.
				return ( m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Point )? false : true;				
			}			
			case KeyEvent.KEYCODE_ENTER :
			case KeyEvent.KEYCODE_NUMPAD_ENTER :
			{
				// Marks the entry applied and closes, then falls through to default so the key
				// itself is consumed.
				m_bApply = true;
				dismiss();
			}
			default:
				return true;			
		}
	}

	@Override
	public void beforeTextChanged( CharSequence a_oSource, int a_nStart, int a_nCount, int a_nAfter )
	{
		
	}

	@Override
	public void onTextChanged( CharSequence a_oSource, int a_nStart, int a_nBefore, int a_nCount )
	{
	}
	
	@Override
	public void afterTextChanged( Editable a_oEditable )
	{
		// Rewrites the field in place; each replace re-enters this watcher with the new text,
		// which is then checked again.
		String oInput = a_oEditable.toString();
		if( oInput.length() == 0 )
			return;
		
		// A trailing point is left alone so a decimal can still be typed, e.g. "3.".
		if( (oInput.lastIndexOf(".")) == oInput.length() - 1 )
			return;
		
		try
		{
			float nValue = Float.parseFloat( oInput );
			
			if( nValue > m_nMax )
			{
				// E.g. with max 100, "150" becomes the formatted max, or empty text when there is
				// no formatter.
				a_oEditable.replace( 0, a_oEditable.length(), (m_oFormatter == null)? "" : m_oFormatter.format(m_nMax) );
				
				EditorUtil.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);

			}
			else if( nValue < m_nMin )
			{
				EditorUtil.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
				
				// Single characters are only toasted, not rewritten, e.g. "0" with min 1 stays so
				// typing can continue.
				if( a_oEditable.length() > 1 )
				{
					if( a_oEditable.toString().startsWith("-") )
					{
						a_oEditable.replace( 0, a_oEditable.length(), (m_oFormatter == null)? "" : m_oFormatter.format(m_nMin) );
					}
					else if( a_oEditable.toString().startsWith("0") )
					{
						// Without a formatter only the leading "0" is removed. With one, the entry becomes the min.
						a_oEditable.replace( 0, (m_oFormatter == null)? 1 : a_oEditable.length(), (m_oFormatter == null)? "" : m_oFormatter.format(m_nMin) );
					}
				}
			}
			else
			{
				if( a_oEditable.length() > 1 )
				{
					// Drops one leading zero unless the point follows it: "05" becomes "5" and
					// "0.5" stays; "-00" collapses to "-0".
					if( a_oEditable.toString().startsWith("0") && (  a_oEditable.toString().indexOf(".") > 1 ||  a_oEditable.toString().indexOf(".") < 0 ) )
					{
						a_oEditable.replace( 0, a_oEditable.length(), a_oEditable.subSequence(1, a_oEditable.length()) );
					}
					else if( a_oEditable.toString().startsWith("-00") )
					{						
						a_oEditable.replace( 0, a_oEditable.length(), "-0" );
					}
				}
				if (mPointValue != -1 ) {
					 int index = a_oEditable.toString().indexOf(".");
					 if (index > 0 ){
						 // E.g. with mPointValue 1, "3.456" has its point at index 1 and four
						 // characters from there, so it is cut to "3.4".
						 if ((a_oEditable.length()-index) > (mPointValue + 1)){
							 a_oEditable.replace( 0, a_oEditable.length(), a_oEditable.subSequence(0, index + mPointValue + 1) );							 
						 }
					 }
				}
			}
			
		}
		catch (NumberFormatException e)
		{			
			// Unparsable text is cleared unless it starts with "-", which keeps a lone minus sign
			// while a negative number is typed.
			if( a_oEditable.toString().startsWith("-")== false )
				a_oEditable.replace( 0, a_oEditable.length(), "" );
		}
	}
	
	public void setPointValue (int value){
		mPointValue = value;
	}

	/**
	 * 주어진 컴포넌트가 Popup Window안에 있는 View인지 확인한다.
	 * 클래스 타입으로 구분하기 때문에 UI구성이 바뀔때는 그 로직이 바뀔 수 있다.
	 */
	private boolean isPopupWindow(View v){
		// Matches when the root view's class string contains PopupWindow's class string, which
		// also covers its nested classes.
		if( v == null || v.getRootView() == null ) return false;
		return (v.getRootView().getClass().toString().contains(PopupWindow.class.toString()));
	}
	
	public interface UiPopoverInputDialogListener
	{
		/**
		 * Called once per close from onDismiss with the final value.
		 */
		public void onValueChanged(float a_fChangedValue);
	}
}
