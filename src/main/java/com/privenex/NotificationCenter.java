/*
 * Sends two kinds of events to registered observers; each observer subscribes with a bitmask of
 * NOTIFY_ flags. Observers are kept in a map from callback to its accumulated mask. Wi-Fi display
 * broadcasts received after StartObserving produce NOTIFY_ALLSHARECAST_CONNECTED calls, and
 * orientationChanged, called from outside, produces NOTIFY_ORIENTATION_CHANGED calls.
 * StopObserving unregisters the receiver and sets the map to null, after which adding, removing
 * and dispatching do nothing.
 */
package com.privenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationCenter
{
	//Notification Flag
	protected static int NOTIFY_NONE	= 0x00; 
	/**
	 * Each flag is a distinct bit so flags combine with |; NOTIFY_ALL is 0x03.
	 */
	public final static int NOTIFY_ORIENTATION_CHANGED	= 0x01; 
	public final static int NOTIFY_ALLSHARECAST_CONNECTED = 0x01 << 1;
	public final static int NOTIFY_ALL = NOTIFY_ORIENTATION_CHANGED | NOTIFY_ALLSHARECAST_CONNECTED;
	
	// 알림 ID
	public static final int PUSH_NOTIFICATION_NOTICE_ID = -10000;
	public static final int PUSH_NOTIFICATION_COWORK_ID = -10001;
	public static final int DOCUMET_RECORDER_TIME_ID = -10002;
	
	
	// ObserverItem
	protected class ObserverItem
	{
		/**
		 * Accumulated subscription mask for one callback.
		 */
		int mWhat;

		public ObserverItem( int what )
		{
			mWhat = what;
		}
	}
	
	// Delegate
	public interface OnNotiFromNotiCenter
	{
		void onNotiFromNotiCenter( int what, Object... values ); 
	}
	
	/**
	 * Keyed by callback, so registering the same callback twice merges the masks instead of adding
	 * a second entry.
	 */
	private Map<OnNotiFromNotiCenter, ObserverItem> mObservers = new HashMap<OnNotiFromNotiCenter, ObserverItem>();
	
	private BroadcastReceiver mAllShareCastReceiver;

	public void StartObserving( Context context ) {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.WIFI_DISPLAY");
		
		mAllShareCastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if ("android.intent.action.WIFI_DISPLAY".equals(intent.getAction())) {
					// A state of 1 is reported as connected (true) and 0 as disconnected (false).
					// Any other value is ignored, including the -1 default used when the extra is
					// missing.
					int extra = intent.getIntExtra("state", -1);
					if (extra != 1 && extra != 0)
						return;

					if (mObservers != null) {
						Set<OnNotiFromNotiCenter> set = mObservers.keySet();
						Iterator<OnNotiFromNotiCenter> it = set.iterator();
						while ( it.hasNext()) {
							OnNotiFromNotiCenter OnNotiFromNotiCenter = it.next();
							ObserverItem oInItem = mObservers.get( OnNotiFromNotiCenter );
						    	if( ( oInItem.mWhat & NOTIFY_ALLSHARECAST_CONNECTED ) != 0 )
						    	{
						    		// The Boolean arrives as values[0].
						    		OnNotiFromNotiCenter.onNotiFromNotiCenter( NOTIFY_ALLSHARECAST_CONNECTED, extra == 1 ? true : false );
						    	}
						    }
					}
				}
				
			}
		};
		context.registerReceiver(mAllShareCastReceiver, filter);
		
	}
	
	public void StopObserving( Context context )
	{
		// Must use the context passed to StartObserving; the platform throws
		// IllegalArgumentException when asked to unregister a receiver that is not registered
		// there.
		context.unregisterReceiver( mAllShareCastReceiver );
		
		mObservers.clear();
		mObservers = null;
	}
	
	/**
	 * Example: addObserver(1, c) followed by addObserver(2, c) leaves one entry for c with mask 3.
	 * A null callback is ignored.
	 */
	public void addObserver( int what, OnNotiFromNotiCenter c )
	{
		if( mObservers != null && c != null )
		{
			ObserverItem oi = mObservers.get( c );
			if( oi == null )
				mObservers.put( c, new ObserverItem( what ) );
			else
				oi.mWhat |= what;
		}
	}
	
	public void removeObserver( int what, OnNotiFromNotiCenter c )
	{
		if( mObservers != null && c != null )
		{
			ObserverItem oi = mObservers.get( c );
			if( oi != null )
			{
				// Example: a mask of 3 with flag 1 removed leaves 2, so c stays. Removing 2 then
				// leaves 0 (NOTIFY_NONE), and c is dropped from the map.
				oi.mWhat &= ~what;
				
				if( oi.mWhat == NOTIFY_NONE )
					mObservers.remove( c );
			}
		}
	}
	
	//Device Orientation이 변경됐을때
	public void orientationChanged( Configuration newConfig )
	{
		if( mObservers != null ) {
		    Set<OnNotiFromNotiCenter> set = mObservers.keySet();
		    Iterator<OnNotiFromNotiCenter> it = set.iterator();
		    while ( it.hasNext()) {
		    	OnNotiFromNotiCenter OnNotiFromNotiCenter = it.next();
		    	ObserverItem oInItem = mObservers.get( OnNotiFromNotiCenter );
		    	if( ( oInItem.mWhat & NOTIFY_ORIENTATION_CHANGED ) != 0 )
		    	{
		    		// The new Configuration arrives as values[0].
		    		OnNotiFromNotiCenter.onNotiFromNotiCenter( NOTIFY_ORIENTATION_CHANGED, newConfig );
		    	}
		    }
		}
	}
}
