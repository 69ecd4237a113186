/*
 * Builds and runs the new-folder dialog: createView inflates an edit layout into an AlertDialog
 * and fills the edit box with the first free default folder name in the current storage. It also
 * attaches a text watcher that rolls back invalid characters, blocks blank input and caps the
 * length at MAX_INPUT_LENGTH. The confirm button hands the typed name to the registered command
 * listener as eUC_File_NewFolder, after refusing a trailing '.' on web storage. createView must
 * run before show or onLocale, because those use the dialog and edit fields it assigns. The dialog
 * theme colour is picked from the document type of the host activity.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.office.uxcontrol.uiunit.UiUnit_Edit;

import java.util.TimerTask;

public class UiFolderCreateDialog {
	
	private Activity m_oActivity;
	private UiUnit_Edit m_oNameEdit;
	private AlertDialog mDialog;
	private TextView m_oErrorView;
	private Toast m_oToast;
	/**
	 * Set while a rejected edit is being undone, so that beforeTextChanged, which fires again for
	 * the undo, does not overwrite m_oChangingText with the rejected or cleared text.
	 */
	private boolean m_bRollBackString = false;
	/**
	 * Text as it was just before the current edit; it is put back when the edit yields an invalid
	 * folder name.
	 */
	private String m_oChangingText;
	/**
	 * Longest accepted name; an edit that goes past it is reverted to the last accepted name.
	 */
	private final int MAX_INPUT_LENGTH = 85;
	private UiUnitView.OnCommandListener m_oCommandListener;
	/**
	 * Used only to find the folder for the default name; the trailing-dot check reads the mode
	 * from FmFileDomain instead.
	 */
	private FmOperationMode m_nCurrentOperatorMode;
	
	public UiFolderCreateDialog(Activity oActivity, FmOperationMode nOperationMode) {
		m_oActivity = oActivity;
		m_nCurrentOperatorMode = nOperationMode;
		m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
	}
	
	public void createView() {
		LayoutInflater oInflater = (LayoutInflater) m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View oTitleView = oInflater.inflate(R.layout.frame_dialog_common_simpleedit, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_oActivity, getDefaultThemeStyle(m_oActivity));
		builder.setTitle(R.string.string_filemanager_foldercreate);
		builder.setView(oTitleView);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Read at click time; by then the watcher has kept the text to accepted characters
				// and at most MAX_INPUT_LENGTH characters.
				String newFolderName = m_oNameEdit.getNativeView().getText().toString();
				
				// On web storage, a name ending with '.' shows an error
				if (FmFileDomain.instance().getCurrentOperator() != null) {
					if (FmFileDomain.instance().getCurrentOperator().getOperationMode() == FmOperationMode.WebStorage) {
						// An empty name also matches here, since lastIndexOf gives -1 and length -
						// 1 is -1.
						if (newFolderName.lastIndexOf(".") == (newFolderName.length() - 1)) {
							CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
							return;
						}
					}
				}

				// Without a registered listener the click only closes the dialog.
				if (m_oCommandListener != null) {
					m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_NewFolder, newFolderName);
				}
			}
		});
		builder.setNegativeButton(R.string.string_common_button_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// The dialog is created before the edit exists; the edit is put into the inflated layout
		// further down, which is already the dialog's view.
		mDialog = builder.create();
		m_oNameEdit = new UiUnit_Edit(m_oActivity, 0);
		// Set before the watcher is attached, so this initial text is not validated and does not
		// reach getButton while the dialog's buttons do not exist yet.
		m_oNameEdit.setText(getNewFolderName());
		m_oNameEdit.setSelectionAll();
		m_oNameEdit.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		m_oNameEdit.getNativeView().setImeOptions(EditorInfo.IME_ACTION_DONE);
		m_oNameEdit.getNativeView().addTextChangedListener(new TextWatcher() {
			// Last accepted name. It starts as the initial name set above.
			String folderName = m_oNameEdit.getNativeView().getText().toString();
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs after every change, including changes this watcher makes itself through
				// clear, append and setText, so those calls re-enter this method.
				Editable oEditable = m_oNameEdit.getNativeView().getText();
				
				// Example: if the box holds a valid name and a typed character makes
				// isAvailableFoldername fail, the whole text is replaced by m_oChangingText, the
				// text from before that keystroke.
				if (FmFileUtil.isAvailableFoldername(oEditable.toString()) == false) {
					//-- rollback  Edit String.
					m_bRollBackString = true;
					oEditable.clear();
					oEditable.append(m_oChangingText);
					m_bRollBackString = false;
					
					//-- Show ErrorMessage
					setErrormessage(R.string.string_accountlist_keyboard_error_invalid_char);
					return;
				}
				
				if (m_oNameEdit.getNativeView().getText().length() < 1) {
					mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				} else if (m_oNameEdit.getNativeView().getText().toString().equals(" ") || 
						m_oNameEdit.getNativeView().getText().toString().equals("  ")){
					m_oNameEdit.getNativeView().setText("");
					mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}else {
					// Example: reaching 86 characters shows the limit toast and puts back
					// folderName, the last text that passed every check; the re-entered watcher
					// then accepts it and enables confirm.
					if (m_oNameEdit.getNativeView().getText().length() > MAX_INPUT_LENGTH) {
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT).show();
						m_oNameEdit.getNativeView().setText(folderName);
						m_oNameEdit.setSelectionAtEnd();
					} else {
						mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
						folderName = m_oNameEdit.getNativeView().getText().toString();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Captures the pre-edit text for the rollback, except during a rollback, where it
				// would store the text being undone.
				if (m_bRollBackString == false) {
					m_oChangingText = m_oNameEdit.getNativeView().getText().toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		m_oNameEdit.getNativeView().setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard mode is set when the edit gains focus, which onShow triggers
				// through requestFocus.
				if (hasFocus == true) {
					mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				//onShow() 내에서 VK 보여주는 방법
				m_oNameEdit.getNativeView().requestFocus();	
			}
		});
		
		
		LayoutParams oLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ViewGroup oViewGroup = (ViewGroup) oTitleView.findViewById(R.id.holder_edit_common_simpleedit_edit);
		oViewGroup.addView(m_oNameEdit.getNativeView(), oLayoutParams);
		
		LinearLayout oErrorViewGroup = (LinearLayout) oTitleView.findViewById(R.id.holder_edit_common_simpleedit_error);
		// The label is added hidden; the watcher reports invalid characters through
		// setErrormessage's toast.
		m_oErrorView = new TextView(m_oActivity);
		m_oErrorView.setText(R.string.string_accountlist_keyboard_error_invalid_char);
		m_oErrorView.setVisibility(View.INVISIBLE);
		m_oErrorView.setTextColor(Color.RED);
		
		LayoutParams oErrorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		oErrorViewGroup.addView(m_oErrorView, oErrorLayoutParams);
	}
	
	public void initialize() {
		// A no-op before createView has made the edit.
		if (m_oNameEdit != null) {
			m_oNameEdit.getNativeView().setText("");
		}
	}

	/**
	 * The argument is ignored and the dialog is always shown; mDialog must already exist from
	 * createView.
	 */
	public void show(boolean b) {
		mDialog.show();
	}
	
	private void setErrormessage(int nStringID) {
		// Zero is treated as no message, so nothing is shown.
		if (nStringID == 0)
			return;
		
		String szMessage = m_oActivity.getString(nStringID);
		setErrormessage(szMessage);
	}
	
	private void setErrormessage(String szMessage) {
		if (m_oToast == null)
			m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
		
		m_oToast.setText(szMessage);
		
		// Cancel then show, so a toast still on screen from an earlier error is hidden and shown
		// again with the new text.
		m_oToast.cancel();
		
		m_oToast.show();
	}	

	public void registerCommandListener(UiUnitView.OnCommandListener oCommandListener) {
		m_oCommandListener = oCommandListener;
	}

	public boolean isShow() {
		// False until createView has built the dialog.
		if (mDialog != null)
			return mDialog.isShowing();
		else
			return false;
	}
	
	TimerTask oVKShowTask = new TimerTask() {
		@Override
		public void run() {
			InputMethodManager stopVK = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (m_oNameEdit != null && m_oNameEdit.getNativeView() != null) {
				stopVK.showSoftInput(m_oNameEdit.getNativeView(), 0);
			}
		}
	};
	
	/**
	 * Reapplies the title and button labels and resets the edit to a freshly computed default
	 * name, then asks for the soft keyboard; the button lookups need the dialog to have been
	 * shown.
	 */
	public void onLocale() {
		mDialog.setTitle(R.string.string_filemanager_foldercreate);
		m_oNameEdit.setText(getNewFolderName());
		m_oNameEdit.setSelectionAll();
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_ok);
		mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
		
		InputMethodManager stopVK = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		stopVK.showSoftInput(m_oNameEdit.getNativeView(), 0);
	}
	
	private String getNewFolderName() {
		String strNewFolderName = (String) m_oActivity.getText(R.string.string_localfilelist_mainmenu_newfolder);
		
		String strFilename = null;
		FmOperationMode nCurrentOperationModeTemp = m_nCurrentOperatorMode;
		// LocalStorage is mapped to LocalStorageFolder before the operator is created; other modes
		// pass through unchanged.
		if (nCurrentOperationModeTemp == FmOperationMode.LocalStorage)
			nCurrentOperationModeTemp = FmOperationMode.LocalStorageFolder;
		FmFileOperator oOperator = FmFileDomain.instance().createOperator(m_oActivity, nCurrentOperationModeTemp);
		int nDuplicateNumber = 0;
		
		// Example: if the base name and base(1) both exist in the current path, the loop returns
		// base(2).
		strFilename = FmFileUtil.addPathDelemeter(oOperator.getCurrentPath()) + strNewFolderName;
		if (oOperator.isExist(strFilename, true) == false)
            return strNewFolderName;
    	
    	// Suffixes 1 to 99 are tried in order; if every one is taken, the plain base name is
    	// returned even though it exists.
    	for (nDuplicateNumber = 1 ; nDuplicateNumber < 100 ; nDuplicateNumber++) {
    		if (oOperator.isExist(strFilename + "(" + String.valueOf(nDuplicateNumber) + ")", true) == false)
    			return strNewFolderName + "(" + String.valueOf(nDuplicateNumber) + ")";
    	}
 	
		return strNewFolderName;
	}
	
	public UiUnitView getEditView() {
		return m_oNameEdit;
	}
	
	public int getDefaultThemeStyle(Activity oActivity) {
		int nDefaultTheme = R.style.Theme_AlertDialog_Blue;
		// 0xFF stays when the activity is neither kind, and it falls to the default Blue theme in
		// the switch.
		int nDocType = 0xFF;
		
		if (oActivity instanceof UiFileSaveActivity) {
			nDocType = ((UiFileSaveActivity) oActivity).getDocExtensionType();
		} else if (oActivity instanceof UxOfficeBaseActivity) {
			nDocType = ((UxOfficeBaseActivity) oActivity).getDocExtensionType();
		}
		
		switch (nDocType) {
		case 1:
		case 19:
			nDefaultTheme = R.style.Theme_AlertDialog_Orange;
			break;
		case 5:
		case 20:
			nDefaultTheme = R.style.Theme_AlertDialog_Green;
			break;
		case 6:
			nDefaultTheme = R.style.Theme_AlertDialog_Red;
			break;
			
		default:
			nDefaultTheme = R.style.Theme_AlertDialog_Blue;
		}
		return nDefaultTheme;
	}
}
