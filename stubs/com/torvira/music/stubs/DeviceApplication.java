/*
 * Stand-in for the device the app runs on: the application object Robolectric boots it with
 * (named in robolectric.properties) puts in a ready SIM and a mounted SD card at /sdcard.
 */
package com.torvira.music.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class DeviceApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
	}
}
