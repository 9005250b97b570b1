/*
 * Starts the app as a device launcher would, using the package manager's launch intent. It runs
 * the first activity until it finishes, then launches whatever that activity started and prints
 * its visible texts. The only check is reaching that screen within waitFor's time limit.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in on this machine, the app under Robolectric from the manifest's launcher activity,
 * the splash run through to the screen that follows, whose visible texts are printed.
 * Run with {@code mvn -B test -Dtest=AppStart}.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		System.out.println("== " + splash.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
		// Each poll advances the looper clock by 100 ms, so the splash's delayed tasks get to run.
		waitFor("the splash to end", () -> {
			idle(100);
			return splash.isFinishing();
		});
		// The next screen is whatever the splash started, so this follows the splash's own choice
		// of screen.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(texts(screen));
	}
}
