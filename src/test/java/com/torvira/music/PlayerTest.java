/*
 * Drives the player screen over a queue of three tracks placed on the card, checking the titles,
 * duration, lyrics, the play and pause icons, seeking, moving to the next track at a track's end,
 * the next and previous buttons, the swipe on the cover, the cycle of play modes and the volume
 * bar. Each step relies on the queue position left by the step before it, so the order of the
 * steps matters.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J3: play, pause, next and previous, seek, play modes, volume, lyrics, covers and the swipe. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private Host host;

	/**
	 * Gives the resource id the ImageView's drawable was created from, so icons are compared by
	 * resource id rather than by bitmap.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) host.current().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsTheDownloadedTracksOfTheQueue() throws Exception {
		host = AppRun.start();
		// The second argument becomes the track's length in seconds, which is how this 12-second
		// file shows a duration of 0:12.
		AppRun.putOnCard("track10001.wav", 12, "晴天的风", "周小舟", "风之旅");
		AppRun.putOnCard("track10003.wav", 11, "夜航", "陈默", "夜航");
		AppRun.putOnCard("track10002.wav", 10, "旅人", "周小舟", "风之旅");
		AppRun.queueFromCharts(host, 0, 0, 1);
		// Moving to the next chart and waiting for its title is needed before a row can be tapped
		// on the intended chart.
		host.click(R.id.btnBoardDetNextBoard);
		host.runUntil(() -> AppRun.text(host, R.id.BoardDetWindowTitle).equals("华语排行榜"), 5000);
		AppRun.tapRow(host, 0);
		host.runUntil(() -> PlayerMgr.INSTANCE.isCurrMscPlaying(), 5000);
		host.click(R.id.BtnNavPlayer);

		assertEquals(View.VISIBLE, host.current().findViewById(R.id.PlayerNormalLayout).getVisibility());
		assertEquals("晴天的风", AppRun.text(host, R.id.tvPlayerCurrMusicTitle));
		assertEquals("周小舟", AppRun.text(host, R.id.tvPlayerCurrMusicArtist));
		assertEquals("0:12", AppRun.text(host, R.id.PlayerCurrMscDuration));
		assertEquals(R.drawable.btn_pause_stateful, image(R.id.PlayerPlayBtn));
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.ivPlayerPicL1).getVisibility());
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.ivPlayerPicR1).getVisibility());
		// Waiting for two seconds of playback brings the lyric view to show the title line
		// followed by the first two lyric lines.
		host.runUntil(() -> AppRun.text(host, R.id.PlayerCurrMscPlayingTime).equals("0:02"), 5000);
		assertEquals("晴天的风 - 周小舟\n风吹过山岗\n吹过你的脸庞", AppRun.text(host, R.id.PlayerLrcTv));

		host.click(R.id.PlayerPlayBtn);
		assertEquals(R.drawable.btn_play_stateful, image(R.id.PlayerPlayBtn));
		// A paused track must hold its position: after one second of host time the position is
		// still the same.
		int held = PlayerMgr.INSTANCE.getCurrPlayingPos();
		host.run(1000);
		assertEquals(held, PlayerMgr.INSTANCE.getCurrPlayingPos());
		host.click(R.id.PlayerPlayBtn);

		SeekBar bar = (SeekBar) host.current().findViewById(R.id.PlayerTimeSeekbar);
		// Seeking to second 9 of a 12-second track and then idling 4 seconds runs past the end (9
		// + 4 = 13 > 12), so the queue moves on to the second track.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9, true);
		host.idle();
		assertEquals("0:09", AppRun.text(host, R.id.PlayerCurrMscPlayingTime));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		host.idle();
		assertEquals("the end of a track moves to the next", "夜航", AppRun.text(host, R.id.tvPlayerCurrMusicTitle));

		host.click(R.id.PlayerNextBtn);
		assertEquals("旅人", AppRun.text(host, R.id.tvPlayerCurrMusicTitle));
		// The third track has no lyrics, and the lyric view says so once it has loaded.
		host.runUntil(() -> AppRun.text(host, R.id.PlayerLrcTv).equals("\n无歌词\n"), 3000);
		host.click(R.id.PlayerPreBtn);
		assertEquals("夜航", AppRun.text(host, R.id.tvPlayerCurrMusicTitle));

		View cover = host.current().findViewById(R.id.ivPlayerPicC);
		long now = SystemClock.uptimeMillis();
		// The finger goes down at x = 250 and comes up at x = 50 within 100 ms, which is a
		// leftward swipe.
		cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 100, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 100, 0));
		host.idle();
		assertEquals("a swipe to the left plays the next", "旅人", AppRun.text(host, R.id.tvPlayerCurrMusicTitle));

		int[] icons = { R.drawable.btn_random_stateful, R.drawable.btn_single_stateful, R.drawable.btn_cycle_stateful };
		// Each click moves to the next play mode; mode % 3 + 1 takes the expected values 2, 3 and
		// then 1, paired with the random, single and cycle icons.
		for (int mode = 2, i = 0; i < 3; i++, mode = mode % 3 + 1) {
			host.click(R.id.PlayerShuffleBtn);
			assertEquals(icons[i], image(R.id.PlayerShuffleBtn));
			assertEquals(mode, JNSBoxShell.GetPlayMode());
		}

		host.click(R.id.PlayerVolumeBtn);
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.PlayerVolumebar).getVisibility());
		int level = PlayerMgr.INSTANCE.getCurrVolumePerdec();
		// Two steps up and one step down give a net change of exactly one step.
		host.click(R.id.PlayerVolumebarInc);
		host.click(R.id.PlayerVolumebarInc);
		host.click(R.id.PlayerVolumebarDec);
		assertEquals(level + 1, PlayerMgr.INSTANCE.getCurrVolumePerdec());
		assertEquals(R.drawable.btn_volume_stateful, image(R.id.PlayerVolumeBtn));
		// Left alone for 4.5 seconds, the volume bar hides itself.
		host.run(4500);
		assertEquals("the bar hides by itself", View.INVISIBLE, host.current().findViewById(R.id.PlayerVolumebar).getVisibility());
	}
}
