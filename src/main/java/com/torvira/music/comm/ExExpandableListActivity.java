/*
 * Base for expandable-list screens. It makes itself UiCommon's current activity on each resume,
 * reports its destruction to UiCommon, and gives UiCommon the first chance at the back key. A
 * call-state listener is registered before super.onCreate, and only if another activity is already
 * current. It is removed on destroy. The handler is protected, so only subclasses and same-package
 * classes can set it.
 */
package com.torvira.music.comm;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

public class ExExpandableListActivity extends ExpandableListActivity {
	
	 /** Message Handler */
	protected Handler iHandler ;
	
	/** The call-state listener this screen registered, removed again when it is destroyed. */
	private TeleListener iTeleListener ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if ( UiCommon.INSTANCE.getCurrActivity() != null ) {
			TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE) ;
			telephonyMgr.listen(iTeleListener = new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE) ;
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
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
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
