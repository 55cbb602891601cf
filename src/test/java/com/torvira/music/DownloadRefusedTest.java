package com.torvira.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J9: while the account is not valid, a queued track is not downloaded and the list says why. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRefusedTest {
	@Test
	public void unpaidAccountDownloadsNothing() {
		Host host = AppRun.start();
		host.run(3000);
		AppRun.queueFromCharts(host, 0, 1);
		String refused = host.current().getString(R.string.MusicDLAuthErrMsg);
		host.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 15000);
		host.run(2000);
		assertFalse(new File(AppRun.MEDIA, "track10003.wav").exists());
		assertEquals("", AppRun.row(host, 1).iItemSubtitleExt);
	}
}
