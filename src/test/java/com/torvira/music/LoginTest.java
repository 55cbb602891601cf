/*
 * Opens the login dialog from the more menu and checks its tips for empty fields and for a wrong
 * password. It then goes from login to register, which carries the name over and lands on the
 * account screen with a service tip. Finally it binds by logging in, which returns to the account
 * screen and starts a new account query. The login helper only fills in the fields and presses the
 * button; each caller does its own waiting.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torvira.music.comm.JniThreadMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the login dialog's tips, registering from it and going on, and a login that goes on with the pending action. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set by AppRun.start at the top of the test.
	 */
	private Host host;

	private void login(String name, String password) {
		((TextView) host.current().findViewById(R.id.LoginUserName)).setText(name);
		((TextView) host.current().findViewById(R.id.LoginPW)).setText(password);
		host.click(R.id.LoginDlgBtnLogin);
	}

	@Test
	public void logsInOrRegistersAndGoesOn() {
		host = AppRun.start();
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 1);
		host.runUntil(LoginDlgActivity.class, 5000);
		// Empty fields and a wrong password each leave a toast, and after idling the login dialog
		// is still on top.
		login("", "");
		assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
		login("bobby", "wrong12");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		host.idle();
		assertEquals(LoginDlgActivity.class, host.current().getClass());

		// Register takes over the name typed in the login dialog, so only the email needs typing
		// there.
		login("bobby", "secret1");
		host.click(R.id.LoginDlgBtnRegister);
		host.runUntil(RegisterDlgActivity.class, 5000);
		assertEquals("bobby", AppRun.text(host, R.id.txtRegisterUserName));
		((TextView) host.current().findViewById(R.id.txtRegisterEmail)).setText("bobby@example.com");
		host.click(R.id.RegisterBtnOk);
		assertEquals("注册成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppRun.confirm(host);
		// Registering from the login dialog goes on to the account screen rather than back, with a
		// toast saying that the monthly service is not open yet.
		host.runUntil(AccountInfoActivity.class, 5000);
		assertEquals("服务提示：账户尚未开通包月服务，请续费后使用", ShadowToast.getTextOfLatestToast());
		host.runUntil(() -> AppRun.text(host, R.id.AccountWindowTitle).equals("bobby的账户信息"), 5000);

		// Slot 7 of JniThreadMgr is captured before binding, so the check after login can see that
		// a different thread now holds that slot.
		Thread query = JniThreadMgr.INSTANCE.getThreadInfo(7).thrd;
		host.click(R.id.btnAccountBind);
		host.runUntil(LoginDlgActivity.class, 5000);
		login("bobby", "secret1");
		host.runUntil(AccountInfoActivity.class, 5000);
		assertNotSame("the account screen reloads", query, JniThreadMgr.INSTANCE.getThreadInfo(7).thrd);
		assertEquals("已绑定", AppRun.text(host, R.id.txtAccountBind));
	}
}
