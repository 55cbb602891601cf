/*
 * Pages through the bunch list in pages of five, checks that both page buttons wrap, and opens the
 * last bunch of page 1. It toggles that bunch's first track in the queue and steps next and
 * previous across the page boundary. It then plays the bunch and checks that its second track is
 * queued.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: bunches in pages of five that wrap around, a bunch's tracks, and stepping between bunches across pages. */
@RunWith(RobolectricTestRunner.class)
public class MusicBunchTest {

	/**
	 * Set by AppRun.start at the top of the test.
	 */
	private Host host;

	@Test
	public void pagesThroughBunchesAndTheirTracks() {
		host = AppRun.start();
		host.click(R.id.BtnNavYyb);
		host.runUntil(MusicBunchActivity.class, 5000);
		// Page 1 shows 5 rows and page 2 shows 2, so there are seven bunches, shown as 1/2 and
		// 2/2.
		host.runUntil(() -> AppRun.rows(host) == 5, 5000);
		assertEquals("1/2", AppRun.text(host, R.id.BunchPageInfo));
		assertEquals("清晨", AppRun.row(host, 0).iItemTitle);
		assertEquals("醒来时听的歌", AppRun.row(host, 0).iItemSubtitle);

		host.click(R.id.btnBunchNextPage);
		host.runUntil(() -> AppRun.text(host, R.id.BunchPageInfo).equals("2/2"), 5000);
		assertEquals(2, AppRun.rows(host));
		assertEquals("城市", AppRun.row(host, 0).iItemTitle);
		// Next from the last page wraps to 1/2, and previous from the first page wraps to 2/2.
		host.click(R.id.btnBunchNextPage);
		host.runUntil(() -> AppRun.text(host, R.id.BunchPageInfo).equals("1/2"), 5000);
		host.click(R.id.btnBunchPrevPage);
		host.runUntil(() -> AppRun.text(host, R.id.BunchPageInfo).equals("2/2"), 5000);
		host.click(R.id.btnBunchPrevPage);
		host.runUntil(() -> AppRun.text(host, R.id.BunchPageInfo).equals("1/2"), 5000);

		// Row 4 is the fifth and last bunch on page 1, 旅途, which has two tracks.
		AppRun.tapRow(host, 4);
		host.runUntil(MusicBunchDetailActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 2, 5000);
		assertEquals("旅途", AppRun.text(host, R.id.BunchDetWindowTitle));
		assertEquals("旅人", AppRun.row(host, 0).iItemTitle);
		AppRun.tapRow(host, 0);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10002));
		AppRun.tapRow(host, 0);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10002));

		// Next from the last bunch of page 1 reaches 城市, the first of page 2, and then 山水;
		// previous walks back across the page boundary to 旅途.
		host.click(R.id.btnBunchDetNextBunch);
		host.runUntil(() -> AppRun.text(host, R.id.BunchDetWindowTitle).equals("城市") && AppRun.row(host, 0).iItemTitle.equals("城市之光"), 5000);
		host.click(R.id.btnBunchDetNextBunch);
		host.runUntil(() -> AppRun.text(host, R.id.BunchDetWindowTitle).equals("山水"), 5000);
		host.click(R.id.btnBunchDetPrevBunch);
		host.runUntil(() -> AppRun.text(host, R.id.BunchDetWindowTitle).equals("城市"), 5000);
		host.click(R.id.btnBunchDetPrevBunch);
		host.runUntil(() -> AppRun.text(host, R.id.BunchDetWindowTitle).equals("旅途") && AppRun.row(host, 1).iItemTitle.equals("远方来信"), 5000);

		// Play all asks for confirmation; the second row turning selected marks that the whole
		// bunch has been queued.
		host.click(R.id.btnBunchDetPlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> AppRun.row(host, 1).iRightEdgeIcon == R.drawable.icon_select, 5000);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10007));
	}
}
