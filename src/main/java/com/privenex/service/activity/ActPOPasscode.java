/*
 * Runs a four-digit numeric passcode screen whose mode comes from the launching intent's
 * "STATE_ACTION" extra (lock, unlock, first setup, or change). Number pad taps reach
 * onClickNumpad, which collects digits in mPassArray; at four digits OnPasscodeResult checks or
 * records the code according to mCurrentState, may move to the next state, and opens a message
 * dialog chosen by a numeric type. In lock and unlock modes on API M and above, a fingerprint
 * callback can reach the same outcomes without typing. The outcome is kept in mResultCode and
 * returned by the overridden finish(); onSaveInstanceState and onCreate carry the entered digits,
 * state, failure count, first entry and open dialog across recreation.
 */
package com.privenex.service.activity;

import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult.RESULT_NOT_SETTING;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult.RESULT_PASS_SETTING;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult.RESULT_PASS_SUCCESS;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult.RESULT_SETTING_CLEAR;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult.RESULT_SETTING_CLEAR_CANCEL;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_CHANGE_PASS;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_CHANGE_PASS_INIT;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_CHANGE_PASS_INIT_REENTER;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_PASS_INIT;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_PASS_INIT_REENTER;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_PASS_LOCK;
import static com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState.STATE_PASS_UNLOCK;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.PasscodeNumAdapter;
import com.privenex.service.adapter.PasscodeNumAdapter.NumPadClickListener;
import com.privenex.service.setting.fingerprint.FingerprintPasscode;
import com.privenex.service.setting.fingerprintUiHelper.FingerprintUiHelper;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ActPOPasscode extends AppCompatActivity implements NumPadClickListener
{
    /**
     * Ids received by onClickNumpad that mean cancel and delete; every other id is appended to the
     * entry as its decimal string.
     */
    final int  NUMPAD_CANCEL_ID = 9;
    final int  NUMPAD_DELETE_ID = 11;
    /**
     * Wrong entries allowed in lock and change-verify modes before dialog 102. mFailCount is never
     * reset in this class, so once it reaches 5, every later miss also takes the 102 path.
     */
    final int  MAX_FAIL_COUNT = 5;

    private TextView mTvText;
    private ImageView mIvIcon;
    private Dialog   mDlgMeesage;
    /**
     * One indicator per digit: index i shows the filled image while mPassArray holds more than i
     * entries.
     */
    final         ImageView[] mPassImage = new ImageView[4];

    Activity       mActivity;
    PoPasscodeState mCurrentState = STATE_PASS_LOCK;
    /**
     * Static, so the value is shared by every instance of this activity. It is seeded in InitUI,
     * overwritten by outcomes, and read only in finish().
     */
    static PoPasscodeResult  mResultCode;

    private int      mFailCount = 0;
    private String   mInPutPass;
    /**
     * Digits entered so far, one string per tap and at most four. It is replaced wholesale on
     * restore.
     */
    private ArrayList<String>  mPassArray = new ArrayList< >();
    private final List<Integer> mNumpadArray = new ArrayList< >();
    /**
     * Type (100 to 104) of the most recent message dialog, saved so a recreated activity can
     * reopen it. Stays -1 until the first dialog.
     */
    private int mDlgType = -1;
    FingerprintPasscode mFingerprintPasscode;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.act_po_passcode );

        // InitUI runs first, so the state and title it sets from the intent are overwritten below
        // when restoring.
        InitUI();

        boolean bRecreate = ( savedInstanceState != null && savedInstanceState.getBoolean( "KEY_RECREATE", false ));
        if( bRecreate )
        {
            // Restored lists and strings replace the defaults set at field initialisation. The
            // prompt and indicators are then redrawn to match, because InitUI drew them for the
            // intent's starting state.
            mPassArray = savedInstanceState.getStringArrayList( "KEY_PASS_ARRAY" );
            mInPutPass = savedInstanceState.getString( "KEY_INPUT_PASS" );
            // Maps the saved ordinal back to the enum. If the key is absent, this falls back to
            // the state InitUI just read from the intent.
            mCurrentState = PoPasscodeState.values()[savedInstanceState.getInt( "KEY_CURRENT_STATE", mCurrentState.ordinal() )];
            mFailCount = savedInstanceState.getInt( "KEY_FAIL_COUNT", 0 );
            // States reached only during the session need their prompt reapplied. For example, a
            // change flow started as STATE_CHANGE_PASS and then moved to STATE_CHANGE_PASS_INIT
            // got "inputpass" from InitUI but needs "inputNewpass".
            if( mCurrentState == STATE_PASS_INIT_REENTER || mCurrentState == STATE_CHANGE_PASS_INIT_REENTER )
                mTvText.setText( getResources().getText( R.string.inputpass ) );
            else if( mCurrentState == STATE_CHANGE_PASS_INIT )
                mTvText.setText( getResources().getText( R.string.inputNewpass ) );

            for( int i = 0; i < mPassArray.size(); i++ )
                mPassImage[i].setImageResource( R.drawable.passcode_input_s );

            // Reopens the dialog that was showing when state was saved, so its OK handler still
            // performs that dialog's follow-up step.
            if( savedInstanceState.getBoolean( "KEY_DLG_MESSAGE_SHOW", false ))
            {
                int nType = savedInstanceState.getInt( "KEY_DLG_MESSAGE_TYPE" );
                showMessageDialog( nType );
            }

        }
    }

    private void InitUI()
    {
        mActivity = this;
        Intent intent = getIntent();

        // With no extra, the ordinal of STATE_PASS_LOCK is used, so the screen acts as a lock.
        mCurrentState = PoPasscodeState.values()[intent.getIntExtra( "STATE_ACTION", STATE_PASS_LOCK.ordinal() )];
        // Default results if the screen closes before any outcome: a cancelled removal for unlock,
        // not set for every other mode.
        if( mCurrentState == STATE_PASS_UNLOCK)
            mResultCode = RESULT_SETTING_CLEAR_CANCEL;
        else
            mResultCode = RESULT_NOT_SETTING;

        mTvText = (TextView) findViewById( R.id.tv_passcode );
        GridView gridNumpad = (GridView) findViewById( R.id.grid_number_pad );
        mIvIcon = (ImageView) findViewById( R.id.iv_passcode_icon );

        // Phones are held in portrait; other devices may rotate, which is what the save and
        // restore logic handles.
        if( DeviceUtil.isPhone(mActivity))
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        // Prompt text
        CharSequence title;
        if( mCurrentState == STATE_PASS_LOCK || mCurrentState == STATE_PASS_UNLOCK || mCurrentState == STATE_CHANGE_PASS )
            title = getResources().getText( R.string.inputpass );
        else
            title = getResources().getText( R.string.inputNewpass );
        mTvText.setText( title );

        // Passcode input indicators
        mPassImage[0] = (ImageView) this.findViewById( R.id.iv_passcode_input1 );
        mPassImage[1] = (ImageView) this.findViewById( R.id.iv_passcode_input2 );
        mPassImage[2] = (ImageView) this.findViewById( R.id.iv_passcode_input3 );
        mPassImage[3] = (ImageView) this.findViewById( R.id.iv_passcode_input4 );

        // Num pad
        TypedArray numpadIds = getResources().obtainTypedArray( R.array.array_numpad_item );
        // Collects each resource id from the numpad array in order. numpadIds is recycled right
        // after, as TypedArray requires.
        for( int i = 0; i < numpadIds.length(); i++ )
        {
            int tmpID = numpadIds.getResourceId( i, 0 );
            mNumpadArray.add( tmpID );
        }
        numpadIds.recycle();

        PasscodeNumAdapter numPadAdapter = new PasscodeNumAdapter(mActivity, R.layout.list_item_numpad, mCurrentState, mNumpadArray, this );

        // Fingerprint is offered only when an existing passcode is being checked for lock or
        // unlock. The other modes just show the lock icon.
        if( mCurrentState == STATE_PASS_LOCK || mCurrentState == STATE_PASS_UNLOCK )
        {
            if( Build.VERSION.SDK_INT < VERSION_CODES.M )
                mIvIcon.setBackgroundResource( R.drawable.passcode_lock );
            else
            {
                // mFingerprintPasscode is created only here: API M or above and a lock or unlock
                // mode. onResume and onPause check the same conditions before using it.
                mFingerprintPasscode = new FingerprintPasscode(mActivity,mIvIcon,mTvText,new FingerprintUiHelper.Callback()
                {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onAuthenticated()
                    {
                        // On success, all four indicators are filled first. Stopping the listener
                        // and acting on the result are then deferred by a 1 ms timer onto the main
                        // thread.
                        if( mCurrentState == STATE_PASS_LOCK )
                        {
                            for( int i = 0; i < 4; i++ )
                                mPassImage[i].setImageResource( R.drawable.passcode_input_s );

                            Observable.timer( 1, TimeUnit.MILLISECONDS )
                                    .observeOn( AndroidSchedulers.mainThread() )
                                    .subscribe( l ->
                                    {
                                        mFingerprintPasscode.stopListening();
                                        mResultCode = RESULT_PASS_SUCCESS;
                                        mActivity.finish();
                                    } );

                        }
                        else if( mCurrentState == STATE_PASS_UNLOCK )
                        {
                            for( int i = 0; i < 4; i++ )
                                mPassImage[i].setImageResource( R.drawable.passcode_input_s );

                            Observable.timer( 1, TimeUnit.MILLISECONDS )
                                    .observeOn( AndroidSchedulers.mainThread() )
                                    .subscribe( l ->
                                    {
                                        mFingerprintPasscode.stopListening();
                                        // Same effect as a correct typed code in unlock mode: the
                                        // passcode flag is turned off and dialog 104 finishes the
                                        // screen on OK.
                                        POAppPassPreferenceUtil.setAppPasscodeSetting (mActivity, false);
                                        mResultCode = RESULT_SETTING_CLEAR;
                                        showMessageDialog( 104 );
                                    } );
                        }

                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onError( int errMsgId )
                    {
                        // Only error id 7 restarts listening, by stopping and starting again. All
                        // other error ids are ignored.
                        if( errMsgId == 7 )
                        {
                            mFingerprintPasscode.stopListening();
                            mFingerprintPasscode.startListening();
                        }
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onHelp( int helpMsgId )
                    {
                    }
                } );

                // With the fingerprint preference off, the lock icon is shown, and onResume will
                // not start listening.
                boolean bFringerPrintEnable = PreferencesUtil.getAppPreferencesBool( this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE" );
                if (!bFringerPrintEnable)
                {
                    mIvIcon.setBackgroundResource( R.drawable.passcode_lock );
                }
            }
        } else
        {
            mIvIcon.setBackgroundResource( R.drawable.passcode_lock );
        }

        gridNumpad.setAdapter( numPadAdapter );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( mCurrentState == STATE_PASS_LOCK || mCurrentState == STATE_PASS_UNLOCK )
        {
            boolean bFringerPrintEnable = PreferencesUtil.getAppPreferencesBool( this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE" );
            // The version check also keeps mFingerprintPasscode from being touched when it was
            // never created (below API M). The preference is read fresh on each resume.
            if( Build.VERSION.SDK_INT >= VERSION_CODES.M && bFringerPrintEnable )
                mFingerprintPasscode.startListening();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if( mCurrentState == STATE_PASS_LOCK || mCurrentState == STATE_PASS_UNLOCK )
        {
            boolean bFringerPrintEnable = PreferencesUtil.getAppPreferencesBool( this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE" );
            if( Build.VERSION.SDK_INT >= VERSION_CODES.M && bFringerPrintEnable )
                mFingerprintPasscode.stopListening();
        }
    }

    @Override
    public void onClickNumpad( View v, int id )
    {
        // Once four digits are held, every tap is ignored, including cancel and delete, until a
        // dialog handler or a failure branch clears mPassArray.
        int currentPosition = mPassArray.size();
        if( currentPosition >= 4 ) return;

        switch( id )
        {
        // Cancel in lock mode does nothing, so control falls through to the size check below,
        // which cannot be 4 here.
        case NUMPAD_CANCEL_ID:
            OnPasscodeCancel();
            break;

        case NUMPAD_DELETE_ID:
            // Delete on an empty entry exits before the completion check.
            if( mPassArray.size() == 0 ) return;
            mPassArray.remove( mPassArray.size() - 1 );
            // After removal, the size equals the index of the digit just dropped. For example, 3
            // digits become 2, so mPassImage[2] is cleared.
            mPassImage[mPassArray.size()].setImageResource( R.drawable.passcode_input_n );
            break;

        default:
            mPassArray.add( String.valueOf( id ) );
            mPassImage[mPassArray.size() - 1].setImageResource( R.drawable.passcode_input_s );
            break;
        }

        // Joins the digits in tap order: ["1","2","3","4"] becomes "1234".
        if( mPassArray.size() == 4 )
        {
            String strPassWord = "";
            for( String strTmp : mPassArray)
            {
                strPassWord += strTmp;
            }
            OnPasscodeResult( strPassWord );
        }
    }

    private void OnPasscodeCancel()
    {
        // Cancelling any setup, change or unlock mode records a result and closes. Lock mode
        // ignores cancel, so the lock screen can only be left by a correct code.
        switch( mCurrentState )
        {
        case STATE_PASS_INIT:
        case STATE_PASS_INIT_REENTER:
            mResultCode = RESULT_NOT_SETTING;
            finish();
            break;

        case STATE_PASS_UNLOCK:
        case STATE_CHANGE_PASS:
        case STATE_CHANGE_PASS_INIT:
        case STATE_CHANGE_PASS_INIT_REENTER:
            mResultCode = RESULT_SETTING_CLEAR_CANCEL;
            finish();
            break;

        case STATE_PASS_LOCK:
            break;

        default:
            break;
        }
    }

    private void OnPasscodeResult( String strClick )
    {
        switch( mCurrentState )
        {
        case STATE_PASS_LOCK:
        {
            // Compares against the stored passcode. A match closes the lock with
            // RESULT_PASS_SUCCESS.
            if( POAppPassPreferenceUtil.getPasscodePreferences( getApplicationContext()).equals( strClick ))
            {
                mResultCode = RESULT_PASS_SUCCESS;
                mActivity.finish();
            }
            else
            {
                mFailCount++;
                if( mFailCount >= MAX_FAIL_COUNT)
                {
                    // At the limit, the digits are cleared here rather than in the dialog's OK
                    // handler, so input is accepted again immediately.
                    showMessageDialog( 102 );
                    for( ImageView passImage : mPassImage )
                        passImage.setImageResource( R.drawable.passcode_input_n );
                    mPassArray.clear();
                    Toast.makeText( getApplicationContext(), getString( R.string.err_network_connect ), Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    // Below the limit, dialog 103 keeps all four digits until its OK clears them,
                    // which blocks taps meanwhile.
                    CharSequence title = getResources().getText( R.string.inputpass );
                    mTvText.setText( title );
                    showMessageDialog( 103 );
                }
            }
        }
        break;
        // Unlock mode has no failure limit; a wrong code only shows dialog 103.
        case STATE_PASS_UNLOCK:
        {
            if( POAppPassPreferenceUtil.getPasscodePreferences( getApplicationContext()).equals( strClick ))
            {
                POAppPassPreferenceUtil.setAppPasscodeSetting (this, false);
                mResultCode = RESULT_SETTING_CLEAR;
                showMessageDialog( 104 );
            }
            else
            {
                showMessageDialog( 103 );
            }
        }
        break;

        // First entry of a new code: it is kept in mInPutPass, the indicators and digits are
        // reset, and the state moves to the matching reenter state so the next four digits are
        // checked against it.
        case STATE_PASS_INIT:
        case STATE_CHANGE_PASS_INIT:
        {
            mInPutPass = strClick;
            for( ImageView passImage : mPassImage )
                passImage.setImageResource( R.drawable.passcode_input_n );

            CharSequence title = getResources().getText( R.string.inputpass );
            mTvText.setText( title );

            mPassArray.clear();

            if( mCurrentState == STATE_PASS_INIT )
                mCurrentState = STATE_PASS_INIT_REENTER;
            else
                mCurrentState = STATE_CHANGE_PASS_INIT_REENTER;
        }
        break;

        // Verifies the current code before allowing a new one. On a match, the state becomes
        // STATE_CHANGE_PASS_INIT, which is then handled like a first entry. Cancelling later
        // replaces RESULT_PASS_SUCCESS with RESULT_SETTING_CLEAR_CANCEL.
        case STATE_CHANGE_PASS:
            if( POAppPassPreferenceUtil.getPasscodePreferences( getApplicationContext()).equals( strClick ))
            {
                mResultCode = RESULT_PASS_SUCCESS;

                for( ImageView passImage : mPassImage )
                    passImage.setImageResource( R.drawable.passcode_input_n );

                mPassArray.clear();
                mCurrentState = STATE_CHANGE_PASS_INIT;

                CharSequence title = getResources().getText( R.string.inputNewpass );
                mTvText.setText( title );
            }
            else
            {
                // Misses here add to the same mFailCount as lock mode.
                mFailCount++;
                if( mFailCount >= MAX_FAIL_COUNT)
                {
                    showMessageDialog( 102 );
                    for( ImageView passImage : mPassImage )
                        passImage.setImageResource( R.drawable.passcode_input_n );
                    mPassArray.clear();
                    Toast.makeText( getApplicationContext(), getString( R.string.err_network_connect ), Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    CharSequence title = getResources().getText( R.string.inputpass );
                    mTvText.setText( title );
                    showMessageDialog( 103 );
                }
            }
            break;

        // Confirmation step. On a match, the enabled flag and the code are stored and dialog 101
        // finishes on OK. On a mismatch, the state reverts to the first-entry state and dialog 100
        // clears the first entry.
        case STATE_PASS_INIT_REENTER:
        case STATE_CHANGE_PASS_INIT_REENTER:
            // mInPutPass may be null after a restore if no first entry was saved, so the null
            // check keeps that case on the mismatch path.
            if( mInPutPass != null && mInPutPass.equals( strClick ))
            {
                mResultCode = RESULT_PASS_SETTING;

                POAppPassPreferenceUtil.setAppPasscodeSetting (this, true);
                POAppPassPreferenceUtil.setPasscodePreferences( mActivity, strClick );

                showMessageDialog( 101 );
            }
            else
            {
                if( mCurrentState == STATE_PASS_INIT_REENTER )
                    mCurrentState = STATE_PASS_INIT;
                else
                    mCurrentState = STATE_CHANGE_PASS_INIT;

                showMessageDialog( 100 );
            }
            break;

        default:
            break;
        }
    }

    /**
     * Records the type for state saving, then builds a dialog whose single OK handler performs the
     * follow-up for that type. 100 restarts setup, 101 and 104 finish the activity, and 102 and
     * 103 reset the indicators.
     */
    final void showMessageDialog( int type )
    {
        mDlgType = type;

        AlertDialog.Builder builder = new AlertDialog.Builder( mActivity );

        if( type == 100 )
        {
            builder.setMessage( R.string.passcode_wrong_on_init );
            builder.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    // Resets the screen for a fresh first entry: new-code prompt, empty indicators
                    // and digits, and mInPutPass set to an empty string.
                    for( ImageView passImage : mPassImage )
                        passImage.setImageResource( R.drawable.passcode_input_n );
                    CharSequence title = getResources().getText( R.string.inputNewpass );
                    mTvText.setText( title );
                    mPassArray.clear();
                    mInPutPass = "";
                    dialog.dismiss();
                }
            } );
        }
        else if( type == 101 )
        {
            builder.setMessage( R.string.passcode_complete );
            builder.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    dialog.dismiss();
                    mActivity.finish();
                }
            } );
        }
        else if( type == 102 )
        {
            builder.setMessage( R.string.passcode_logoutmsg );
            builder.setPositiveButton( R.string.cm_btn_ok, (dialog, id) ->
            {
                // Only the images are reset here; the caller already cleared mPassArray when
                // showing 102.
                for( ImageView passImage : mPassImage )
                    passImage.setImageResource( R.drawable.passcode_input_n );
                dialog.dismiss();
            } );
        }
        else if( type == 103 )
        {
            builder.setMessage( R.string.passcode_wrong );
            builder.setPositiveButton( R.string.cm_btn_ok, (dialog, id) ->
            {
                for( ImageView passImage : mPassImage )
                    passImage.setImageResource( R.drawable.passcode_input_n );
                mPassArray.clear();
                dialog.dismiss();
            } );
        }
        else if( type == 104 )
        {
            builder.setMessage( R.string.passcode_deleted );
            builder.setPositiveButton( R.string.cm_btn_ok, (dialog, id) ->
            {
                dialog.dismiss();
                mActivity.finish();
            } );
        }

        // Non-cancelable, so only the OK button closes it, which guarantees its follow-up runs.
        builder.setCancelable( false );
        mDlgMeesage = builder.create();
        mDlgMeesage.show();
    }

    @Override
    public void onBackPressed()
    {
        if( mCurrentState == STATE_PASS_LOCK )
        {
            // The lock screen cannot be left with the back key
        }
        else
        {
            // OnPasscodeCancel sets the result and calls finish for every mode except lock;
            // super.onBackPressed then runs the default back handling.
            OnPasscodeCancel();
            super.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        // The result code is the ordinal of mResultCode, and the launching intent is handed back
        // as the result data.
        setResult( mResultCode.ordinal(), getIntent() );
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses a dialog still on screen so its window is not leaked when the activity is
        // destroyed. onCreate reopens it from the saved type if needed.
        if( mDlgMeesage != null && mDlgMeesage.isShowing())
            mDlgMeesage.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        // Flag that onCreate checks to tell a bundle written here from no saved state.
        outState.putBoolean( "KEY_RECREATE", true );
        outState.putStringArrayList( "KEY_PASS_ARRAY", mPassArray );
        outState.putInt( "KEY_CURRENT_STATE", mCurrentState.ordinal() );
        outState.putInt( "KEY_FAIL_COUNT", mFailCount );
        // Saved only when set; on restore, getString then yields null for the reenter check.
        if( mInPutPass != null ) outState.putString( "KEY_INPUT_PASS", mInPutPass );

        // The dialog type is saved only while a dialog is visible, so a dismissed dialog is not
        // reopened.
        if( mDlgMeesage != null && mDlgMeesage.isShowing())
        {
            outState.putBoolean( "KEY_DLG_MESSAGE_SHOW", true );
            outState.putInt( "KEY_DLG_MESSAGE_TYPE", mDlgType );
        }

        super.onSaveInstanceState( outState );
    }
}
