/*
 * Pays for the account through the payment screen, driven by the Robolectric host: it reaches the
 * account screen from the More menu and checks that the payment screen offers exactly three
 * methods. It then pays by each method in turn. The SMS and WAP payments end unconfirmed, and only
 * the web payment that follows NativeLib.approveNextPayment succeeds, which then shows as a later
 * end date on the account screen. The pay and resultIs helpers each start and end on the account
 * screen, so they can be chained in any order.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.RadioButton;

import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.stubs.Host;
import com.torvira.music.stubs.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

/** J17: the payment methods, the SMS, WAP and web flows, unpaid unless a test approves, and the account after paying. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Set by the test method and shared by the helpers, which always act on the host's current
	 * activity.
	 */
	private Host host;

	/**
	 * Reads the message of the most recently shown alert dialog, so it must be called after the
	 * dialog being checked has appeared.
	 */
	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** From the account screen, pays with the method of the radio button. */
	private void pay(int method) {
		// Tapping Pay only once the account screen has settled keeps the click from landing on a
		// screen that is still loading; the click on OK then starts the flow of the chosen method.
		AppRun.settle(host);
		host.click(R.id.btnAccountPay);
		host.runUntil(PaymentActivity.class, 5000);
		((RadioButton) host.current().findViewById(method)).setChecked(true);
		host.click(R.id.PaymentBtnOk);
	}

	/**
	 * Checks the result dialog, closes it and waits for the account screen again, which is where
	 * the next pay call expects to start.
	 */
	private void resultIs(String text) {
		assertEquals(text, dialog());
		AppRun.confirm(host);
		host.runUntil(AccountInfoActivity.class, 5000);
	}

	@Test
	public void paysBySmsWapOrWeb() {
		host = AppRun.start();
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		AppRun.tapRow(host, 4);
		host.runUntil(AccountInfoActivity.class, 5000);
		AppRun.settle(host);
		// The unpaid end date is read before any payment, so the last assertion can prove that the
		// successful payment changed it.
		String unpaidEnd = AppRun.text(host, R.id.txtEndDate);

		host.click(R.id.btnAccountPay);
		host.runUntil(PaymentActivity.class, 5000);
		String[] names = { "短信支付", "WAP支付", "网页支付" };
		int[] buttons = { R.id.myCheckBox1, R.id.myCheckBox2, R.id.myCheckBox3, R.id.myCheckBox4 };
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, host.current().findViewById(buttons[i]).getVisibility());
			assertEquals(names[i], AppRun.text(host, buttons[i]));
		}
		// The fourth slot exists in the layout but must stay hidden, because only three methods
		// are offered.
		assertEquals(View.GONE, host.current().findViewById(buttons[3]).getVisibility());
		host.click(R.id.PaymentBtnCancel);
		host.runUntil(AccountInfoActivity.class, 5000);
		AppRun.settle(host);

		// The SMS method sends a single text carrying JNSBoxShell.Payment_Code to a fixed number;
		// since no confirmation comes back, it ends in the failure dialog.
		pay(R.id.myCheckBox1);
		SmsManager sms = SmsManager.getDefault();
		assertEquals("10658899", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(JNSBoxShell.Payment_Code, shadowOf(sms).getLastSentTextMessageParams().getText());
		resultIs("支付失败：未收到付款确认");

		pay(R.id.myCheckBox2);
		// The WAP method opens a page outside the app; the newest entry in host.iOutside is the
		// intent just fired.
		Intent wap = host.iOutside.get(host.iOutside.size() - 1);
		assertEquals("http://pay.example.com/wap", wap.getDataString());
		resultIs("支付失败：未收到付款确认");

		// Approval has to be set up before the payment starts, so that the confirmation check
		// which follows it succeeds.
		NativeLib.approveNextPayment();
		pay(R.id.myCheckBox3);
		assertEquals("http://pay.example.com/web", host.iOutside.get(host.iOutside.size() - 1).getDataString());
		// The web flow asks the user whether they have paid, and answering yes leads to the
		// success dialog.
		assertEquals(host.current().getString(R.string.UserPayedMsg), dialog());
		AppRun.answer(host, DialogInterface.BUTTON_POSITIVE);
		resultIs("支付成功");
		// The expected end is now plus 30 NativeLib.DAY periods, formatted as year-month-day; a
		// payment made on day N should show day N+30.
		String paidEnd = String.format("%1$tY-%1$tm-%1$td", new Date(System.currentTimeMillis() + 30 * NativeLib.DAY));
		// The end date is waited for rather than read straight away, because the account screen
		// can refresh after its dialog closes.
		host.runUntil(() -> AppRun.text(host, R.id.txtEndDate).equals(paidEnd), 5000);
		assertEquals(false, paidEnd.equals(unpaidEnd));
	}
}
