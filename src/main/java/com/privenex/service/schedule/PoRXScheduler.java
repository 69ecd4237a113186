/*
 * Fires a listener's OnTick on the Android main thread after a delay, once or repeatedly, using
 * RxJava timers that run on the io scheduler. The listener is reached only through a
 * WeakReference, so each tick looks it up and unsubscribes the timer once it is gone or was never
 * set. startSchedule cancels any earlier subscription first, so one instance drives at most one
 * timer.
 */
package com.privenex.service.schedule;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PoRXScheduler {
    /**
     * Weak, so a scheduled timer does not keep the listener alive.
     */
    private WeakReference<PoScheduleListener> 	mWeak;
    private Subscription subscription;

    public void setListener(PoScheduleListener listener) {
        mWeak = new WeakReference<>(listener);
    }

    public void removeListener() {
        if (mWeak != null) {
            mWeak.clear();
        }
    }

    /**
     * iDelay is in milliseconds; with isLoop, interval first emits after iDelay and then every
     * iDelay (500 gives ticks at 500, 1000, 1500 ms), otherwise timer emits once at 500.
     */
    public void startSchedule(int iDelay, boolean isLoop) {
        cancel();

        if (isLoop) {
            subscription = Observable.interval(iDelay, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSubscribe());
        } else {
            subscription = Observable.timer(iDelay, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSubscribe());

        }
    }

    public void cancel() {
        // Guards a one-shot timer that has already completed and unsubscribed itself.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private Action1<Long> getSubscribe() {

        return iTick -> {
            if (mWeak == null) {
                cancel();
            } else {
                // Null once removeListener cleared the reference or the listener was collected;
                // the timer then stops itself.
                PoScheduleListener oListener = mWeak.get();
                if (oListener != null) {
                    oListener.OnTick();
                } else {
                    cancel();
                }
            }
        };
    }
}
