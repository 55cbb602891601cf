/*
 * Puts three files on the card, launches the app, and checks the song, album and artist counts on
 * the local music screen. It then adds a file and rescans, and deletes tracks from an album list,
 * an artist list and the all-songs list, checking that the files go and the counts fall. It queues
 * and unqueues a track, plays all, and finally empties the card and rescans to zero. rowTitled
 * finds rows by title, delete goes through a row's icon and the confirm dialog, and open and back
 * move between the list screens.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J10: counts of the audio files on the card, rescan, all songs, by album, by artist, queue and delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

	/**
	 * Set when the app is launched by hand in the test; every helper reads through it.
	 */
	private Host host;

	/**
	 * Searches the rows in order for the first exact title match; if none matches, it fails with
	 * host.describe() so the error shows what was on screen.
	 */
	private int rowTitled(String title) {
		for (int i = 0; i < AppRun.rows(host); i++) {
			if (AppRun.row(host, i).iItemTitle.equals(title)) {
				return i;
			}
		}
		throw new AssertionError(title + " not listed:\n" + host.describe());
	}

	/**
	 * Reads the song-count heading of the music list screen.
	 */
	private String header() {
		return ((TextView) host.current().findViewById(R.id.TotalCountWindowTitle)).getText().toString();
	}

	/** Deletes the listed track through its delete icon and the dialog. */
	private void delete(String title) {
		// Builds the row's view through the adapter and clicks its right-edge icon, which starts
		// deletion; host.idle lets the dialog open.
		int row = rowTitled(title);
		AppRun.list(host).getAdapter().getView(row, null, AppRun.list(host)).findViewById(R.id.ComplistItemImageRightEdge).performClick();
		host.idle();
		// runUntil returns the dialog activity, whose message must name the title in 《》.
		DelFileDlgActivity dialog = host.runUntil(DelFileDlgActivity.class, 5000);
		assertEquals("确定要删除歌曲《" + title + "》及其文件吗？",
				((TextView) dialog.findViewById(R.id.DelFileDlgConfMsg)).getText().toString());
		host.click(R.id.DelFileDlgBtnOk);
		// Confirming returns to the music list, whose heading and rows then reflect the deletion.
		host.runUntil(MusicListActivity.class, 5000);
	}

	/**
	 * Opens a row by title and waits until the new screen's list has an adapter, so callers can
	 * read rows right away.
	 */
	private void open(String title, Class<? extends android.app.Activity> screen) {
		AppRun.tapRow(host, rowTitled(title));
		host.runUntil(screen, 5000);
		host.runUntil(() -> AppRun.list(host).getAdapter() != null, 5000);
	}

	/**
	 * Presses a back button and waits for the expected previous screen.
	 */
	private void back(int button, Class<? extends android.app.Activity> screen) {
		host.click(button);
		host.runUntil(screen, 5000);
	}

	@Test
	public void browsesAndEditsTheTracksOnTheCard() throws Exception {
		// The files must be on the card before launch, and AppRun.start clears the card, so this
		// test launches the app itself.
		AppRun.clearCard();
		File first = AppRun.putOnCard("track10001.wav", 12, "晴天的风", "周小舟", "风之旅");
		File second = AppRun.putOnCard("track10002.wav", 10, "旅人", "周小舟", "风之旅");
		File own = AppRun.putOnCard("home.wav", 5, "自己录的歌", "我", "家庭录音");
		host = new com.torvira.music.stubs.Host();
		host.launch();
		host.runUntil(PlayerActivity.class, 60000);
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 0);
		host.runUntil(LocalMusicActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3, 5000);
		// Three files give 3 songs; 风之旅 is shared by two of them, making 2 albums, and 周小舟 sings
		// both, making 2 artists.
		assertEquals("共3首歌曲", AppRun.row(host, 0).iItemSubtitle);
		assertEquals("共2个专辑", AppRun.row(host, 1).iItemSubtitle);
		assertEquals("共2位歌手", AppRun.row(host, 2).iItemSubtitle);

		File added = AppRun.putOnCard("track10003.wav", 11, "夜航", "陈默", "夜航");
		// The rescan finds the fourth file, which brings 4 songs, and its new album and artist
		// make 3 of each.
		host.click(R.id.btnRefreshLocalMusic);
		host.runUntil(() -> AppRun.row(host, 0).iItemSubtitle.equals("共4首歌曲"), 5000);
		assertEquals("共3个专辑", AppRun.row(host, 1).iItemSubtitle);
		assertEquals("共3位歌手", AppRun.row(host, 2).iItemSubtitle);

		open("专辑", AlbumListActivity.class);
		assertEquals("共2首歌曲", AppRun.row(host, rowTitled("风之旅")).iItemSubtitle);
		open("风之旅", MusicListActivity.class);
		assertEquals("共2首歌曲", header());
		// Deleting one of the album's two tracks removes its file and takes the heading from 2 to
		// 1.
		delete("旅人");
		assertFalse(second.exists());
		assertEquals("共1首歌曲", header());
		back(R.id.btnMusicListBack, AlbumListActivity.class);
		back(R.id.btnArtistAlbumBack, LocalMusicActivity.class);

		open("歌手", ArtistListActivity.class);
		open("陈默", MusicListActivity.class);
		assertEquals("夜航", AppRun.row(host, 0).iItemTitle);
		delete("夜航");
		assertFalse(added.exists());
		back(R.id.btnMusicListBack, ArtistListActivity.class);
		back(R.id.btnArtistAlbumBack, LocalMusicActivity.class);
		// Two of the four tracks have been deleted, so the all-songs count reads 2 on return.
		host.runUntil(() -> AppRun.row(host, 0).iItemSubtitle.equals("共2首歌曲"), 5000);
		open("所有歌曲", MusicListActivity.class);
		assertEquals("共2首歌曲", header());
		// Posting the add message while no new file is on the card must not duplicate the two
		// rows.
		UiCommon.INSTANCE.LocalTrackAddMessage();
		host.run(500);
		assertEquals("a reload with no new song adds no row", 2, AppRun.rows(host));
		int row = rowTitled("自己录的歌");
		assertEquals("我", AppRun.row(host, row).iItemSubtitle);
		// In this list the queue marker is the left-edge icon, since the right edge holds the
		// delete icon. The queue starts empty, so one tap makes it 1 and a second makes it 0.
		AppRun.tapRow(host, row);
		assertEquals(R.drawable.icon_select, AppRun.row(host, row).iLeftEdgeIcon);
		assertEquals(1, PlayerMgr.INSTANCE.getPlayList().size());
		AppRun.tapRow(host, row);
		assertEquals(-1, AppRun.row(host, row).iLeftEdgeIcon);
		assertEquals(0, PlayerMgr.INSTANCE.getPlayList().size());
		host.click(R.id.btnMusicListPlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> PlayerMgr.INSTANCE.getPlayList().size() == 2, 5000);
		host.runUntil(() -> AppRun.row(host, 1).iLeftEdgeIcon == R.drawable.icon_select, 5000);

		// Deleting this track leaves one row and one song, and the first file still exists.
		delete("自己录的歌");
		assertFalse(own.exists());
		assertEquals("共1首歌曲", header());
		assertEquals(1, AppRun.rows(host));
		back(R.id.btnMusicListBack, LocalMusicActivity.class);
		host.runUntil(() -> AppRun.row(host, 0).iItemSubtitle.equals("共1首歌曲"), 5000);
		assertTrue(first.exists());

		// Emptying the card and rescanning brings the song, album and artist counts all to 0.
		AppRun.clearCard();
		host.click(R.id.btnRefreshLocalMusic);
		host.runUntil(() -> AppRun.row(host, 0).iItemSubtitle.equals("共0首歌曲"), 5000);
		assertEquals("共0个专辑", AppRun.row(host, 1).iItemSubtitle);
		assertEquals("共0位歌手", AppRun.row(host, 2).iItemSubtitle);
	}
}
