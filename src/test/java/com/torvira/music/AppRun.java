package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.stubs.Host;
import com.torvira.music.stubs.NativeLib;
import com.torvira.music.stubs.UpdateServer;
import com.torvira.music.stubs.WavFile;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Starts the app as a user does and drives its screens. Each test class runs in a JVM of its own. */
final class AppRun {

	static final File MEDIA = new File("/sdcard/music");

	private AppRun() {
	}

	/** An empty SD card, then the app from its launcher icon up to the player screen. */
	static Host start() {
		clearCard();
		Host host = new Host();
		host.launch();
		host.runUntil(PlayerActivity.class, 60000);
		host.runUntil(() -> AuthMgr.INSTANCE.iIsNetWorkOK, 5000);
		return host;
	}

	/** Starts the app with one track on the card, queued from the charts and playing on the player screen. */
	static Host startPlaying() throws IOException {
		Host host = start();
		putOnCard("track10001.wav", 12, "晴天的风", "周小舟", "风之旅");
		queueFromCharts(host, 0, 0);
		host.click(R.id.BtnNavPlayer);
		host.runUntil(() -> PlayerMgr.INSTANCE.isCurrMscPlaying(), 5000);
		return host;
	}

	/** From the nav bar's chart tab: opens the chart at its position and taps the tracks at theirs. */
	static void queueFromCharts(Host host, int chart, int... tracks) {
		host.click(R.id.BtnNavPlayBoard);
		host.runUntil(PlayBoardActivity.class, 5000);
		host.runUntil(() -> rows(host) > 0, 5000);
		tapRow(host, chart);
		host.runUntil(PlayBoardDetailActivity.class, 5000);
		host.runUntil(() -> rows(host) > 0, 5000);
		for (int t : tracks) {
			tapRow(host, t);
		}
	}

	/** The update server holds a package of the version code; the app starts and offers it. */
	static Host offerUpdate(int versionCode, byte[] pkg) throws IOException {
		new File("/sdcard/NBoxAndroid.apk").delete();
		UpdateServer.start(versionCode, pkg);
		Host host = new Host();
		host.launch();
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		return host;
	}

	static void clearCard() {
		File[] files = MEDIA.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/** Puts an audio file on the SD card, as a finished download or a file copied there by hand. */
	static File putOnCard(String name, int seconds, String title, String artist, String album) throws IOException {
		MEDIA.mkdirs();
		File f = new File(MEDIA, name);
		Files.write(f.toPath(), WavFile.bytes(seconds, title, artist, album));
		return f;
	}

	/** Registers an account from the 更多 menu; it becomes the current user. */
	static void register(Host host, String name) {
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		tapRow(host, 3);
		host.runUntil(RegisterDlgActivity.class, 5000);
		((TextView) host.current().findViewById(R.id.txtRegisterUserName)).setText(name);
		((TextView) host.current().findViewById(R.id.txtRegisterPassword)).setText("secret1");
		((TextView) host.current().findViewById(R.id.txtRegisterEmail)).setText(name + "@example.com");
		host.click(R.id.RegisterBtnOk);
		confirm(host);
		host.runUntil(OtherMenuActivity.class, 5000);
	}

	/** The billing stand-in approves the next payment, and the user pays by SMS from the account screen. */
	static void pay(Host host) {
		NativeLib.approveNextPayment();
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		tapRow(host, 4);
		host.runUntil(AccountInfoActivity.class, 5000);
		settle(host);
		host.click(R.id.btnAccountPay);
		host.runUntil(PaymentActivity.class, 5000);
		host.click(R.id.PaymentBtnOk);
		assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm(host);
		host.runUntil(AccountInfoActivity.class, 5000);
		settle(host);
	}

	/** Waits until no dialog covers the screen, such as the wait dialog of a screen still loading. */
	static void settle(Host host) {
		host.runUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 5000);
	}

	static String text(Host host, int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	static ListView list(Host host) {
		return (ListView) host.current().findViewById(android.R.id.list);
	}

	static ComplistRowModel row(Host host, int position) {
		return ((ComplistRowAdapter) list(host).getAdapter()).getItem(position);
	}

	static int rows(Host host) {
		return list(host).getAdapter() == null ? 0 : list(host).getAdapter().getCount();
	}

	static void tapRow(Host host, int position) {
		list(host).performItemClick(null, position, 0);
		host.idle();
	}

	/** Presses a button of the dialog on top. */
	static void answer(Host host, int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		d.getButton(which).performClick();
		host.idle();
	}

	static void confirm(Host host) {
		answer(host, DialogInterface.BUTTON_POSITIVE);
	}
}
