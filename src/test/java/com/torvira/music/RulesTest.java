/*
 * Checks the rules the screens rely on, called directly rather than through a screen: how titles
 * are measured and cut by GB2312 width, how the player formats times, the queue's state before it
 * has been read, how tips insert their text, and how the account's texts follow the user name and
 * account type.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvira.music.bean.AuthInfo;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the screens rest on: titles cut by GB2312 width, the player's times and queue, the
 * account's texts, tips.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void titlesAreCutByTheirGb2312Width() throws Exception {
		// ASCII characters count 1 and Chinese characters count 2: "ab中" is 1 + 1 + 2 = 4.
		assertEquals(4, UiCommon.length("ab中"));
		// The cut keeps whole characters: with a limit of 2, "a" (width 1) fits, but adding 中
		// would make 3.
		assertEquals("a", UiCommon.substring("a中b", 2));
		assertEquals("中", UiCommon.substring("中a", 1));
		// A limit of 5 on four two-wide characters keeps two of them (width 4), because the third
		// would bring the width to 6; a limit of 16 is above the full width of 8, so the whole
		// title is kept.
		assertEquals("每周", UiCommon.substring("每周新歌", 5));
		assertEquals("每周新歌", UiCommon.substring("每周新歌", 16));
		// Null input and a zero limit both give an empty string.
		assertEquals("", UiCommon.substring(null, 5));
		assertEquals("", UiCommon.substring("每周新歌", 0));
	}

	@Test
	public void playerTimesAreMinutesAndSeconds() {
		// The input is in seconds and minutes never roll over into hours: 125 gives 2:05 and 3661
		// gives 61:01.
		assertEquals("0:00", PlayerMgr.formattedTime(0));
		assertEquals("2:05", PlayerMgr.formattedTime(125));
		assertEquals("61:01", PlayerMgr.formattedTime(3661));
	}

	@Test
	public void noTrackIsQueuedBeforeTheQueueIsRead() {
		assertFalse(PlayerMgr.INSTANCE.isInPlaylist(10001));
	}

	@Test
	public void tipsShowTheirTextsAsTheyAre() {
		// The tips are shown through the current activity, so one is set before they are raised.
		UiCommon.INSTANCE.setCurrActivity(Robolectric.buildActivity(RootActivity.class).get());
		// Texts containing % are shown exactly as given, not treated as format patterns.
		UiCommon.INSTANCE.showTip(R.string.TipServiceNote, "续费享 8 折，省 20%");
		assertEquals("服务提示：续费享 8 折，省 20%", ShadowToast.getTextOfLatestToast());
		UiCommon.INSTANCE.showTipFromNakedThread(R.string.MusicPrepareErrMsg, "/sdcard/music/100% 情歌.wav");
		// The tip raised off the main thread is posted to the main looper, which has to be idled
		// before the toast exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法播放歌曲文件：/sdcard/music/100% 情歌.wav", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountTextsFollowTheUser() {
		AuthInfo info = new AuthInfo();
		assertEquals("你的账户信息", info.GetUserNameShow());
		// A user whose name equals the IMSI counts as a trial user and is shown as not bound.
		info.imsi = "460001234567890";
		info.userName = info.imsi;
		assertEquals("试用用户的账户信息", info.GetUserNameShow());
		assertEquals("未绑定", info.getAccountBind());
		info.userName = "alice";
		assertEquals("alice的账户信息", info.GetUserNameShow());
		assertEquals("已绑定", info.getAccountBind());
		// Each account type code maps to its own display text.
		info.accountTypeInfo = 3;
		assertEquals("包时段(限次)", info.GetaccountTypeInfo());
		info.accountTypeInfo = 7;
		assertEquals("计次", info.GetaccountTypeInfo());
	}
}
