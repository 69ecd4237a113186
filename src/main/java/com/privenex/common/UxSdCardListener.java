/*
 * Tracks whether external storage is mounted. The flag is seeded from Environment when the object
 * is built, then kept current by media broadcasts once registerListener has registered this
 * receiver on the stored context. Mount and unmount broadcasts flip the flag and notify the
 * handler. unRegisterListener detaches the receiver and drops the handler.
 */
package com.privenex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

public class UxSdCardListener extends BroadcastReceiver {
	private UxSdCardHandler m_oHandler = null;
	private boolean m_bSdCardAvaliable = false;
	IntentFilter m_oIntentMediaFilter = null;
	Context	m_oActivity = null;
	
	public UxSdCardListener(Context activity, UxSdCardHandler handler) {
		// sd card 사용 가능 여부 초기화
		if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
			m_bSdCardAvaliable = true;
		else
			m_bSdCardAvaliable = false;
			
		m_oActivity = activity;
		
		// Handler 설정
		m_oHandler = handler;
		
		// Receiver 필터 구성
		m_oIntentMediaFilter = new IntentFilter( Intent.ACTION_MEDIA_MOUNTED );
		m_oIntentMediaFilter.addAction( Intent.ACTION_MEDIA_UNMOUNTED );
		m_oIntentMediaFilter.addAction( Intent.ACTION_MEDIA_SCANNER_STARTED );
		m_oIntentMediaFilter.addAction( Intent.ACTION_MEDIA_SCANNER_FINISHED );
		m_oIntentMediaFilter.addAction( Intent.ACTION_MEDIA_EJECT );
		// Media broadcasts carry a file URI as their data, and an IntentFilter with no data scheme
		// does not match intents that have data, so without this line none of the actions above
		// would arrive.
		m_oIntentMediaFilter.addDataScheme( "file" );
	}
	
	public void registerListener() {
		m_oActivity.registerReceiver( this, m_oIntentMediaFilter );
	}
	
	public boolean canUse() {
		return m_bSdCardAvaliable;
	}

	@Override
	public void onReceive( Context context, Intent intent) {
		if( null == intent )
			return;
		
		String action = intent.getAction();
		// Only unmount and mount change the flag; scanner and eject actions are delivered but fall
		// through. The handler gets true on unmount and false on mount.
		if ( action.equals( Intent.ACTION_MEDIA_UNMOUNTED ) ) {
			m_bSdCardAvaliable = false;
			if( m_oHandler != null )
				m_oHandler.onSdCardStatusChanged( true );
		}
		else if ( action.equals( Intent.ACTION_MEDIA_MOUNTED ) ) {
			m_bSdCardAvaliable = true;
			if( m_oHandler != null )
				m_oHandler.onSdCardStatusChanged( false );
		}
	}
	
	public void unRegisterListener() {		
		m_oActivity.unregisterReceiver( this );
		// The handler is cleared so this object no longer holds it once detached.
		m_oHandler = null;
	}
}
