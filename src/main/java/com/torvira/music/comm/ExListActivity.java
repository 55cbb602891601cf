/*
 * Base for list screens. It makes itself UiCommon's current activity on each resume, reports its
 * destruction, and sends the back key to UiCommon first. It registers a call-state listener at
 * creation when another activity is already current and removes it on destroy. iCallBackReceiver
 * is created together with the activity, so it is bound to the thread that constructs it. The
 * download thread posts error tips through it, and iHandler carries download-refresh messages.
 */
package com.torvira.music.comm;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

/**
 * List class
 */
public class ExListActivity extends ListActivity {
	
	/** Call back handler */
	public Handler iCallBackReceiver = new Handler() ;
	
	/** Message Handler */
	public Handler iHandler ;
	
	/** The call-state listener this screen registered, removed again when it is destroyed. */
	private TeleListener iTeleListener ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if ( UiCommon.INSTANCE.getCurrActivity() != null ) {
			TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyMgr.getNetworkOperatorName();
			telephonyMgr.listen(iTeleListener = new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}
		super.onCreate(savedInstanceState) ;
	}

	@Override
	protected void onDestroy() {
		UiCommon.INSTANCE.doOnActivityDestroy(this) ;
		if ( iTeleListener != null ) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(iTeleListener, PhoneStateListener.LISTEN_NONE) ;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// processBackKey returning true consumes the key. Otherwise the default back handling
		// runs.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( !UiCommon.INSTANCE.processBackKey() ) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true ;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		UiCommon.INSTANCE.setCurrActivity(this) ;
		super.onResume();
	}
	
}
