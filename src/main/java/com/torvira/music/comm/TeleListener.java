/*
 * Pauses playback when a call rings or is answered while music is playing, and resumes it when the
 * call state returns to idle. The PhoneMgr.iIsPausedByCall flag makes it resume only playback that
 * it paused itself.
 */
package com.torvira.music.comm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** 来电或通话时暂停播放，通话结束后恢复播放。 */
class TeleListener extends PhoneStateListener {
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
    switch (state) {
	    case TelephonyManager.CALL_STATE_IDLE:
	    	if (PhoneMgr.INSTANCE.iIsPausedByCall) {
		    	// The flag is cleared before play, so a later idle state does not restart
		    	// playback.
		    	PhoneMgr.INSTANCE.iIsPausedByCall = false;
		    	PlayerMgr.INSTANCE.playInSysPlayer();
		    } 
	        break;
	    case TelephonyManager.CALL_STATE_OFFHOOK:
	    	if (PlayerMgr.INSTANCE.isCurrMscPlaying()) {
	    		PhoneMgr.INSTANCE.iIsPausedByCall = true;
	    		PlayerMgr.INSTANCE.pauseInSysPlayer();
	    	}
	        break;
	    case TelephonyManager.CALL_STATE_RINGING:
	    	if (PlayerMgr.INSTANCE.isCurrMscPlaying()) {
	    		PhoneMgr.INSTANCE.iIsPausedByCall = true;
	    		PlayerMgr.INSTANCE.pauseInSysPlayer();
	    	}
	        break;
        default:
	    	break;
    }
  }
}
