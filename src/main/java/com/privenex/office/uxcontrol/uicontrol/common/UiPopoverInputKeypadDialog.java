/*
 * Shows a numeric keypad for entering a float value bounded by a minimum and maximum, either as a
 * PopupWindow anchored to a view on tablets or as a full-width Dialog at the bottom of the screen
 * otherwise. The constructor inflates the layout, builds the window (the dialog is shown at once)
 * and wires the keypad buttons; setEditText must then pick the edit text and install its
 * TextWatcher, and on tablets showAsDropDown places the popup. Keypad presses and hardware keys
 * become synthetic key events on the edit text, while the watcher trims the text and refreshes the
 * Done and sign keys. The final value reaches the listener through inputValue, clamped to the
 * range, either from the popup's dismiss callback when m_bApply is set or from the Done button on
 * the dialog path. A surface-change listener closes the keypad on rotation and is removed in
 * dismiss.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseDialogFragment;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

/**
 * Serves as click listener for the keypad buttons, key handler for hardware keys, dismiss listener
 * of the tablet popup and surface-change listener of the core view.
 */
public class UiPopoverInputKeypadDialog implements View.OnClickListener, View.OnKeyListener, PopupWindow.OnDismissListener, UxSurfaceView.OnSurfaceChangedListener
{
	/**
	 * onValueChanged receives the value after clamping to the range; onClearFocus is called only
	 * when the non-tablet dialog closes.
	 */
	public interface UiPopoverInputKeypadDialogListener
	{
		public void onValueChanged(float value);
		public void onClearFocus();
	}

	private UiPopoverInputKeypadDialogListener m_oListener = null;
	private LinearLayout m_KeypadLayout;
	private LinearLayout m_KeypadEditPenel;
	private Dialog m_Dialog;
	public UiHorizontalNumberPicker.Formatter m_oFormatter;
	private Context m_oContext;
	private PopupWindow m_oPopupWindow;
	private EditText m_oInputEditText;
	private Button m_oBtnPoint;
	private Button m_oBtnDone;
	/**
	 * Last Editable seen by the watcher; it stays null until the text first changes, and the Done
	 * button skips its range check while null.
	 */
	private Editable mEditable;

	private View m_AnchorView;
	private UiHorizontalNumberPicker.UniversialButtonType m_eUniBtnType = UiHorizontalNumberPicker.UniversialButtonType.None;

	private float m_nMax;
	private float m_nMin;
	private float m_nCurrentValue;

	/**
	 * When true, onDismiss reports the typed text; when false it reports the starting value, so
	 * closing the popup without confirming changes nothing.
	 */
	private boolean m_bApply = false;
	/**
	 * When true, onDismiss hides and clears the edit text after reporting.
	 */
	private boolean m_bShowEditText = false;

	/**
	 * Orientation captured at creation; onSurfaceChanged compares against it to detect rotation.
	 */
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
	
	/**
	 * The context is cast to Activity and AppCompatActivity elsewhere, so it must be one; the
	 * current value doubles as the fallback when the typed text cannot be parsed.
	 */
	public UiPopoverInputKeypadDialog(Context oContext, View anchorView, UiPopoverInputKeypadDialogListener listener, float currentValue, float minValue, float maxValue, UiHorizontalNumberPicker.UniversialButtonType eUniBtnType)
	{
		this.m_oContext = oContext;
		this.m_AnchorView = anchorView;
		this.m_oListener = listener;
		this.m_nCurrentValue = currentValue;
		this.m_nMax = maxValue;	
		this.m_nMin = minValue;
		this.m_eUniBtnType = eUniBtnType;

		createPopupWindow();
	}
	
	private void createPopupWindow()
	{
		// The layout is chosen by isPhone, while the window type is chosen by isTablet in
		// initKeyboardPenel.
		if(DeviceUtil.isPhone(m_oContext))
			m_KeypadLayout = (LinearLayout) View.inflate(m_oContext, R.layout.p7_layout_input_keypad_phone, null);
		else
			m_KeypadLayout = (LinearLayout) View.inflate(m_oContext, R.layout.layout_input_keypad, null);
		
		initKeyboardPenel();
		m_nOrientation = m_oContext.getResources().getConfiguration().orientation;
		// Registering here lets a rotation while the keypad is open dismiss it; dismiss
		// unregisters.
		UxSurfaceView surfaceView = (UxSurfaceView) ((Activity) m_oContext).findViewById(R.id.UiCoreView);
		if(surfaceView != null)
			surfaceView.setOnSurfaceChangedListener(this);
		
		initUiKeyPad();
	}
	
	private void initKeyboardPenel()
	{
		if(DeviceUtil.isTablet(m_oContext) == true)
		{
			// The popup width is the anchor's larger side, e.g. an anchor 300 wide and 40 high
			// gives a 300-pixel-wide popup; the height comes from a dimension resource.
			int maxSize = m_AnchorView.getHeight() < m_AnchorView.getWidth() ? m_AnchorView.getWidth() : m_AnchorView.getHeight();

			m_oPopupWindow = new PopupWindow(m_KeypadLayout, maxSize, m_oContext.getResources().getDimensionPixelSize(R.dimen.common_custom_keypad_popover_height), true);
			m_oPopupWindow.setOnDismissListener(this);
			m_oPopupWindow.setOutsideTouchable(true);
			m_oPopupWindow.setBackgroundDrawable(m_oContext.getResources().getDrawable(R.color.uikeypad_button_normal_color));

			m_oPopupWindow.setTouchInterceptor(new View.OnTouchListener()
			{
			    @Override
			    public boolean onTouch(View v, MotionEvent event)
			    {
			        // An ACTION_DOWN outside the layout bounds (negative coordinates or past its
			        // width or height) counts as confirming: m_bApply is set before dismissing so
			        // onDismiss reports the typed value, and the touch is consumed.
			        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)
			                && ((event.getX() < 0) || (event.getY() < 0) 
			                || (event.getX() > m_KeypadLayout.getWidth()) || (event.getY() > m_KeypadLayout.getHeight())))
			        {
			        	m_bApply = true;
			        	UiPopoverInputKeypadDialog.this.dismiss();
			            return true;
			        }
			        return false;
			    }
			});	
		}		
		else
		{
			// Non-tablet path: no popup is created, so showAsDropDown does nothing and the popup's
			// onDismiss never runs; values are delivered by the Done button instead.
			m_Dialog = new Dialog(m_oContext);
			m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_Dialog.setContentView(m_KeypadLayout);
			m_Dialog.getWindow().setBackgroundDrawable(m_oContext.getResources().getDrawable(R.color.uikeypad_button_normal_color));
			m_Dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			m_Dialog.getWindow().setGravity(Gravity.BOTTOM);
			m_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					m_oListener.onClearFocus();
				}
			});

			m_Dialog.show();
		}
	}
	
	/**
	 * Only acts on tablets. The anchor rectangle spans from the anchor's top through its height
	 * plus the popup height; if that passes the limit, the popup is shown above the anchor with a
	 * negative offset. Example: anchor at y 900, height 40, popup 300 gives bottom 1240; with a
	 * limit of 1100 the popup opens upward.
	 */
	public void showAsDropDown()
	{
		if(m_oPopupWindow != null)
		{
			Rect hostRect;
	        int[] loc = new int[2];
	        View content = ((Activity) m_oContext).findViewById(R.id.holder_layout_word_document_view);
	        if(content != null)
	        {
	        	content.getLocationOnScreen(loc);
	         	hostRect = new Rect(loc[0], loc[1], (loc[0] + content.getWidth()), (loc[1] + content.getHeight()));
	        }
	        else
	        {
		        Window w = ((Activity) m_oContext).getWindow();
		        Display d = ((Activity) m_oContext).getWindowManager().getDefaultDisplay();
		        Point size = new Point();
		        d.getSize(size);

		        Rect visibleRect = new Rect();
		        w.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
		        
		        int topBarSize = 0;
		        if(((AppCompatActivity) m_oContext).getSupportActionBar() != null)
		        	topBarSize = ((AppCompatActivity) m_oContext).getSupportActionBar().getHeight();
		        // Fallback limit when the document view is absent: the display size, with the
		        // action bar height taken off top and bottom, e.g. a 1200-pixel display and
		        // 100-pixel bar give 100 to 1100.
		        hostRect = new Rect(0, topBarSize, size.x, size.y - topBarSize);
	        }
	        
	        m_AnchorView.getLocationOnScreen(loc);
	        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + m_oPopupWindow.getWidth(), loc[1] + m_AnchorView.getHeight() + m_oPopupWindow.getHeight());
	        
	        // Since the popup exists only on tablets, this branch runs on every Lollipop or later
	        // device; it expects a showing dialog fragment and uses its decor view's screen top
	        // plus bottom as the limit.
	        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (DeviceUtil.isTablet(m_oContext) == true)) // Correct Dialog position when dialog extends beyond bottom right.
	        {
	        	int[] location = new int[2];
	        	UiCommonBaseDialogFragment.getShowingDialog().getDialog().getWindow().getDecorView().getLocationOnScreen(location);
	        	int dialogHeightAndOffset = location[1] + UiCommonBaseDialogFragment.getShowingDialog().getDialog().getWindow().getDecorView().getBottom();
	        	if(dialogHeightAndOffset < anchorRect.bottom)
	        		m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -(m_AnchorView.getHeight() + m_oPopupWindow.getHeight()));
	        	else
	        		m_oPopupWindow.showAsDropDown(m_AnchorView);
	        }
	        else if(hostRect.bottom < anchorRect.bottom)
			{
				m_oPopupWindow.showAsDropDown(m_AnchorView, 0, - (m_AnchorView.getHeight() + m_oPopupWindow.getHeight()));
			}
			else
				m_oPopupWindow.showAsDropDown(m_AnchorView);
				
			// Each show starts from an empty, focused edit text, and the sign key label is
			// refreshed to match.
			if(m_oInputEditText != null)
			{
				m_oInputEditText.setVisibility(View.VISIBLE);
				m_oInputEditText.setText("");
				m_oInputEditText.requestFocus();
				onUpdateEditText();
			}
		}
	}
	
	public boolean isShowing()
	{
		if(m_oPopupWindow != null)
			return m_oPopupWindow.isShowing();
		else if(m_Dialog != null)
			return m_Dialog.isShowing();
		else
			return false;
	}
	
	/**
	 * Dismissing the popup invokes onDismiss, which reports the value; both fields are nulled so a
	 * second call only repeats the listener removal.
	 */
	public void dismiss()
	{
		if(m_oPopupWindow != null)
		{
			m_oPopupWindow.dismiss();
			m_oPopupWindow = null;
		}
		
		if(m_Dialog != null)
		{
			m_Dialog.dismiss();
			m_Dialog = null;
		}
		
		UxSurfaceView surfaceView = (UxSurfaceView) ((Activity) m_oContext).findViewById(R.id.UiCoreView);
		if(surfaceView != null)
			surfaceView.removeOnSurfaceChangedListener(this);
	}
	
	public void setFormatter(UiHorizontalNumberPicker.Formatter formatter)
	{
		m_oFormatter = formatter;
	}

	/**
	 * A tablet with a supplied edit text types into it; otherwise the keypad's own panel is
	 * revealed, its edit text gets TYPE_NULL so only the keypad types into it, and a Done button
	 * is wired. This must run before any key press, since onClick returns early while no edit text
	 * is set.
	 */
	public void setEditText(EditText defaultEdit, boolean show)
	{
		if(DeviceUtil.isTablet(m_oContext) == true && defaultEdit != null) {
			m_oInputEditText = defaultEdit;
		} else {
			m_KeypadEditPenel = (LinearLayout)m_KeypadLayout.findViewById(R.id.keyinput_edit_penel);
			m_KeypadEditPenel.setVisibility(View.VISIBLE);

			m_oInputEditText = (EditText) m_KeypadLayout.findViewById(R.id.keyinput_edit_text);
			m_oInputEditText.setInputType(InputType.TYPE_NULL);

			m_oBtnDone = (Button) m_KeypadLayout.findViewById(R.id.keyinput_btn_done);
			m_oBtnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An out-of-range entry shows the limits toast, replaces the text with the
					// formatted bound (empty without a formatter) and keeps the keypad open for
					// another try. Example: range 1 to 100 and "150" typed gives the formatted
					// 100. Unparsable text is checked as the starting value.
					if (mEditable != null) {
						float changedValue = 0;
						try {
							changedValue = Float.parseFloat(mEditable.toString());
						} catch (NumberFormatException e) {
							changedValue = m_nCurrentValue;
						}
						if (changedValue < m_nMin) {
							if( checkShowInteger() == true )
								EditorUtil.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
							else
								EditorUtil.popupInputLimitationToast(m_oContext, m_nMin, m_nMax);
							mEditable.replace(0, mEditable.length(), m_oFormatter == null ? "" : m_oFormatter.format(m_nMin));
							m_oInputEditText.selectAll();
							return;
						} else if (changedValue > m_nMax) {
							mEditable.replace(0, mEditable.length(), m_oFormatter == null ? "" : m_oFormatter.format(m_nMax));
							if( checkShowInteger() == true )
								EditorUtil.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
							else
								EditorUtil.popupInputLimitationToast(m_oContext, m_nMin, m_nMax);
							m_oInputEditText.selectAll();
							return;
						}
					}

					// Empty text closes without reporting.
					if(m_oInputEditText.getText().length() > 0) {
						// A tablet popup reports the typed value from its dismiss listener; the
						// phone dialog has none.
						m_bApply = true;
						if (m_oPopupWindow == null) {
							try {
								inputValue( Float.valueOf(  m_oInputEditText.getText().toString()  ));
							} catch( NumberFormatException e) {
								inputValue( m_nCurrentValue );
							}
						}
						dismiss();
					} else {
						dismiss();
					}
				}
			});
		}
		
		m_bShowEditText = show;
		
		// Point and PlusMinusToggle start from the float form, e.g. "12.5"; other types truncate,
		// so 12.7 starts as "12". Selecting all lets the first key press replace it.
		if(m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Point || m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.PlusMinusToggle)
			m_oInputEditText.setText(m_nCurrentValue +"");
		else
			m_oInputEditText.setText(((int)m_nCurrentValue) +"");
		m_oInputEditText.selectAll();
		
		initEditText();
	}
	
	private void initUiKeyPad()
	{
		Button zeroButton = (Button) m_KeypadLayout.findViewById(R.id.btn_0);
		Button oneButton = (Button) m_KeypadLayout.findViewById(R.id.btn_1);
		Button twoButton = (Button) m_KeypadLayout.findViewById(R.id.btn_2);
		Button threeButton = (Button) m_KeypadLayout.findViewById(R.id.btn_3);
		Button fourButton = (Button) m_KeypadLayout.findViewById(R.id.btn_4);
		Button fiveButton = (Button) m_KeypadLayout.findViewById(R.id.btn_5);
		Button sixButton = (Button) m_KeypadLayout.findViewById(R.id.btn_6);
		Button sevenButton = (Button) m_KeypadLayout.findViewById(R.id.btn_7);
		Button eightButton = (Button) m_KeypadLayout.findViewById(R.id.btn_8);
		Button nineButton = (Button) m_KeypadLayout.findViewById(R.id.btn_9);
		m_oBtnPoint = (Button) m_KeypadLayout.findViewById(R.id.btn_point);
		ImageButton clearButton = (ImageButton) m_KeypadLayout.findViewById(R.id.btn_clear);
		// The shared key becomes a disabled blank for None, a decimal point for Point and
		// PlusMinusToggle, and a sign key for Minus; other types keep the layout's label.
		switch(m_eUniBtnType)
		{
		case None:
			m_oBtnPoint.setText(" ");
			m_oBtnPoint.setEnabled(false);
			break;
		case Point:
		case PlusMinusToggle:
			m_oBtnPoint.setText(".");
			m_oBtnPoint.setEnabled(true);
			break;
		case Minus:
			m_oBtnPoint.setText("-");
			m_oBtnPoint.setEnabled(true);
			break;
		default:
			break;
		}
		
		zeroButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sevenButton.setOnClickListener(this);
		eightButton.setOnClickListener(this);
		nineButton.setOnClickListener(this);
		m_oBtnPoint.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// A long press on clear empties the field at once and resets the sign label.
		clearButton.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				m_oInputEditText.setText("");
				onUpdateEditText();
				return true;
			}
		});
	}
	
	private void initEditText()
	{
		m_oInputEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Done is disabled and dimmed while the text is empty, and processing stops there.
				mEditable = s;
				String temp = s.toString();
				if( m_oBtnDone != null ) {
					if (temp == null || temp.isEmpty()) {
						m_oBtnDone.setEnabled(false);
						m_oBtnDone.setAlpha(0.3f);
						return;
					} else {
						m_oBtnDone.setEnabled(true);
						m_oBtnDone.setAlpha(1.0f);
					}
				}

				// A trailing '.' is left alone so "3." can be completed.
				if(temp.lastIndexOf(".") == temp.length() - 1) {
					return;
				}

				try {
					float f = Float.parseFloat(temp);
					// strip redundant leading zeros only while the value is within range
					if(!(f > m_nMax || f < m_nMin) && s.length() > 1) {
						// A leading zero is dropped when no '.' follows at index 1, e.g. "05"
						// becomes "5" but "0.5" stays. Because replace re-enters this watcher,
						// "007" becomes "07" and then "7". "-00" collapses to "-0".
						if( s.toString().startsWith( "0" ) &&
							( s.toString().indexOf( "." ) > 1 || s.toString().indexOf( "." ) < 0)) {
							s.replace(0, s.length(), s.subSequence(1, s.length()));
						} else if( s.toString().startsWith( "-00" )) {
							s.replace(0, s.length(), "-0");
						}
					 }
				}catch(NumberFormatException e) {
					// Unparsable text is cleared, except text starting with '-', so a lone "-"
					// survives until digits follow.
					if( !s.toString().startsWith( "-" ) )
						s.replace(0, s.length(), "");
				}

				onUpdateEditText();
			}
		});
	}
	
	/**
	 * For the Minus type the sign key reads "+" when the text is negative and "-" otherwise,
	 * showing what a press would do.
	 */
	public void onUpdateEditText()
	{
		if(m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Minus)
		{
			if(m_oInputEditText.getText().length() > 0)
			{
				if(m_oInputEditText.getText().charAt(0) == '-')
					m_oBtnPoint.setText("+");
				else
					m_oBtnPoint.setText("-");
			}
			else
				m_oBtnPoint.setText("-");
		}
	}
	
	/**
	 * Buttons become down/up key events on the edit text, so cursor and selection handling stay
	 * the EditText's own. For the Minus type the sign key types '-' into empty text, deletes a
	 * lone "-", and otherwise toggles the sign through EditorUtil; other types send a period.
	 */
	@Override
	public void onClick(View v)
	{
		int keyCode = 0;
		boolean isPlusMinus = false;
		if(m_oInputEditText == null)
			return;
		
		if(v.getId() == R.id.btn_0)
			keyCode = KeyEvent.KEYCODE_0;
		else if(v.getId() == R.id.btn_1)
			keyCode = KeyEvent.KEYCODE_1;
		else if(v.getId() == R.id.btn_2)
			keyCode = KeyEvent.KEYCODE_2;
		else if(v.getId() == R.id.btn_3)
			keyCode = KeyEvent.KEYCODE_3;
		else if(v.getId() == R.id.btn_4)
			keyCode = KeyEvent.KEYCODE_4;
		else if(v.getId() == R.id.btn_5)
			keyCode = KeyEvent.KEYCODE_5;
		else if(v.getId() == R.id.btn_6)
			keyCode = KeyEvent.KEYCODE_6;
		else if(v.getId() == R.id.btn_7)
			keyCode = KeyEvent.KEYCODE_7;
		else if(v.getId() == R.id.btn_8)
			keyCode = KeyEvent.KEYCODE_8;
		else if(v.getId() == R.id.btn_9)
			keyCode = KeyEvent.KEYCODE_9;
		else if(v.getId() == R.id.btn_point)
		{
			if(m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Minus)
			{
				if(m_oInputEditText.getText().length() > 0)
				{
					if(m_oInputEditText.getText().length() == 1 && m_oInputEditText.getText().charAt(0) == '-')
						keyCode = KeyEvent.KEYCODE_DEL;
					else
						isPlusMinus = true;
				}
				else
					keyCode = KeyEvent.KEYCODE_MINUS;
			}
			else
				keyCode = KeyEvent.KEYCODE_PERIOD;
		}
		else if(v.getId() == R.id.btn_clear)
			keyCode = KeyEvent.KEYCODE_DEL;

		if(isPlusMinus == true)
			EditorUtil.togglePlusMinusInEditText(m_oInputEditText);
		else 
		{
			KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
			m_oInputEditText.onKeyDown(keyCode, keyDown);
			m_oInputEditText.onKeyUp(keyCode, keyUp);
		}
	}
	
	/**
	 * Out-of-range values show the limits toast and report the nearest bound instead, e.g. range 1
	 * to 100 with 0 reports 1.
	 */
	private void inputValue(float value)
	{
		if (value == 0) value = 0; // -0.0 이렇게 /음수가 붙는 값을 0.0처리 하기 위해서
		if (m_nMin <= value && value <= m_nMax)
		{
			m_oListener.onValueChanged(value);
		}
		else
		{
			// invalid 처리
			if (m_nMin > value)
			{
				EditorUtil.popupInputLimitationToast(m_oContext, m_nMin, m_nMax);
				m_oListener.onValueChanged(m_nMin);
				m_oInputEditText.selectAll();
			}
			else if (value > m_nMax)
			{
				EditorUtil.popupInputLimitationToast(m_oContext, m_nMin, m_nMax);
				m_oListener.onValueChanged(m_nMax);
				m_oInputEditText.selectAll();
			}
		}		
	}
	
	/**
	 * Runs on popup dismissal only. An unparsable confirmed entry falls back to the starting
	 * value.
	 */
	@Override
	public void onDismiss()
	{
		if(m_bApply == true)
		{
			try {
				inputValue(Float.parseFloat(m_oInputEditText.getText().toString()));
			} catch( NumberFormatException e) {
				inputValue( m_nCurrentValue );
			}
		}
		else
		{
			inputValue(m_nCurrentValue);
		}

		if(m_oInputEditText != null && m_bShowEditText)
		{
			m_oInputEditText.setVisibility(View.GONE);
			m_oInputEditText.setText("");
		}
	}

	/**
	 * Point and MinusPoint toasts show float limits; every other type, including PlusMinusToggle,
	 * shows them cast to int.
	 */
	private boolean checkShowInteger() {
		return (m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Point ||
				m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.MinusPoint) ? false : true;
	}

	/**
	 * A rotation while shown dismisses with m_bApply as it stands, so the popup path reports the
	 * starting value unless apply was already set.
	 */
	@Override
	public void onSurfaceChanged(boolean sizeChanged, int width, int height)
	{
		if(isShowing() == true)
		{
			int newOrientation = m_oContext.getResources().getConfiguration().orientation;
			if(m_nOrientation != newOrientation)
			{
				dismiss();
				m_nOrientation = newOrientation;
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only key-up events act; key-down events are consumed so they do not reach the field
		// twice.
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
			{
				// Enter confirms like an outside touch; Escape dismisses without setting apply.
				m_bApply  = true;
				dismiss();
				return true;
			}
			else if(keyCode == KeyEvent.KEYCODE_ESCAPE)
			{
				dismiss();
				return true;
			}
			else
			{
				boolean isPlusMinus = false;
				// Numpad digits map to the top-row codes before being sent to the field; the minus
				// key follows the sign-key rules for the Minus type, and any other key returns
				// false for default handling.
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_NUMPAD_0:
				case KeyEvent.KEYCODE_0:
					keyCode = KeyEvent.KEYCODE_0;
					break;
				case KeyEvent.KEYCODE_NUMPAD_1:
				case KeyEvent.KEYCODE_1:
					keyCode = KeyEvent.KEYCODE_1;
					break;
				case KeyEvent.KEYCODE_NUMPAD_2:
				case KeyEvent.KEYCODE_2:
					keyCode = KeyEvent.KEYCODE_2;
					break;
				case KeyEvent.KEYCODE_NUMPAD_3:
				case KeyEvent.KEYCODE_3:
					keyCode = KeyEvent.KEYCODE_3;
					break;
				case KeyEvent.KEYCODE_NUMPAD_4:
				case KeyEvent.KEYCODE_4:
					keyCode = KeyEvent.KEYCODE_4;
					break;
				case KeyEvent.KEYCODE_NUMPAD_5:

				case KeyEvent.KEYCODE_5:
					keyCode = KeyEvent.KEYCODE_5;
					break;
				case KeyEvent.KEYCODE_NUMPAD_6:
				case KeyEvent.KEYCODE_6:
					keyCode = KeyEvent.KEYCODE_6;
					break;
				case KeyEvent.KEYCODE_NUMPAD_7:
				case KeyEvent.KEYCODE_7:
					keyCode = KeyEvent.KEYCODE_7;
					break;
				case KeyEvent.KEYCODE_NUMPAD_8:
				case KeyEvent.KEYCODE_8:
					keyCode = KeyEvent.KEYCODE_8;
					break;
				case KeyEvent.KEYCODE_NUMPAD_9:
				case KeyEvent.KEYCODE_9:
					keyCode = KeyEvent.KEYCODE_9;
					break;
				case KeyEvent.KEYCODE_DEL:
					keyCode = KeyEvent.KEYCODE_DEL;
					break;
				case KeyEvent.KEYCODE_PERIOD:
					keyCode = KeyEvent.KEYCODE_PERIOD;
					break;
				case KeyEvent.KEYCODE_MINUS:
					if(m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.Minus)
					{
						if(m_oInputEditText.getText().length() > 0)
						{
							if(m_oInputEditText.getText().length() == 1 && m_oInputEditText.getText().charAt(0) == '-')
								keyCode = KeyEvent.KEYCODE_DEL;
							else
								isPlusMinus = true;
						}
						else
							keyCode = KeyEvent.KEYCODE_MINUS;
					}
					else
						return false;
					break;
				default:
					return false;
				}

				if(isPlusMinus == true)
					EditorUtil.togglePlusMinusInEditText(m_oInputEditText);
				else
				{
					KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
					KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
					m_oInputEditText.onKeyDown(keyCode, keyDown);
					m_oInputEditText.onKeyUp(keyCode, keyUp);
				}
				return true;
			}
		}
		else
			return true;
	}
	
}
