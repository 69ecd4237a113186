/*
 * Asks the user for a password in a non-cancelable dialog, prefilled from setPassword only if that
 * call comes before the first show, when onCreate builds the views. The Set button is enabled only
 * while the trimmed text is non-empty. Holding the eye button shows the text unmasked. Tapping Set
 * checks for a network connection first, then validates the trimmed text through
 * PoLinkServiceUtil.isValidPassword, and on success disables the button.
 */
package com.privenex.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privenex.common.dialog.DialogListener;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

public class DlgPasswordSet extends Dialog implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    EditText   mEtPw;
    ImageButton mIbShowPw;
    Button mBtnSet;
    /**
     * Read only once, in Init.
     */
    String mPassword;

    public DlgPasswordSet(Context context) {
        super(context);
    }

    public void setPassword(String pw) {
        mPassword = pw;
    }

    DialogListener mListener = new DialogListener() {

        @Override
        public void onClickDialogItem(boolean positive, boolean negative, boolean neutral, int which) {

        }
    };

    /**
     * An empty override, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView on the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if( getWindow() != null ) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        getWindow().setContentView(R.layout.password_set_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Init();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void Init() {
        mEtPw = (EditText)getWindow().findViewById(R.id.etPw);
        mIbShowPw = (ImageButton)getWindow().findViewById(R.id.ibShowPw);
        mBtnSet = (Button)getWindow().findViewById(R.id.btnSet);
        mEtPw.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        // The watcher is attached before the prefill, so the setText call below also runs
        // onTextChanged.
        mEtPw.addTextChangedListener(this);
        mIbShowPw.setOnTouchListener(this);
        if( !TextUtils.isEmpty(mPassword) ) {
            mEtPw.setText(mPassword);
            // Places the cursor after the prefilled text.
            mEtPw.setSelection(mPassword.length());
            mBtnSet.setEnabled(true);
        } else {
            mBtnSet.setEnabled(false);
        }
    }

    public String getEtPassword() {
        return mEtPw.getText().toString();
    }

    /**
     * After each switch of input type, the cursor is moved back to the end of the text.
     */
    private void setPwShowType(int type) {
        mEtPw.setInputType( type );
        mEtPw.setSelection( mEtPw.getText().length() );
    }

    /**
     * Clears any earlier error, then validates the trimmed text. On failure it shows the error
     * string on the field and focuses it.
     */
    private boolean checkValidInput() {
        mEtPw.setError(null);
        if( ! PoLinkServiceUtil.isValidPassword( mEtPw.getText().toString().trim() ) ) {
            mEtPw.setError( getContext().getString( R.string.inputValidPWForm) );
            mEtPw.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Returns true when the trimmed text has at least one character. For example, "  " gives
     * false, so the Set button stays disabled.
     */
    private boolean isEmptyInputText() {
        return !TextUtils.isEmpty(mEtPw.getText().toString().trim());
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mBtnSet) {
            // The network check runs before validation, so when offline only the toast appears and
            // no field error is shown.
            if (DeviceUtil.isNetworkEnable(getContext()) == false) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.err_network_connect), Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkValidInput()) {
                String password = mEtPw.getText().toString().trim();
                // The button stays disabled until the next edit, when onTextChanged re-enables it
                // for non-empty text.
                mBtnSet.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Typing "a" enables Set, and deleting back to empty disables it.
        mBtnSet.setEnabled(isEmptyInputText());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Show the password as plain text only while the button is held down
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                setPwShowType(InputType.TYPE_CLASS_TEXT);
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :

                // Adding the password variation to the text class masks the characters again.
                setPwShowType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }

        // Returning false does not consume the event, so the button's own touch handling still
        // runs.
        return false;
    }
}
