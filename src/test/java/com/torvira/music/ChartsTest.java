/*
 * Lists the three charts, opens the first, and checks a row's number, title, artist and downloaded
 * marker. It toggles a track into and out of the queue, steps to the previous and next chart, and
 * then plays the whole chart. The title helper tells which chart the prev and next buttons landed
 * on, and the list waits make sure the rows read belong to the new chart.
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
import org.robolectric.shadows.ShadowToast;

/** J5: the charts, a chart's tracks in and out of the queue, play all, and stepping between charts. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	/**
	 * Set by AppRun.start at the top of the test; title reads through it.
	 */
	private Host host;

	/**
	 * Reads the chart detail heading, which changes with the prev and next buttons.
	 */
	private String title() {
		return ((TextView) host.current().findViewById(R.id.BoardDetWindowTitle)).getText().toString();
	}

	@Test
	public void browsesChartsAndQueuesTheirTracks() throws Exception {
		host = AppRun.start();
		// This file goes on the card before the chart opens, so its row, the second of the first
		// chart, shows 已下载 while the first row's marker is empty.
		AppRun.putOnCard("track10003.wav", 11, "夜航", "陈默", "夜航");
		host.click(R.id.BtnNavPlayBoard);
		host.runUntil(PlayBoardActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3, 5000);
		assertEquals("新歌抢先听", AppRun.row(host, 0).iItemTitle);
		assertEquals("24小时人气歌曲", AppRun.row(host, 2).iItemTitle);

		AppRun.tapRow(host, 0);
		host.runUntil(PlayBoardDetailActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 6, 5000);
		assertEquals("新歌抢先听", title());
		assertEquals("2", AppRun.row(host, 1).iItemNumber);
		assertEquals("夜航", AppRun.row(host, 1).iItemTitle);
		assertEquals("陈默", AppRun.row(host, 1).iItemSubtitle);
		assertEquals("已下载", AppRun.row(host, 1).iItemSubtitleExt);
		assertEquals("", AppRun.row(host, 0).iItemSubtitleExt);

		// The first tap queues the track with a toast and the selected icon; the second tap
		// removes it and sets the icon to -1, meaning no icon.
		AppRun.tapRow(host, 0);
		assertEquals(host.current().getString(R.string.TipMusicAddToList), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_select, AppRun.row(host, 0).iRightEdgeIcon);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10001));
		AppRun.tapRow(host, 0);
		assertEquals(-1, AppRun.row(host, 0).iRightEdgeIcon);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10001));

		// Previous from the first chart wraps to 24小时人气歌曲, the last of the three; next from there
		// wraps back to the first.
		host.click(R.id.btnBoardDetPrevBoard);
		host.runUntil(() -> title().equals("24小时人气歌曲") && AppRun.row(host, 0).iItemTitle.equals("慢慢"), 5000);
		host.click(R.id.btnBoardDetNextBoard);
		host.runUntil(() -> title().equals("新歌抢先听") && AppRun.row(host, 0).iItemTitle.equals("晴天的风"), 5000);

		host.click(R.id.btnBoardDetPlayAll);
		AppRun.confirm(host);
		// The queue size and the row icons are waited on separately, then all six rows are checked
		// as selected.
		host.runUntil(() -> PlayerMgr.INSTANCE.getPlayList().size() == 6, 5000);
		host.runUntil(() -> AppRun.row(host, 5).iRightEdgeIcon == R.drawable.icon_select, 5000);
		for (int i = 0; i < 6; i++) {
			assertEquals(R.drawable.icon_select, AppRun.row(host, i).iRightEdgeIcon);
		}
	}
}
