/*
 * Gives the same delayed or repeating OnTick callback using java.util.Timer, with each
 * Timer-thread run posted to a Handler so the listener is called on the Handler's thread. The
 * listener is held weakly and the timer is cancelled on the first tick that finds it missing.
 * startSchedule always cancels first and builds a fresh Timer and TimerTask, because a cancelled
 * Timer cannot be scheduled again.
 */
package com.privenex.service.schedule;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PoScheduler {

    /**
     * Built without a Looper argument, so it binds to the thread that constructs this object,
     * which must have a Looper.
     */
    private Handler 			mHandler 	= new Handler();
    private Timer				mTimer;
    private TimerTask			mTimerTask;
    private WeakReference<PoScheduleListener> 	mWeak;

    public void setListener(PoScheduleListener listener)
    {
        mWeak = new WeakReference<PoScheduleListener>(listener);
    }

    public void removeListener() {
        if (mWeak != null) {
            mWeak.clear();
        }
    }

    public void startSchedule(int iDelay, boolean isLoop)
    {
        cancel();

        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run()
            {
                // Moves the listener call off the Timer's background thread onto the Handler's
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (mWeak == null)
                        {
                            PoScheduler.this.cancel();
                        }
                        else
                        {
                            PoScheduleListener oListener = mWeak.get();
                            if (oListener != null )
                                oListener.OnTick();
                            else
                                PoScheduler.this.cancel();
                        }

                    }
                });
            }
        };

        // Looping runs the task at once and then every iDelay ms (1000 gives 0, 1000, 2000 ms);
        // one-shot runs once after iDelay. Timer rejects a negative delay, and a period of zero or
        // less, with IllegalArgumentException.
        if (isLoop)
            mTimer.schedule(mTimerTask, 0, iDelay);
        else
            mTimer.schedule(mTimerTask, iDelay);
    }

    public void cancel()
    {
        if (mTimer != null)
        {
            // Stops the Timer thread and drops cancelled tasks from its queue; nulling the fields
            // makes a repeated cancel a no-op.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
