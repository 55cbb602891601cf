/*
 * Offers an update at start-up and dismisses the dialog with the back key instead of a button;
 * start-up must still reach the player, with no package file written and no outside intent fired.
 */
package com.torvira.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvira.music.stubs.Host;
import com.torvira.music.stubs.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** J2: an update offer dismissed with the back key downloads nothing and start-up goes on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDismissTest {
	@After
	public void stopServer() {
		UpdateServer.stop();
	}

	@Test
	public void dismissedUpdateGoesStraightOn() throws Exception {
		File apk = new File("/sdcard/NBoxAndroid.apk");
		Host host = AppRun.offerUpdate(20000, "a newer package".getBytes());
		// The back key dismisses the offer without choosing either button, which must count as
		// declining it.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		host.runUntil(PlayerActivity.class, 60000);
		assertFalse(apk.exists());
		assertTrue(host.iOutside.isEmpty());
	}
}
