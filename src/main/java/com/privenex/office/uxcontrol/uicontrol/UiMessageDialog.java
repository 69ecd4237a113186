/*
 * Wraps a platform Dialog made by DlgFactory and turns its button clicks and cancels into UiEnum
 * commands for one registered listener. The constructor fills the button labels from the button
 * style, and the text, dismiss-command and touch-outside setters only store values that build
 * reads. Those values therefore take effect on the next show(true), which builds a new dialog each
 * time. onCommand dismisses the dialog and forwards either the command set for that button, with
 * its action index as the only parameter, or the original command with its parameters.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.office.uxcontrol.uiunit.UiUnit_Dialog;

public class UiMessageDialog  implements UiUnitView.OnCommandListener {
	
	private final Context m_oContext;
	private final UiEnum.EUnitStyle m_usButton; 
	private boolean m_bDuplication = false;
	
	private Dialog mNativeDialog;
	private UiUnit_Dialog m_oDialog;
	
	private CharSequence m_szTitle;
	private CharSequence m_szMessage;
	
	private TextView m_oTextMessage; 
	private String mPositiveButtonText;
	private String mNegativeButtonText;
	private String mNeutralButtonText;
	private final boolean mUsingCustomDialog = false;
	private boolean mSetCanceledOnTouchOutside = false;

	
	private UiEnum.EUnitCommand m_ePositiveCommand;
	private UiEnum.EUnitCommand m_eNeutralCommand;
	private UiEnum.EUnitCommand m_eNegativeCommand;
	/**
	 * Null means a cancel is reported as a negative dismiss instead.
	 */
	private UiEnum.EUnitCommand m_eCancelCommand	= null;
	
	/**
	 * Sent as the single parameter with the matching replacement command; the positive and
	 * negative indexes go back to 0 when their command is consumed.
	 */
	private int m_nPositiveActionIndex;
	private int m_nNeutralActionIndex;
	private int m_nNegativeActionIndex;
	private int m_nCancelActionIndex;
	
	UiUnitView.OnCommandListener	m_oCommandListener;	

	
	public UiMessageDialog(Context context, CharSequence szTitle, CharSequence szMessage, UiEnum.EUnitStyle usButton) {
		m_oContext	= context;
		
		m_szTitle  = szTitle;
		m_szMessage  = szMessage;
		m_usButton = usButton;
		
		setButtonText();
	}
	
	public void createView() {
	}

	/**
	 * Dialog Button Title 설정
	 */
	private void setButtonText() {
		// Styles without a case leave all three labels null; the spinner style gets only a neutral
		// label.
		switch (m_usButton) {
		case eUS_DialogSpinnerButton:
			mNeutralButtonText	= m_oContext.getString(R.string.string_common_button_more);
			break;
		case eUS_Dialog3Button:
			mPositiveButtonText = m_oContext.getString(R.string.string_common_button_ok);
			mNeutralButtonText	= m_oContext.getString(R.string.string_common_button_no);
			mNegativeButtonText	= m_oContext.getString(R.string.string_common_button_cancel);
			break;

		case eUS_Dialog2Button:
			mPositiveButtonText = m_oContext.getString(R.string.string_common_button_ok);
			mNegativeButtonText = m_oContext.getString(R.string.string_common_button_cancel);
			break;

		case eUS_Dialog1Button:
			mPositiveButtonText = m_oContext.getString(R.string.string_common_button_ok);
			break;
		case eUS_Dialog1CancelButton:
			mNegativeButtonText = m_oContext.getString(R.string.string_common_button_cancel);
			break;
		case eUS_DialogContextMenuButton:
			mPositiveButtonText = m_oContext.getString(R.string.string_common_button_select);
			break;
		}
	}

	/**
	 * Dialog 생성
	 * @return Dialog
	 */
	private Dialog build() {
		// String.valueOf turns a null title or message into the text "null". Each click flag is
		// checked on its own, so one click can raise more than one command.
		Dialog baseDlg = DlgFactory.createDefaultDialog(m_oContext, String.valueOf(m_szTitle), 0, String.valueOf(m_szMessage), mPositiveButtonText, mNegativeButtonText, mNeutralButtonText, mSetCanceledOnTouchOutside, new DialogListener() {
			@Override
			public void onClickDialogItem(boolean positive, boolean negative,
					boolean neutral, int which) {
				if (positive)
					onCommand(null, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
				if (negative)
					onCommand(null, UiEnum.EUnitCommand.eUC_DialogNegativeDismiss);				
				if (neutral)
					onCommand(null, UiEnum.EUnitCommand.eUC_DialogNeutralDismiss);
			}
		});
		
		baseDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Nothing is reported without a listener. With no cancel command set, the cancel
				// goes through onCommand as a negative dismiss with true as its parameter, so a
				// configured negative command still takes effect.
				if (m_oCommandListener != null) {
					if (m_eCancelCommand != null) {
						m_oCommandListener.onCommand(null, m_eCancelCommand, m_nCancelActionIndex);
					}else {
						onCommand(null, UiEnum.EUnitCommand.eUC_DialogNegativeDismiss, true);
					}
				}
			}
		});

		return baseDlg;
	}

	/**
	 * Dialog Show, Dismiss 설정
	 * @param bShow
	 */
	public void show(boolean bShow) {
		try {
			// Each show(true) builds a fresh dialog and replaces mNativeDialog without dismissing
			// one built earlier.
			if (bShow) {
				mNativeDialog = build();
				if (mNativeDialog != null) {
					mNativeDialog.show();
				}
			} else if(!bShow) {
				if(mNativeDialog != null)
					mNativeDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showInsertSheetNameDialog() {
		// The soft input mode is applied only when a dialog exists from an earlier show(true).
		if (mNativeDialog != null)
			mNativeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		
		show(true);
	}
	
	public void clearDuplication() { m_bDuplication = false; }
	
	public void setPositiveText(int nResId) {
		mPositiveButtonText  = m_oContext.getString(nResId);
	}
	
	public void setNeutralText(int nResId) {
		mNeutralButtonText  = m_oContext.getString(nResId);
	}
	
	public void setNegativeText(int nResId) {
		mNegativeButtonText  = m_oContext.getString(nResId);
	}

	public void setPositiveDismissCommand(UiEnum.EUnitCommand eCommand, int nActionIndex) {
		m_ePositiveCommand			= eCommand;
		m_nPositiveActionIndex		= nActionIndex;
	}
	
	public void setNeutralDismissCommand(UiEnum.EUnitCommand eCommand, int nActionIndex) {
		m_eNeutralCommand			= eCommand;
		m_nNeutralActionIndex		= nActionIndex;
	}

	public void setNegativeDismissCommand(UiEnum.EUnitCommand eCommand, int nActionIndex) {
		m_eNegativeCommand			= eCommand;
		m_nNegativeActionIndex		= nActionIndex;
	}
	
	public void setCancelDismissCommand(UiEnum.EUnitCommand eCommand, int nActionIndex) {
		m_eCancelCommand			= eCommand;
		m_nCancelActionIndex = nActionIndex;
	}
	
	public void setTextMessage(CharSequence szString) {	m_szMessage = szString; }

	@Override
	public void onCommand(UiUnitView oSender, UiEnum.EUnitCommand eCommand, Object... params) {
		switch (eCommand) {
		case eUC_DialogPositiveDismiss:
			// Dismisses before forwarding. A positive dismiss always clears the negative command,
			// whether or not a positive command was set.
			show(false);
			if (m_oCommandListener != null) {
				if(m_ePositiveCommand != null) {
					m_oCommandListener.onCommand(oSender, m_ePositiveCommand, m_nPositiveActionIndex);
					m_nPositiveActionIndex = 0;
					m_ePositiveCommand = null;
					
					if(m_eNegativeCommand != null) {
						m_eNegativeCommand = null;				
					}
				}else{ //if m_ePositiveCommand is null,
					m_oCommandListener.onCommand(oSender, eCommand, params);
					
					if(m_eNegativeCommand != null) {
						m_nNegativeActionIndex = 0;
						m_eNegativeCommand = null;
					}
				}
			}
			break;
			
		case eUC_DialogNegativeDismiss:
			show(false);
			if (m_oCommandListener != null) {
				// The positive command is cleared only on this path; a plain negative dismiss
				// leaves a pending positive command in place.
				if(m_eNegativeCommand != null) {
					m_oCommandListener.onCommand(oSender, m_eNegativeCommand, m_nNegativeActionIndex);
					m_nNegativeActionIndex = 0;
					m_eNegativeCommand = null;				
					
					if(m_ePositiveCommand != null) {
						m_nPositiveActionIndex = 0;
						m_ePositiveCommand = null;

					}
				}else{ //if m_eNegativeCommand is null,
					m_oCommandListener.onCommand(oSender, eCommand, params);
				}
			}
			break;
		
		case eUC_DialogNeutralDismiss:
			show(false);
			if (m_oCommandListener != null) {
				// The neutral command is never cleared here, so it applies again on every later
				// neutral click.
				if(m_eNeutralCommand != null) {
					m_oCommandListener.onCommand(oSender, m_eNeutralCommand, m_nNeutralActionIndex);
				}else{ //if m_eNeutralCommand is null,
					m_oCommandListener.onCommand(oSender, eCommand, params);
				}
			}
			break;
			
		}
	}

	public void registerCommandListener(UiUnitView.OnCommandListener oCommandListener) {
		m_oCommandListener	= oCommandListener;
	}

	public boolean isVisiable() {
		if (mNativeDialog != null)
			return mNativeDialog.isShowing();
		else
			return false;	
	}

	/**
	 * Updates the live dialog as well, so it needs a prior show(true); the stored title is also
	 * used by the next build.
	 */
	public void setTitle(CharSequence szTitle) {		
		m_szTitle = szTitle;
		mNativeDialog.setTitle(m_szTitle);
	}
	
	public void setCanceledOnTouchOutside(boolean set){
		mSetCanceledOnTouchOutside = set;
	}
}
