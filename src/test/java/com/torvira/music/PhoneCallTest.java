/*
 * Checks that a phone call pauses playback and that the end of the call resumes it, by stepping
 * the SIM's call state through the TelephonyManager shadow while a track plays. The player's state
 * is read from PlayerMgr.INSTANCE after each step. The second half checks that a track the user
 * paused before the call is not resumed when the call ends.
 */
package com.torvira.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: a call pauses the playing track, and its end resumes it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {
	@Test
	public void callPausesAndItsEndResumes() throws Exception {
		Host host = AppRun.startPlaying();
		TelephonyManager phone = (TelephonyManager) host.current().getSystemService(Context.TELEPHONY_SERVICE);

		// Both ringing and a call in progress must leave the track paused; only the return to idle
		// resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(PlayerMgr.INSTANCE.isCurrMscPaused());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(PlayerMgr.INSTANCE.isCurrMscPaused());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(PlayerMgr.INSTANCE.isCurrMscPlaying());

		// The play button toggles, so this click pauses the track that the first call resumed.
		host.click(R.id.PlayerPlayBtn);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse("a track the user paused stays paused", PlayerMgr.INSTANCE.isCurrMscPlaying());
	}
}
