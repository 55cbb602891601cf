/*
 * Registers and pays, opens the favourites from the more menu, and checks the second favourite's
 * tracks. It toggles a track into and out of the queue, steps next and previous between
 * favourites, and plays all three tracks. The title helper and the row counts together tell which
 * favourite is shown.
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

/** J12: a paid account's favourites, their tracks, play all, previous and next. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private Host host;

	/**
	 * Reads the favourite detail heading, which changes with the prev and next buttons.
	 */
	private String title() {
		return ((TextView) host.current().findViewById(R.id.FavDetWindowTitle)).getText().toString();
	}

	@Test
	public void listsTheFavouritesOfAPaidAccount() {
		host = AppRun.start();
		// Registering and then paying gives an account whose favourites list has two entries; row
		// 2 of the more menu opens it.
		AppRun.register(host, "frank");
		AppRun.pay(host);
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 2);
		host.runUntil(UserFavoriteActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 2, 5000);
		assertEquals("睡前听", AppRun.row(host, 1).iItemTitle);

		AppRun.tapRow(host, 1);
		host.runUntil(UserFavoriteDetailActivity.class, 5000);
		host.runUntil(() -> AppRun.rows(host) == 3 && title().equals("睡前听"), 5000);
		AppRun.tapRow(host, 0);
		assertTrue(PlayerMgr.INSTANCE.isInPlaylist(10011));
		AppRun.tapRow(host, 0);
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10011));

		// Next from 睡前听, the second of two favourites, wraps to 我的最爱; previous brings 睡前听 back
		// with its three rows.
		host.click(R.id.btnFavDetNext);
		host.runUntil(() -> title().equals("我的最爱") && AppRun.rows(host) == 2, 5000);
		host.click(R.id.btnFavDetPrev);
		host.runUntil(() -> title().equals("睡前听") && AppRun.rows(host) == 3, 5000);
		host.click(R.id.btnFavDetPlayAll);
		AppRun.confirm(host);
		host.runUntil(() -> AppRun.row(host, 2).iRightEdgeIcon == R.drawable.icon_select, 5000);
		assertEquals(3, PlayerMgr.INSTANCE.getPlayList().size());
	}
}
