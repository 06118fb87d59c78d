/*
 * Gives the Robolectric tests one way to reach the server, start MainActivity, wait, press keys
 * and read toasts. The main looper is paused, so nothing posted to it runs until idleUntil or key
 * drains it. idleUntil also sleeps between checks, so the app's worker threads can reach the
 * server and post their results back.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import tv.huan.photo.R;
import tv.huan.photo.stubs.StandInServer;

/**
 * What the tests share: the stand-in server, the activity started as the host starts it, and
 * waiting on the paused main looper while worker threads talk to the server.
 */
public final class AppDriver {
	private AppDriver() {
	}

	/** The stand-in server, started once and emptied for each test. */
	public static StandInServer server() {
		StandInServer server = StandInServer.start();
		server.reset();
		return server;
	}

	/** MainActivity created, started, resumed and shown with the window focus, as the launcher starts it. */
	public static ActivityController<MainActivity> launch() {
		// setup() runs create, start, post-create, resume and visible; the extra focus change lets
		// views that wait for window focus react.
		return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(String what, Callable<Boolean> condition) {
		// The deadline is 10000 ms of wall-clock time. It is checked after each test of the
		// condition, so a condition met at the last idle still passes.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				// The 10 ms sleep gives worker threads time to post their results before the next
				// idle.
				Thread.sleep(10);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Presses the key in the window as a remote does (down, then up), so that arrows move the focus; idles after each. */
	public static void key(Window window, int keyCode) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// Dispatching through the view root, not to a single view, lets arrow keys run the
			// focus search as they would on the device.
			window.getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text of the latest toast, for the app's toasts that carry their own view. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_msg);
		// A toast without the toast_msg view falls back to the shadow's text, which is set for
		// plain text toasts.
		return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
	}

	/** Whether any of the app's own toasts shown so far carries the text (another may have come after it). */
	public static boolean toastShown(String text) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			View view = toast.getView();
			TextView message = view == null ? null : (TextView) view.findViewById(R.id.toast_msg);
			// Matches only toasts that carry the app's own view; plain text toasts are skipped.
			if (message != null && text.equals(message.getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
