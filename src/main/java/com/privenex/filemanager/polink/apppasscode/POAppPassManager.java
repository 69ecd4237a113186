/*
 * Puts the app behind the passcode screen when it returns to the foreground after a set idle
 * interval. onBecameBackground records the pause time. onBecameForeground skips the launcher and
 * passcode activities, a single return after setReqOtherapp(true), and intents that look like they
 * come from another app. Otherwise it asks checkPoPasscodeSetting whether the lock is on and the
 * interval has passed, and if so starts ActPOPasscode. Callbacks arrive only after
 * settingApplicationBackgoundStateListener registers this object with the shared lifecycle
 * listener.
 */
package com.privenex.filemanager.polink.apppasscode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.privenex.CommonContext;
import com.privenex.common.PoLinkLifecycleListener;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActPOPasscode;
import com.privenex.service.launcher.ActLauncher;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class POAppPassManager implements PoLinkLifecycleListener.ApplicationBackgroundStateListener {

    private PoLinkLifecycleListener mLifecyleListener;

    /**
     * Stays 0 until the first background event, so before that the interval is measured from the
     * epoch and the lock triggers whenever the setting is on.
     */
    private long mPauseTime = 0;
    private boolean mIsPassManagerLock;
    private boolean mIsReqOtherapp;

    public POAppPassManager() {
        mLifecyleListener = CommonContext.getLifecycleListener();
    }

    public void settingApplicationBackgoundStateListener() {
        mLifecyleListener.addApplicationBackgroundStateListener(this);
    }

    public void removeApplicationBackgoundStateListener() {
        mLifecyleListener.removeApplicationBackgroundStateListener(this);
    }

    public boolean checkPoPasscodeSetting() {

        Context context = CommonContext.getApplicationContext();
        // This master switch lives in its own preference file; when it is off, no interval is
        // checked.
        SharedPreferences prefs = context.getSharedPreferences("LOCK_PREFERENCE", Activity.MODE_PRIVATE);
        boolean isSettingCheck = prefs.getBoolean("KEY_APPPASSCODE_SETTING", false);

        if( isSettingCheck == false ) {
            return false;
        }

        Calendar curCalendar = new GregorianCalendar();
        Calendar compareCalendar = new GregorianCalendar();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CommonContext.getApplicationContext());
        // The default is the "immediately" string resource; any non-numeric value, such as that
        // label, becomes a 100 ms grace period.
        String timeIntervalTerm = sharedPrefs.getString( "keyPasscodeInterval", context.getString(R.string.pass_code_immediately));

        long time = mPauseTime;

        compareCalendar.setTimeInMillis(time);

        if(isNumeric(timeIntervalTerm) == false)	{
            compareCalendar.add(Calendar.MILLISECOND, 100);
        }else  {
            // For example, "5" with a pause at 10:00 gives 10:05, so a return at 10:04 does not
            // lock and one at 10:06 does.
            int intervalTime = Integer.parseInt(timeIntervalTerm);
            compareCalendar.add(Calendar.MINUTE, intervalTime);
        }

        // Strictly later: a return at exactly the deadline does not lock.
        if(compareCalendar.getTimeInMillis() < curCalendar.getTimeInMillis()) {
            return true;
        }else  {
            return false;
        }
    }

    private boolean isNumeric(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    @Override
    public void onBecameForeground(Activity activity) {
        Intent intent = activity.getIntent();

        boolean checkMyActivity;
        // The launcher and the passcode screen never trigger the lock themselves.
        checkMyActivity = (activity instanceof ActLauncher);
        if( !checkMyActivity ) {
            checkMyActivity = (activity instanceof ActPOPasscode);
            if( checkMyActivity ) {
                return;
            }
        } else {
            return;
        }

        // The flag is cleared here, so it suppresses only one foreground transition.
        if( mIsReqOtherapp ) {
            mIsReqOtherapp = false;
            return;
        }

        if( checkOuterAppData(intent) ) {
            return;
        }

        if( checkPoPasscodeSetting() ) {
            Intent poIntent = new Intent(activity, ActPOPasscode.class);
            // The passcode screen receives its state as the enum's ordinal.
            poIntent.putExtra("STATE_ACTION", PoPasscodeDefine.PoPasscodeState.STATE_PASS_LOCK.ordinal());
            activity.startActivity(poIntent);
            mIsPassManagerLock = true;
        }
    }

    @Override
    public void onBecameBackground(Activity activity) {
        Calendar cal = new GregorianCalendar();

        cal.getTimeInMillis();
        mPauseTime = cal.getTimeInMillis();
    }

    /**
     * Setting this to true lets the next return to the foreground skip the passcode check once.
     */
    public void setReqOtherapp( boolean state ) {
        mIsReqOtherapp = state;
    }

    private boolean checkOuterAppData( Intent intent ) {
        boolean isOuterApp = false;
        if( intent != null ) {
            Bundle bundle = intent.getExtras();

            // Any intent extras at all count as outside data, not only ACTION_VIEW intents.
            if( Intent.ACTION_VIEW.equals(intent.getAction()) || bundle != null ) {
                isOuterApp = true;
            }
        }
        return isOuterApp;
    }
}
