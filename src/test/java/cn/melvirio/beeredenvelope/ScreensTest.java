/*
 * Reads every activity declared in the app's manifest and launches each one under Robolectric with
 * a shared set of extras. After a short idle it checks that the window has a content view.
 * Failures, including thrown errors and their cause chains, are gathered into one list, so a
 * single run reports every screen that breaks.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.beeredenvelope.bean.BecomeBRBindPriceSecondListbean;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every activity of the manifest is created with its layout. */
public class ScreensTest extends AppTestBase {

	/** The three screens that read what their callers hand on get it, as those callers do. */
	private static Intent extrasFor(String name) {
		// Every activity gets all three extras; a screen that reads none of them just ignores
		// them.
		Intent i = new Intent();
		i.setClassName(RuntimeEnvironment.getApplication(), name);
		i.putExtra("bindbena", new BecomeBRBindPriceSecondListbean());
		i.putExtra("dataBean", new RedEnvelopeDetails());
		i.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/upload/a.jpg")));
		return i;
	}

	@Test
	public void everyManifestActivityOpens() throws Exception {
		// GET_ACTIVITIES fills activities with the manifest's activity entries, which gives the
		// list to launch.
		ActivityInfo[] infos = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : infos) {
			try {
				// Class.forName plus asSubclass makes an entry that does not name an Activity
				// subclass throw, and the catch records it as a failure.
				Activity a = launch(Class.forName(info.name).asSubclass(Activity.class), extrasFor(info.name));
				// Idling lets posted work from onCreate and onResume run, so errors raised there
				// are caught here.
				idle(100);
				if (a.getWindow().getDecorView().findViewById(android.R.id.content) == null) {
					failed.add(info.name + ": no content");
				}
			} catch (Throwable e) {
				StringBuilder sb = new StringBuilder(info.name + ": " + e);
				for (Throwable c = e.getCause(); c != null; c = c.getCause()) sb.append(" <- ").append(c);
				// The first four frames are taken from the direct cause when there is one, because
				// the wrapper's own frames mostly point into the launch helper.
				StackTraceElement[] st = (e.getCause() != null ? e.getCause() : e).getStackTrace();
				for (int i = 0; i < Math.min(4, st.length); i++) sb.append("\n    at ").append(st[i]);
				failed.add(sb.toString());
			}
		}
		assertTrue(infos.length + " activities, failed:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
