/*
 * Offers an update at start-up, declines it with the negative button, and checks that start-up
 * still reaches the player without writing the package file or firing any outside intent.
 */
package com.torvira.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.torvira.music.stubs.Host;
import com.torvira.music.stubs.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J2: a cancelled update downloads nothing and start-up goes on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCancelTest {
	@After
	public void stopServer() {
		UpdateServer.stop();
	}

	@Test
	public void cancelledUpdateGoesStraightOn() throws Exception {
		File apk = new File("/sdcard/NBoxAndroid.apk");
		Host host = AppRun.offerUpdate(20000, "a newer package".getBytes());
		AppRun.answer(host, DialogInterface.BUTTON_NEGATIVE);
		host.runUntil(PlayerActivity.class, 60000);
		assertFalse(apk.exists());
		// An empty host.iOutside shows that no installer was opened.
		assertTrue(host.iOutside.isEmpty());
	}
}
