/*
 * Drives the account screen from the 更多 menu twice. The first visit is as the trial user: it
 * checks the title, the unbound state and the service end date, and that bind and pay open the
 * login and payment dialogs and that their cancel buttons return to the account screen. After an
 * account is registered, the second visit checks that the title and bind state follow the new
 * user.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;


import com.torvira.music.comm.AuthMgr;
import com.torvira.music.modal.JNSTunesUserInfoEx;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** J14: the account screen's name, service end date and bind state; bind opens the login, pay the payment. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Set by AppRun.start before openAccount runs, and shared by it and the test.
	 */
	private Host host;

	/**
	 * Row 4 of the more menu opens the account screen; settle then waits out its loading dialog,
	 * so the texts read afterwards are final.
	 */
	private void openAccount() {
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 4);
		host.runUntil(AccountInfoActivity.class, 5000);
		AppRun.settle(host);
	}

	@Test
	public void showsTheAccountAndItsActions() {
		host = AppRun.start();
		openAccount();
		assertEquals("试用用户的账户信息", AppRun.text(host, R.id.AccountWindowTitle));
		assertEquals("未绑定", AppRun.text(host, R.id.txtAccountBind));
		// The expected date is the expiry time read from AuthMgr's user info, formatted
		// year-month-day, so the check follows whatever expiry that instance holds.
		assertEquals(String.format("%1$tY-%1$tm-%1$td", new Date(JNSTunesUserInfoEx.ServiceExpireTime(AuthMgr.iUserInfoExInstance))),
				AppRun.text(host, R.id.txtEndDate));

		host.click(R.id.btnAccountBind);
		host.runUntil(LoginDlgActivity.class, 5000);
		host.click(R.id.LoginDlgBtnCancel);
		host.runUntil(AccountInfoActivity.class, 5000);
		host.click(R.id.btnAccountPay);
		host.runUntil(PaymentActivity.class, 5000);
		host.click(R.id.PaymentBtnCancel);
		host.runUntil(AccountInfoActivity.class, 5000);

		// Back returns to the more menu, which is where register starts its own navigation.
		host.click(R.id.btnAccountInfoBack);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.register(host, "carol");
		openAccount();
		assertEquals("carol的账户信息", AppRun.text(host, R.id.AccountWindowTitle));
		assertEquals("已绑定", AppRun.text(host, R.id.txtAccountBind));
	}
}
