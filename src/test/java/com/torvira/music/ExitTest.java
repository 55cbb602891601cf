/*
 * Starts with a track playing and presses Back on the player twice. After the first press,
 * cancelling the exit dialog leaves the same activity on top with playback running. After the
 * second press, confirming kills the process, finishes the player and ends the media player. The
 * media player is read from a private PlayerMgr field by reflection.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/** J18: Back on the player asks; cancel stays, confirm stops the player and ends the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void backAsksAndConfirmEndsTheApp() throws Exception {
		Host host = AppRun.startPlaying();
		PlayerActivity player = (PlayerActivity) host.current();

		// onKeyDown returning true means the Back press was consumed, showing the exit dialog
		// instead of closing the screen.
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(player.getString(R.string.ExitAlertMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After cancelling, half a second of running gives the app time to act before the check
		// that nothing changed.
		AppRun.answer(host, DialogInterface.BUTTON_NEGATIVE);
		host.run(500);
		assertTrue(host.current() == player && PlayerMgr.INSTANCE.isCurrMscPlaying());

		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.confirm(host);
		// Robolectric's process shadow records the kill of the current pid without ending the test
		// JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(player.isFinishing());
		// The media player is private to PlayerMgr and is read by reflection; END is the state of
		// a released MediaPlayer.
		Field f = PlayerMgr.class.getDeclaredField("iMediaPlayer");
		f.setAccessible(true);
		ShadowMediaPlayer mp = shadowOf((MediaPlayer) f.get(PlayerMgr.INSTANCE));
		assertEquals(ShadowMediaPlayer.State.END, mp.getState());
	}
}
