/*
 * Checks that subscriptions are gated and then browsed: with no login the More menu leads to the
 * login screen, a registered but unpaid account is sent to the account screen with a tip, and only
 * after paying does the list appear. The test then toggles a track in and out of the queue, pages
 * between lists with previous and next, and plays a whole list.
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

/** J11: subscriptions only for a registered, paid account; their tracks, play all, previous and next. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

	private Host host;

	/**
	 * Reads the window title, which names the list currently shown.
	 */
	private String title() {
		return ((TextView) host.current().findViewById(R.id.SubscribeWindowTitle)).getText().toString();
	}

	private void openSubscriptions() {
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 1);
	}

	@Test
	public void listsTheSubscriptionsOfAPaidAccount() {
		host = AppRun.start();
		openSubscriptions();
		// Without a signed-in user, the subscriptions row opens the login screen; cancelling that
		// screen makes way for registering.
		host.runUntil(LoginDlgActivity.class, 5000);
		host.click(R.id.LoginDlgBtnCancel);
		AppRun.register(host, "erica");
		// A registered account that has not paid is sent to the account screen, with a tip
		// explaining why.
		AppRun.tapRow(host, 1);
		host.runUntil(AccountInfoActivity.class, 5000);
		assertEquals("服务提示：账户尚未开通包月服务，请续费后使用", ShadowToast.getTextOfLatestToast());
		AppRun.settle(host);

		AppRun.pay(host);
		openSubscriptions();
		host.runUntil(SubscribeListActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3, 5000);
		assertEquals("民谣精选", AppRun.row(host, 2).iItemTitle);
		AppRun.tapRow(host, 0);
		host.runUntil(SubscribeListDetailActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3 && title().equals("每周新歌"), 5000);
		assertEquals("远方来信", AppRun.row(host, 1).iItemTitle);
		// Tapping a track row toggles it in the play queue: the first tap adds track 10007 and the
		// second removes it.
		AppRun.tapRow(host, 1);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10007));
		AppRun.tapRow(host, 1);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10007));

		host.click(R.id.btnSubscribeNextBoard);
		host.runUntil(() -> title().equals("华语金曲") && AppRun.rows(host) == 2, 5000);
		// Previous from the first list wraps around to the last one, which is the third row of the
		// subscription list.
		host.click(R.id.btnSubscribePrevBoard);
		host.runUntil(() -> title().equals("每周新歌"), 5000);
		host.click(R.id.btnSubscribePrevBoard);
		host.runUntil(() -> title().equals("民谣精选") && AppRun.row(host, 2).iItemTitle.equals("山谷"), 5000);
		// Play all asks for confirmation; afterwards every row is marked as selected and the queue
		// holds the list's three tracks.
		host.click(R.id.btnSubscribePlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> AppRun.row(host, 2).iRightEdgeIcon == R.drawable.icon_select, 5000);
		assertEquals(3, PlayerMgr.INSTANCE.getPlayList().size());
	}
}
