/*
 * Checks the register screen's field rules by submitting invalid entries and reading the latest
 * toast, then registers a new user, checks that AuthMgr now holds that name, and finally shows
 * that the same name is refused a second time. The fill helper sets all three fields on every
 * call, so each case is judged only by its own values.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: the register screen checks its fields, registers, and refuses a name already taken. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Host host;

	private void fill(String name, String password, String email) {
		((TextView) host.current().findViewById(R.id.txtRegisterUserName)).setText(name);
		((TextView) host.current().findViewById(R.id.txtRegisterPassword)).setText(password);
		((TextView) host.current().findViewById(R.id.txtRegisterEmail)).setText(email);
	}

	/**
	 * Because every refusal overwrites the latest toast, each assertion sees only the tip of its
	 * own submission.
	 */
	private void refused(String name, String password, String email, String tip) {
		fill(name, password, email);
		host.click(R.id.RegisterBtnOk);
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}

	private void openRegister() {
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		// The fourth row of the More menu opens the register screen.
		AppRun.tapRow(host, 3);
		host.runUntil(RegisterDlgActivity.class, 5000);
	}

	@Test
	public void checksTheFieldsAndRegisters() {
		host = AppRun.start();
		openRegister();
		refused("", "secret1", "a@b.cn", "用户名不能为空");
		refused("alice", "", "a@b.cn", "密码不能为空");
		refused("alice", "secret1", "", "邮箱地址不能为空");
		// Four to twenty characters are accepted, so both 3 and 21 are refused; a password of 5
		// characters is one short of the minimum of 6.
		refused("abc", "secret1", "a@b.cn", "用户名长度在4-20个字符之间");
		refused("abcdefghijklmnopqrstu", "secret1", "a@b.cn", "用户名长度在4-20个字符之间");
		refused("alice", "12345", "a@b.cn", "密码长度至少6位");
		// An address with no @ fails the format check even though it is not empty.
		refused("alice", "secret1", "alice.b.cn", "邮箱格式错误");
		// Clear empties the fields; the name field is checked as the sample.
		host.click(R.id.RegisterBtnClear);
		assertEquals("", ((TextView) host.current().findViewById(R.id.txtRegisterUserName)).getText().toString());

		fill("alice", "secret1", "alice@example.com");
		host.click(R.id.RegisterBtnOk);
		assertEquals("注册成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppRun.confirm(host);
		host.runUntil(OtherMenuActivity.class, 5000);
		// A successful registration also signs the new user in, which is why AuthMgr holds the
		// name.
		assertEquals("alice", AuthMgr.INSTANCE.iAuthInfo.userName);

		// The name registered above is now taken, so the same name is refused even with a
		// different password.
		openRegister();
		refused("alice", "another1", "alice@example.com", "用户名已被注册");
	}
}
