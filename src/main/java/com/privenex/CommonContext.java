/*
 * Holds process-wide static state: the application context, the notification center, the network
 * status receiver, the lifecycle listener, the app passcode manager and references to two
 * activities. initialize must run first. Most accessors throw UnsupportedOperationException while
 * the stored context is null, which is the case both before initialize and after terminate.
 * initialize registers the network receiver and starts the notification center's broadcast
 * receiver on the given context. terminate unregisters both through that same stored context.
 */
package com.privenex;

import android.app.Activity;
import android.content.Context;

import com.privenex.common.PoLinkLifecycleListener;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.NetworkStatusReceiver;
import com.privenex.filemanager.polink.apppasscode.POAppPassManager;
import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * @brief CommonContext class
 * application 에서 사용하는 공통값들 저장.
 */
public class CommonContext {
    /**
     * Also serves as the initialized flag: the guarded getters and setters check it for null.
     */
    private static Context mContext;

    protected static POAppPassManager mAppPassManager;

    protected static Activity mEditViewer;
    protected static Activity mFmActivity;

    protected static NotificationCenter mNotiCenter;


    protected static NetworkStatusReceiver m_broadCastNetworkReceiver;

    protected static PoLinkLifecycleListener mPoLInkLifecyleListener;

    public static boolean init_web_registered = false;

    public static void initialize(Context context) {
        CMLog.d("LC", "CommonContext() - initialize()");
        mContext = context;

        // Called only to obtain the engine interface instance with this context; the returned
        // instance is not kept here.
        CoCoreFunctionInterface.getInstance(mContext);

        mNotiCenter = new NotificationCenter();
        mNotiCenter.StartObserving(mContext);

        TargetScreenDpi.setDensityDpi(mContext);

        // Registered on the passed context, which is the same object as mContext, so the
        // unregister in terminate matches this call.
        m_broadCastNetworkReceiver = new NetworkStatusReceiver(context);
        context.registerReceiver( m_broadCastNetworkReceiver, m_broadCastNetworkReceiver.getIntentFilter() );
        
        mPoLInkLifecyleListener = new PoLinkLifecycleListener();
        mAppPassManager = new POAppPassManager();
    }

    /**
     * A second call throws, because the first call sets mContext to null. Stopping the center also
     * clears and drops its observer map, so later add, remove and dispatch calls on it do nothing.
     */
    public static void terminate() {

        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        mNotiCenter.StopObserving( mContext );
        mNotiCenter = null;

        mContext.unregisterReceiver( m_broadCastNetworkReceiver );
        mContext = null;
    }

    public static Context getApplicationContext() {

        if( mContext == null ){
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        return mContext;
    }

    public static boolean isEditViewerRunning() {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        // True whenever the last setEditViewer call passed a non-null activity.
        return mEditViewer != null ? true : false;
    }

    public static void setEditViewer(Activity activity) {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        // Passing null clears the reference, and isEditViewerRunning then returns false.
        mEditViewer = activity;
    }

    public static Activity getEditViewer() {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        return mEditViewer;
    }

    public static void setFmActivity(Activity activity) {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        mFmActivity = activity;
    }

    public static Activity getFmActivity() {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        return mFmActivity;
    }

    public static NotificationCenter getNotiCenter() {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        return mNotiCenter;
    }

    public static POAppPassManager getAppPassManager() {
        if (mContext == null) {
            throw new UnsupportedOperationException("Required initalize was not excuted");
        }

        return mAppPassManager;
    }

    // Note. Network Status Listener
    public static void addNetworkStatusListener(NetworkStatusReceiver.NetworkStatusListener networkStatusListener ){
        // Unlike the getters, there is no initialize check here; before initialize the receiver
        // field is null and this call throws NullPointerException.
        m_broadCastNetworkReceiver.addNetworkStatusListener( networkStatusListener );
    }

    public static void removeNetworkStatusListener(NetworkStatusReceiver.NetworkStatusListener networkStatusListener ){
        m_broadCastNetworkReceiver.removeNetworkStatusListener( networkStatusListener );
    }

    public static PoLinkLifecycleListener getLifecycleListener( ){
        // Not guarded either: this returns null before initialize and still returns the old
        // listener after terminate, because terminate does not clear the field.
        return mPoLInkLifecyleListener;
    }
}
