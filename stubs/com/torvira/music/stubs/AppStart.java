/*
 * The start: opens the app under the Robolectric host, with the update server stand-in holding
 * the app's own package (so no update is offered), lets it start up to the player screen and
 * prints what that screen shows. Robolectric's main thread keeps the JVM alive, so it exits itself.
 */
package com.torvira.music.stubs;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torvira.music.PlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

public final class AppStart {

	private AppStart() {
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA).versionCode;
			UpdateServer.start(versionCode, Files.readAllBytes(Paths.get("target/res.apk")));
			Host host = new Host();
			host.launch();
			host.runUntil(PlayerActivity.class, 60000);
			host.run(1000);
			System.out.println(host.describe());
			UpdateServer.stop();
		}
	}
}
