/*
 * Uses the artist index and the keyword search of the search tab, and queues their tracks. The
 * index starts with the recommended group open. Opening the Z group fetches its artists and closes
 * the other group; collapsing and reopening it starts no new fetch. An artist's track list toggles
 * a track in the queue, an empty search box goes nowhere, and a keyword search lists three tracks
 * that play all queues.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvira.music.comm.JniThreadMgr;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: the artist index, an artist's tracks, a keyword search, and their tracks into the queue. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

	/**
	 * Position of the Z letter group in the index; opening it sets the heading to 歌手索引: Z.
	 */
	private static final int GROUP_Z = 26;
	/**
	 * Set by AppRun.start at the top of the test.
	 */
	private Host host;

	/**
	 * The search tab's index is an ExpandableListView with the standard list id.
	 */
	private ExpandableListView index() {
		return (ExpandableListView) host.current().findViewById(android.R.id.list);
	}

	/**
	 * Builds the child's view through the adapter and reads its title text, so it does not depend
	 * on what the list has laid out.
	 */
	private String child(int group, int child) {
		return ((TextView) index().getExpandableListAdapter().getChildView(group, child, false, null, index())
				.findViewById(R.id.SimplistItemTitle)).getText().toString();
	}

	@Test
	public void searchesByArtistAndByKeyword() {
		host = AppRun.start();
		host.click(R.id.BtnNavSearch);
		host.runUntil(OnlineSearchActivity.class, 5000);
		// Waits until the adapter exists and group 0, the recommended artists, has been opened.
		host.runUntil(() -> index().getExpandableListAdapter() != null && index().isGroupExpanded(0), 5000);
		assertEquals("歌手索引: 推荐歌手", AppRun.text(host, R.id.tvOnlineSearchCurrInfo));
		assertEquals(4, index().getExpandableListAdapter().getChildrenCount(0));
		assertEquals("周小舟", child(0, 0));

		// Opening Z fetches its two artists; group 0 then closes, because only one group stays
		// open.
		index().expandGroup(GROUP_Z);
		host.runUntil(() -> index().getExpandableListAdapter().getChildrenCount(GROUP_Z) == 2 && index().isGroupExpanded(GROUP_Z), 5000);
		assertEquals("张三月", child(GROUP_Z, 1));
		assertFalse("one group stays open", index().isGroupExpanded(0));
		// The collapse button closes Z and resets the heading to 一览.
		host.click(R.id.btnOnlineSearchCollapse);
		assertFalse(index().isGroupExpanded(GROUP_Z));
		assertEquals("歌手索引: 一览", AppRun.text(host, R.id.tvOnlineSearchCurrInfo));
		// Slot 5 of JniThreadMgr is captured so the check after reopening Z can show that the same
		// thread still holds it, meaning the letter was not fetched again.
		Thread fetch = JniThreadMgr.INSTANCE.getThreadInfo(5).thrd;
		index().expandGroup(GROUP_Z);
		host.idle();
		assertSame("a letter is fetched once", fetch, JniThreadMgr.INSTANCE.getThreadInfo(5).thrd);
		assertEquals("歌手索引: Z", AppRun.text(host, R.id.tvOnlineSearchCurrInfo));

		// A child is clicked at its flat list position, which is worked out from the packed group
		// and child position.
		int flat = index().getFlatListPosition(ExpandableListView.getPackedPositionForChild(GROUP_Z, 0));
		index().performItemClick(index().getExpandableListAdapter().getChildView(GROUP_Z, 0, false, null, index()), flat, 0);
		host.runUntil(OnlineSearchResultActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3, 5000);
		assertEquals("周小舟", AppRun.text(host, R.id.OnlineSchResultWindowTitle));
		assertEquals("共3首歌曲", AppRun.text(host, R.id.TotalCountWindowTitle));
		assertEquals("城市之光", AppRun.row(host, 2).iItemTitle);
		AppRun.tapRow(host, 2);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10017));
		AppRun.tapRow(host, 2);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10017));
		host.click(R.id.btnOnlineSchResultBack);
		host.runUntil(OnlineSearchActivity.class, 5000);

		// With the box still empty, the search button leaves the search screen on top.
		host.click(R.id.btnOnlineSearchMusicSearch);
		assertTrue("an empty box searches nothing", host.current() instanceof OnlineSearchActivity);
		((TextView) host.current().findViewById(R.id.tvOnlineSearchRequest)).setText("雨");
		host.click(R.id.btnOnlineSearchMusicSearch);
		host.runUntil(OnlineSearchResultActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3, 5000);
		// The result title wraps the keyword in brackets.
		assertEquals("包含[雨]的歌曲", AppRun.text(host, R.id.OnlineSchResultWindowTitle));
		assertEquals("雨巷", AppRun.row(host, 0).iItemTitle);
		assertEquals("夏至", AppRun.row(host, 2).iItemTitle);
		// Play all asks for confirmation; the third row turning selected marks that all three
		// results have been queued.
		host.click(R.id.btnOnlineSchResultPlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> AppRun.row(host, 2).iRightEdgeIcon == R.drawable.icon_select, 5000);
		assertEquals(3, PlayerMgr.INSTANCE.getPlayList().size());
	}
}
