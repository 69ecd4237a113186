/*
 * Bridges native ad load results and schedule ticks to a single UI listener through one lazily
 * created shared instance. It keeps the last successfully loaded ad view so callers can reuse it
 * later. A failed load leaves that view as it was. Each callback is dropped when no UI listener is
 * set.
 */
package com.privenex.office.banner.external;

import android.view.View;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.service.schedule.PoScheduleListener;

public class EditorAdvertisementListener implements POAdvertisementInterface.NativeAdViewLoadResultListener, PoScheduleListener {
    private static EditorAdvertisementListener mInstance = null;

    public interface OnEditorAdvResultListener {
        void onSuccessLoadAd(View nativeAdView);
        void onFailLoadAd(View nativeAdView, POAdvertisementDefine.AdErrorResult errorResult);
        void onAdRefresh();
        void onAdClicked();
    }

    /**
     * Holds one listener at a time; setUIListener replaces any earlier listener.
     */
    private OnEditorAdvResultListener mListener;
    private View mView = null;


    // ======================================================================
    //  Singleton.
    // ======================================================================
    private EditorAdvertisementListener() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static EditorAdvertisementListener getInstance() {
        if(mInstance == null)
            mInstance = new EditorAdvertisementListener();

        return mInstance;
    }

    // ======================================================================
    //  View.
    // ======================================================================
    public void setUIListener(OnEditorAdvResultListener listener) {
        mListener = listener;
    }

    public void resetAdvView()  {
        mView = null;
    }

    public boolean hasAdvView() {
        return mView != null ? true : false;
    }

    public View getAdvView()    {
        return mView;
    }

    // ======================================================================
    //  Advertisement Listener.
    // ======================================================================
    @Override
    public void onSuccessLoadAd(POAdvertisementInterface obj, View view) {
        // The view is stored even when no UI listener is set. It is stored before the callback, so
        // the listener can already read it through getAdvView().
        mView = view;
        if(mListener != null)
            mListener.onSuccessLoadAd(view);
    }

    @Override
    public void onFailLoadNativeAd(POAdvertisementInterface obj, POAdvertisementDefine.AdErrorResult errorCode) {
        // The UI receives a null view, but the stored view is not cleared, so hasAdvView() can
        // stay true from an earlier success.
        if(mListener != null)
            mListener.onFailLoadAd(null, errorCode);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
        if(mListener != null)
            mListener.onAdClicked();
    }

    // ======================================================================
    //  onTick.
    // ======================================================================
    @Override
    public void OnTick() {
        // Each schedule tick is forwarded to the UI as an ad refresh request.
        if(mListener != null)
            mListener.onAdRefresh();
    }
}
