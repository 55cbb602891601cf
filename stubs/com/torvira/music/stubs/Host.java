/*
 * Stand-in for the Android system around the app under the Robolectric host: it opens the app from
 * the manifest's launcher intent, runs the main looper while the app's own threads work, starts
 * each of the app's activities the app asks for, keeps them on a back stack (a finished one goes,
 * the one under it resumes), keeps the intents meant for other apps (browser, installer), and
 * tells what the current screen shows; once the app's process is killed, nothing of it runs any
 * more. The start and the tests drive the app through it.
 */
package com.torvira.music.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

	private static final long STEP = 50;

	/**
	 * The activity manager's side of startActivityIfNeeded: the activity is started, as with
	 * startActivityForResult, unless it is the caller's own.
	 */
	@Implements(Activity.class)
	public static class Activities extends ShadowActivity {
		@RealObject
		private Activity iActivity;

		@Implementation
		protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(iActivity.getClass().getName())) {
				return false;
			}
			iActivity.startActivityForResult(intent, requestCode, options);
			return true;
		}
	}

	/** killProcess of the app's own process ends it there: what its main looper still holds never runs. */
	@Implements(android.os.Process.class)
	public static class Processes extends ShadowProcess {
		@Implementation
		protected static void killProcess(int pid) {
			ShadowProcess.killProcess(pid);
			if (pid == android.os.Process.myPid()) {
				throw new Killed();
			}
		}
	}

	private static final class Killed extends RuntimeException {
	}

	/** Runs the main looper for the time, or only what is due at 0; false once the app's process is killed. */
	private static boolean loop(long millis) {
		if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
			return false;
		}
		try {
			if (millis > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			return true;
		} catch (Killed e) {
			return false;
		}
	}

	private final List<ActivityController<? extends Activity>> iStack = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents for other apps, such as the browser or the package installer. */
	public final List<Intent> iOutside = new ArrayList<Intent>();

	/** Opens the app the way the launcher does. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return current();
	}

	public Activity current() {
		return iStack.isEmpty() ? null : iStack.get(iStack.size() - 1).get();
	}

	private void start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!iStack.isEmpty()) {
				iStack.get(iStack.size() - 1).pause();
			}
			iStack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is due on the main looper, then starts the activities asked for and drops the finished ones. */
	public void idle() {
		boolean changed = true;
		while (changed && loop(0)) {
			changed = false;
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
					start(next);
					changed = true;
				} else {
					iOutside.add(next);
				}
			}
			for (int i = iStack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = iStack.get(i);
				if (c.get().isFinishing()) {
					boolean top = i == iStack.size() - 1;
					if (top) {
						c.pause();
					}
					c.stop().destroy();
					iStack.remove(i);
					if (top && !iStack.isEmpty()) {
						iStack.get(iStack.size() - 1).resume();
					}
					changed = true;
				}
			}
		}
	}

	/** Lets the device run for the time, the main looper and the app's threads alike. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += STEP) {
			step();
		}
	}

	/** Lets the device run until the condition holds; fails after the time. */
	public void runUntil(BooleanSupplier condition, long millis) {
		idle();
		for (long t = 0; !condition.getAsBoolean(); t += STEP) {
			if (t > millis) {
				throw new AssertionError("not reached in " + millis + " ms; the screen shows:\n" + describe());
			}
			step();
		}
	}

	/** Runs until an activity of the type is the current one, and returns it. */
	public <T extends Activity> T runUntil(Class<T> type, long millis) {
		runUntil(() -> type.isInstance(current()), millis);
		return type.cast(current());
	}

	private void step() {
		loop(STEP);
		idle();
		try {
			Thread.sleep(STEP);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		idle();
	}

	/** Clicks the view and lets what follows from it run. */
	public void click(int id) {
		View v = current().findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + id + " on " + current());
		}
		v.performClick();
		idle();
	}

	/** The texts the current screen shows, top to bottom, one a line. */
	public String describe() {
		Activity a = current();
		if (a == null) {
			return "(no screen)";
		}
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append('\n');
		describe(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(v instanceof Button ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				StringBuilder line = new StringBuilder();
				describe(row, line);
				sb.append("  - ").append(line.toString().trim().replace('\n', ' ')).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
