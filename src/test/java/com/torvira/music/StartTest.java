/*
 * Starts the app from an empty card with the update server unreachable and follows it from the
 * splash screen to the player. Along the way it checks the version text, the last status line,
 * that no update dialog appears, that the empty player shows its abnormal layout, and that
 * start-up has created the media folder. Every log line is then checked to make sure none of them
 * contains the SIM's IMSI.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torvira.music.comm.PhoneMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** J1: the splash with its version, start-up with the update server down, then the player. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsFromTheSplashToTheEmptyPlayer() {
		// Clearing the card first makes the later check prove that start-up itself creates the
		// media folder.
		AppRun.clearCard();
		Host host = new Host();
		RootActivity root = (RootActivity) host.launch();
		assertEquals("Ver. 1.0.0", ((TextView) root.findViewById(R.id.RootVersionInfoTv)).getText().toString());

		// Start-up is given up to 60 seconds to reach the player; the splash screen's status line
		// keeps the last message it showed.
		PlayerActivity player = host.runUntil(PlayerActivity.class, 60000);
		assertEquals("载入播放器界面...", ((TextView) root.findViewById(R.id.RootStatusInfoTv)).getText().toString());
		assertNull("no update is offered while the update server is down", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, player.findViewById(R.id.PlayerAbnormalLayout).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.PlayerNormalLayout).getVisibility());
		assertTrue(AppRun.MEDIA.isDirectory());
		// Every line logged during start-up is searched for the IMSI string.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the SIM's identifiers stay out of the log", item.msg.contains(PhoneMgr.INSTANCE.iIMSI));
		}
	}
}
