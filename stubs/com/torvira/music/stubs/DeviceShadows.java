/*
 * Stand-in for the device the app runs on, a phone with a SIM card and an SD card, under the
 * Robolectric host: its clock, its media player and its SIM. Named in robolectric.properties, so
 * every run uses them; DeviceApplication sets up the rest of the device.
 */
package com.torvira.music.stubs;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

public final class DeviceShadows {

	public static final String IMSI = "460001234567890";
	public static final String IMEI = "356938035643809";
	public static final String PHONE_NUMBER = "13800138000";

	private DeviceShadows() {
	}

	/**
	 * The clock: SystemClock.sleep on any thread but the main one really waits, as on a device,
	 * instead of only moving the clock, so the app's own polling loops run at their pace.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class Clock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.getMainLooper().isCurrentThread()) {
				ShadowPausedSystemClock.sleep(millis);
				return;
			}
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * The media player opens a file by its real length, and fails on one it can't read; as on a
	 * device, it refuses a call in a state where the call is invalid.
	 */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void __constructor__() {
			super.__constructor__();
			setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		}

		@Implementation
		@Override
		protected void setDataSource(String path) throws IOException {
			addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) WavFile.durationMillis(new File(path)), 0));
			super.setDataSource(path);
		}
	}

	/** A ready SIM with its subscriber and device ids and its phone number. */
	@Implements(TelephonyManager.class)
	public static class Telephony extends ShadowTelephonyManager {
		@Implementation
		@Override
		protected String getSubscriberId() {
			return super.getSubscriberId() != null ? super.getSubscriberId() : IMSI;
		}

		@Implementation
		@Override
		protected String getDeviceId() {
			return super.getDeviceId() != null ? super.getDeviceId() : IMEI;
		}

		@Implementation
		@Override
		protected String getLine1Number() {
			return super.getLine1Number() != null ? super.getLine1Number() : PHONE_NUMBER;
		}
	}
}
