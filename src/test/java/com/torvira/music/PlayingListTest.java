/*
 * Edits the play queue from its list screen: three tracks are queued, but only two files are on
 * the card, so the rows show playing, downloaded and waiting states. Tapping the waiting row is
 * refused, while tapping a downloaded row plays it. The delete helper drives the confirmation
 * dialog for a row, with or without removing the file, and the list is finally cleared. The row
 * counts and the PlayerMgr queue are checked after each change, so the steps depend on their
 * order.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J4: the play queue's rows and their states, tap to play, delete with or without the file, clear. */
@RunWith(RobolectricTestRunner.class)
public class PlayingListTest {

	private Host host;

	/**
	 * Builds the row's view through the adapter and clicks its right-edge icon, then sets the
	 * dialog's delete-file box to withFile and confirms. It returns once the list screen is
	 * current again.
	 */
	private void delete(int position, boolean withFile) {
		AppRun.list(host).getAdapter().getView(position, null, AppRun.list(host)).findViewById(R.id.ComplistItemImageRightEdge).performClick();
		host.idle();
		DelFileDlgActivity dialog = host.runUntil(DelFileDlgActivity.class, 5000);
		((CheckBox) dialog.findViewById(R.id.DelFileDlgChkDel)).setChecked(withFile);
		host.click(R.id.DelFileDlgBtnOk);
		host.runUntil(PlayingListActivity.class, 5000);
	}

	@Test
	public void showsAndEditsTheQueue() throws Exception {
		host = AppRun.start();
		File first = AppRun.putOnCard("track10001.wav", 12, "晴天的风", "周小舟", "风之旅");
		File second = AppRun.putOnCard("track10003.wav", 11, "夜航", "陈默", "夜航");
		host.run(3000);
		// Three tracks are queued but only two of them are on the card, which is what leaves the
		// third one waiting for its download.
		AppRun.queueFromCharts(host, 0, 0, 1, 2);
		host.runUntil(() -> PlayerMgr.INSTANCE.isCurrMscPlaying(), 5000);
		host.click(R.id.BtnNavPlayer);
		host.click(R.id.btnPlayerPlaylist);
		host.runUntil(PlayingListActivity.class, 5000);
		// The rows are waited for until all three exist and the third shows its waiting text,
		// because the states fill in over time.
		host.runUntil(() -> AppRun.rows(host) == 3 && "等待下载".equals(AppRun.row(host, 2).iItemSubtitleExt), 5000);
		assertEquals("正在播放", AppRun.row(host, 0).iItemSubtitleExt);
		assertEquals(R.drawable.icon_playing, AppRun.row(host, 0).iLeftEdgeIcon);
		assertEquals("已下载", AppRun.row(host, 1).iItemSubtitleExt);
		assertEquals(R.drawable.icon_waitting, AppRun.row(host, 2).iLeftEdgeIcon);

		// A track that has not been downloaded cannot start, and only a toast answers the tap.
		AppRun.tapRow(host, 2);
		assertEquals("此歌曲正在下载，无法开始播放", ShadowToast.getTextOfLatestToast());
		AppRun.tapRow(host, 1);
		assertEquals("夜航", PlayerMgr.INSTANCE.getPlayMusic().getTitle());
		assertTrue(PlayerMgr.INSTANCE.isCurrMscPlaying());
		host.runUntil(() -> "正在播放".equals(AppRun.row(host, 1).iItemSubtitleExt), 3000);

		// Deleting without the file removes only the row; the pause that follows gives any file
		// removal time to happen before the file is checked.
		delete(0, false);
		assertEquals(2, AppRun.rows(host));
		assertEquals("夜航", AppRun.row(host, 0).iItemTitle);
		host.run(1500);
		assertTrue(first.exists());
		// the playing track, with its file: only a track still waiting for its download is left
		delete(0, true);
		assertEquals(1, AppRun.rows(host));
		// The player's queue shrinks along with the list, and with the playing track gone nothing
		// plays.
		assertEquals(1, PlayerMgr.INSTANCE.getPlayList().size());
		assertFalse(PlayerMgr.INSTANCE.isCurrMscPlaying());
		// Removal of the file is waited for with a long limit, since it completes some time after
		// the dialog closes.
		host.runUntil(() -> !second.exists(), 40000);
		host.click(R.id.BtnNavPlayer);
		host.runUntil(PlayerActivity.class, 5000);
		// With no current track, the player shows its abnormal layout instead of the normal one.
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.PlayerAbnormalLayout).getVisibility());
		assertEquals(View.GONE, host.current().findViewById(R.id.PlayerNormalLayout).getVisibility());
		host.click(R.id.btnPlayerPlaylist);
		host.runUntil(PlayingListActivity.class, 5000);
		assertEquals("the queue is listed with no current track", 1, AppRun.rows(host));

		// Clearing the queue asks for confirmation first, and then empties both the list and the
		// player's queue.
		host.click(R.id.btnPlayingListClearList);
		AppRun.confirm(host);
		assertEquals(0, AppRun.rows(host));
		assertEquals("共0首歌曲", AppRun.text(host, R.id.tvPlayingListHederInfo));
		assertEquals(0, PlayerMgr.INSTANCE.getPlayList().size());
		assertFalse(PlayerMgr.INSTANCE.isCurrMscPlaying());
	}
}
