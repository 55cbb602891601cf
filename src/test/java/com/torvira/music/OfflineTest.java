/*
 * Marks the default network inactive before launch and waits until the player screen is up. It
 * then checks that the charts, bunch and search tabs and rows 1 to 4 of the more menu each show
 * the network-error toast and leave the current screen in place. The toasts are reset before each
 * press, so each check sees only that press's toast.
 */
package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13: with the network down, the tabs and menu rows that need the service refuse with a tip and stay. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	@Test
	public void gatedTabsRefuseWithoutNetwork() {
		// Setting this before launch means AuthMgr's network flag is false from the start.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		AppRun.clearCard();
		Host host = new Host();
		host.launch();
		host.runUntil(PlayerActivity.class, 60000);
		// Running for 1.5 seconds gives the app time to settle the flag before it is asserted.
		host.run(1500);
		assertFalse(AuthMgr.INSTANCE.iIsNetWorkOK);
		String refused = host.current().getString(R.string.ServiceDeniedCauseNetErr);
		for (int tab : new int[] { R.id.BtnNavPlayBoard, R.id.BtnNavYyb, R.id.BtnNavSearch }) {
			ShadowToast.reset();
			host.click(tab);
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
			assertTrue(host.current() instanceof PlayerActivity);
		}
		host.click(R.id.BtnNavMore);
		host.runUntil(OtherMenuActivity.class, 5000);
		// Row 0, which opens the local music list, is left out of the loop.
		for (int row = 1; row <= 4; row++) {
			ShadowToast.reset();
			AppRun.tapRow(host, row);
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
			assertTrue(host.current() instanceof OtherMenuActivity);
		}
	}
}
