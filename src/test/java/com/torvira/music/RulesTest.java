package com.torvira.music;

import static org.junit.Assert.assertEquals;

import com.torvira.music.bean.AuthInfo;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: titles cut by GB2312 width, the player's times, the account's texts. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void titlesAreCutByTheirGb2312Width() throws Exception {
		assertEquals(4, UiCommon.length("ab中"));
		assertEquals("a", UiCommon.substring("a中b", 2));
		assertEquals("中", UiCommon.substring("中a", 1));
		assertEquals("每周", UiCommon.substring("每周新歌", 5));
		assertEquals("每周新歌", UiCommon.substring("每周新歌", 16));
		assertEquals("", UiCommon.substring(null, 5));
		assertEquals("", UiCommon.substring("每周新歌", 0));
	}

	@Test
	public void playerTimesAreMinutesAndSeconds() {
		assertEquals("0:00", PlayerMgr.formattedTime(0));
		assertEquals("2:05", PlayerMgr.formattedTime(125));
		assertEquals("61:01", PlayerMgr.formattedTime(3661));
	}

	@Test
	public void accountTextsFollowTheUser() {
		AuthInfo info = new AuthInfo();
		assertEquals("你的账户信息", info.GetUserNameShow());
		info.imsi = "460001234567890";
		info.userName = info.imsi;
		assertEquals("试用用户的账户信息", info.GetUserNameShow());
		assertEquals("未绑定", info.getAccountBind());
		info.userName = "alice";
		assertEquals("alice的账户信息", info.GetUserNameShow());
		assertEquals("已绑定", info.getAccountBind());
		info.accountTypeInfo = 3;
		assertEquals("包时段(限次)", info.GetaccountTypeInfo());
		info.accountTypeInfo = 7;
		assertEquals("计次", info.GetaccountTypeInfo());
	}
}
