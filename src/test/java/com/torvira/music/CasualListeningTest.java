/*
 * Opens the casual-listening list from the player's 随便听听 button, checks its five rows, and toggles
 * one track into and out of the play queue. It then plays all and checks that the queue holds all
 * five tracks. Each tap flips a row's queue membership, so two taps leave the queue as it was.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the player's 随便听听 button opens the casual-listening list; add, remove and play all. */
@RunWith(RobolectricTestRunner.class)
public class CasualListeningTest {
	@Test
	public void opensTheCasualListFromThePlayer() {
		Host host = AppRun.start();
		host.click(R.id.btnPlayerSBTT);
		host.runUntil(SpclMusicDetailActivity.class, 5000);
		// Waiting for exactly five rows ensures the list has loaded before any row is read.
		host.runUntil(() -> AppRun.rows(host) == 5, 5000);
		assertEquals("随便听听", ((TextView) host.current().findViewById(R.id.SpclMscDtlWndTitle)).getText().toString());
		assertEquals("城市之光", AppRun.row(host, 0).iItemTitle);
		assertEquals("晴天的风", AppRun.row(host, 4).iItemTitle);

		AppRun.tapRow(host, 1);
		assertEquals(R.drawable.icon_select, AppRun.row(host, 1).iRightEdgeIcon);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10018));
		AppRun.tapRow(host, 1);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10018));

		// Play all asks for confirmation first; the last row's icon turning selected marks that
		// every row has been queued.
		host.click(R.id.btnSpclMscDtlPlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> AppRun.row(host, 4).iRightEdgeIcon == R.drawable.icon_select, 5000);
		assertEquals(5, PlayerMgr.INSTANCE.getPlayList().size());
	}
}
