/*
 * Pays, queues two tracks from the first chart, and confirms the unfinished-download dialog that
 * the player screen shows. It then follows the second queued track's row on the playing list from
 * a percentage to 已下载. The card starts empty, so ending with exactly two files shows that only the
 * two queued downloads were written.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** J9: with a paid account, queued tracks download one after another, with their progress in the lists. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Test
	public void queuedTracksDownloadInTheBackground() {
		Host host = AppRun.start();
		// Paying first makes the account valid; an unpaid account gets no downloads.
		AppRun.pay(host);
		AppRun.queueFromCharts(host, 0, 1, 2);
		host.click(R.id.BtnNavPlayer);
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(host.current().getString(R.string.UnfinishedDLMsg)), 5000);
		AppRun.confirm(host);

		host.click(R.id.btnPlayerPlaylist);
		host.runUntil(PlayingListActivity.class, 5000);
		// The progress text must match 下载中 followed by a whole percentage, for example 下载中 40%;
		// row 1 is the second queued track.
		host.runUntil(() -> AppRun.rows(host) == 2 && AppRun.row(host, 1).iItemSubtitleExt != null
				&& AppRun.row(host, 1).iItemSubtitleExt.matches("下载中 \\d+%"), 20000);
		assertEquals(R.drawable.icon_downloading, AppRun.row(host, 1).iLeftEdgeIcon);
		host.runUntil(() -> "已下载".equals(AppRun.row(host, 1).iItemSubtitleExt), 20000);
		assertTrue(new File(AppRun.MEDIA, "track10003.wav").isFile());
		assertTrue(new File(AppRun.MEDIA, "track10005.wav").isFile());
		assertEquals(2, AppRun.MEDIA.list().length);
	}
}
