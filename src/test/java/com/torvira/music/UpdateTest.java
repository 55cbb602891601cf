/*
 * Offers an update at start-up and confirms it, then checks that the package served by
 * UpdateServer is downloaded byte for byte to the SD card, that the installer is opened on that
 * file with the package-archive type, and that start-up afterwards still reaches the player.
 */
package com.torvira.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvira.music.stubs.Host;
import com.torvira.music.stubs.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** J2: a newer version on the update server is offered; confirming downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@After
	public void stopServer() {
		UpdateServer.stop();
	}

	@Test
	public void confirmedUpdateIsDownloadedAndInstalled() throws Exception {
		File apk = new File("/sdcard/NBoxAndroid.apk");
		byte[] pkg = "a newer package".getBytes();
		Host host = AppRun.offerUpdate(10001, pkg);
		assertEquals(host.current().getString(R.string.NewVerDLConfMsg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		AppRun.confirm(host);
		// The install intent is fired only after the download has finished, so waiting for it also
		// means waiting for the file to be complete.
		host.runUntil(() -> !host.iOutside.isEmpty(), 10000);
		// The saved file must match the served bytes exactly.
		assertArrayEquals(pkg, Files.readAllBytes(apk.toPath()));
		Intent install = host.iOutside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// After the installer has been opened, start-up still goes on to the player.
		host.runUntil(PlayerActivity.class, 60000);
	}
}
