/*
 * Presses each bottom-bar button in turn. Each time it checks that the expected screen opens, that
 * the pressed button shows its highlighted drawable, and that view 2 is as wide as the window. The
 * player button starts highlighted, and the charts button returns to its plain drawable once
 * another tab is current.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: each button of the bottom bar opens its screen, where it shows as the current one. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Set by AppRun.start; go reads the current screen through it.
	 */
	private Host host;

	/**
	 * The expected highlight is the drawable resource the button's background was created from,
	 * which is read through Robolectric's drawable shadow.
	 */
	private void go(int button, Class<? extends Activity> screen, int highlight) {
		host.click(button);
		host.runUntil(screen, 5000);
		assertEquals(highlight, shadowOf(host.current().findViewById(button).getBackground()).getCreatedFromResId());
		// the screen's content, above the bar, spans the window
		assertEquals(host.current().getWindow().getDecorView().getWidth(), host.current().findViewById(2).getWidth());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		host = AppRun.start();
		assertEquals(R.drawable.nav_player_click, shadowOf(host.current().findViewById(R.id.BtnNavPlayer).getBackground()).getCreatedFromResId());
		go(R.id.BtnNavPlayBoard, PlayBoardActivity.class, R.drawable.nav_tops_click);
		go(R.id.BtnNavYyb, MusicBunchActivity.class, R.drawable.nav_yyb_click);
		go(R.id.BtnNavSearch, OnlineSearchActivity.class, R.drawable.nav_search_click);
		go(R.id.BtnNavMore, OtherMenuActivity.class, R.drawable.nav_more_click);
		// On the more screen the charts button, no longer current, shows its plain drawable.
		assertEquals(R.drawable.nav_tops, shadowOf(host.current().findViewById(R.id.BtnNavPlayBoard).getBackground()).getCreatedFromResId());
		go(R.id.BtnNavPlayer, PlayerActivity.class, R.drawable.nav_player_click);
	}
}
