package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs in-process on a free port and the app is pointed at it
 * through the same system property the start command sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("beeredenvelope.server", server.baseUrl());
		}
	}

	/** Runs the main looper (and its clock) until the condition holds: the app's requests answer on other threads. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
				}
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that {@code from} asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		}
		return launch(expected, next);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a user sees on the screen, in layout order. */
	protected static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			} else if (h != null && h.length() > 0) {
				sb.append('[').append(h).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
