/*
 * Sets up application-wide services when the process starts and releases them when it terminates.
 * onCreate stores the application context, creates a high-importance notification channel named
 * after the app, and then calls CommonContext.initialize. That call builds the shared lifecycle
 * listener, which is then used twice: this class subscribes to its background-state events, and it
 * is registered as the activity lifecycle callback. The method then checks the log enablers,
 * creates the web storage and global broadcast registers, counts the launch and records a start
 * event. onTerminate undoes the CommonContext, web storage and broadcast setup.
 */
package com.privenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.common.CoLog;
import com.privenex.common.PoLinkLifecycleListener;
import com.privenex.common.util.CMLog;
import com.privenex.dex.SecDexLoader;
import com.privenex.filemanager.PoAutoSyncLogUtils;
import com.privenex.filemanager.polink.POCloudConfig;
import com.privenex.filemanager.webstorage.WebStorageRegister;
import com.privenex.httpmodule.common.PoHttpLogger;
import com.privenex.huaweianalytics.HuaweiAnalyticsUtil;

/**
 * AppPOCloudBase 클래스
 * Application 베이스 클래스
 *
 * @brief Application base class
 */

public class AppPOCloudBase extends Application implements PoLinkLifecycleListener.ApplicationBackgroundStateListener, SecDexLoader.OnSecDexLoadedListener {
    /**
     * @brief application context
     */
    protected static Context mAppContext;

    protected GlobalBroadcastReceiverRegister mGlobalBroadcastReceiverRegister;
    protected WebStorageRegister mWebStorageRegister;

    @Override
    public void onCreate() {
        Log.i("KJS", "[AppPOCloudBase] onCreate()");
        CMLog.d("LC", "AppPOCloudBase() - onCreate()");
        super.onCreate();

        // Static, so code without a Context can reach it; it is set before any helper below
        // receives it.
        mAppContext = getApplicationContext();
        androidx.core.app.NotificationManagerCompat.from(this).createNotificationChannel(new androidx.core.app.NotificationChannelCompat.Builder("2342", androidx.core.app.NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(com.privenex.office.reader.team.R.string.app_name)).build());

        CommonContext.initialize(mAppContext);

        // Must follow initialize, because getLifecycleListener returns the listener created there
        // and returns null before it.
        CommonContext.getLifecycleListener().addApplicationBackgroundStateListener(this);

        PoHttpLogger.getInstance().checkOuterLogEnabler();
        CoLog.checkOuterLogEnabler();
        CMLog.checkOuterLogEnabler();

        PoAutoSyncLogUtils.checkOuterLogEnabler();
        PoAdLogUtils.checkOuterLogEnabler();

        // web storage 초기화
        mWebStorageRegister = new WebStorageRegister( mAppContext );

        // Note. 글로벌 BroadcastReceiver 등록
        mGlobalBroadcastReceiverRegister = new GlobalBroadcastReceiverRegister( mAppContext );
        // The register is kept in a field because onTerminate unregisters through this same
        // instance.
        mGlobalBroadcastReceiverRegister.registerGlobalBroadcastRecevier();

        // Note. Application 실행 count 값을 올려주기
        POCloudConfig.addLaunchCount( mAppContext );

        // Note. Activity 라이프사이클 콜백 등록
        registerActivityLifecycleCallbacks( CommonContext.getLifecycleListener() );

        // Note. 앱 시작 이벤트 기록
        HuaweiAnalyticsUtil.addFirebaseAnalyticsEvent(this, "$StartApp", null);
    }

    /**
     * Empty here; a subclass can override these to react to the app going to the foreground or
     * background.
     */
    @Override
    public void onBecameForeground(Activity activity) {
    }

    @Override
    public void onBecameBackground(Activity activity) {

    }

    @Override
    public void onTerminate() {
        Log.i("KJS", "[AppPOCloudBase] onTerminate()");
        CMLog.d("LC", "AppPOCloudBase() - onTerminate()");
        // Runs first to release the notification center and network receiver that
        // CommonContext.initialize registered; after this, CommonContext getters throw.
        CommonContext.terminate();

        // Note. Web Storage UnRegister
        mWebStorageRegister.release();

        // Note. Broadcast Receiver UnRegister
        mGlobalBroadcastReceiverRegister.unregistGlobalBroadcastRecevier();

        super.onTerminate();
    }

    @Override
    public void OnSecDexLoaded() {

    }
}
