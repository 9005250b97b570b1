/*
 * Launches StartActivity and runs its clock until it finishes, then checks where it leads. A
 * logged-out user goes to login and a logged-in user goes to main. With no location fix, the login
 * check alone lets the splash end. A stored token the server rejects is cleared, with a toast, and
 * the user lands on login.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: open the app, from the launcher activity through the splash. */
public class StartTest extends AppTestBase {

	@Before
	public void locate() {
		// Each test starts with a location fix in Shenzhen; the tests that need no fix clear it
		// afterwards.
		locate("22.5333,113.9305", null, "深圳市", null);
	}

	private static Activity splash() {
		return end(launch(StartActivity.class));
	}

	/** Runs the splash's clock until its fade (started once the login is known, again by the advert's answer after a fix) has ended. */
	private static Activity end(Activity splash) {
		// The clock runs in 100 ms steps, so timed work such as the fade can complete.
		waitFor("the splash to end", () -> {
			idle(100);
			return splash.isFinishing();
		});
		return splash;
	}

	@Test
	public void loggedOutLandsOnLogin() {
		Activity login = follow(splash(), LoginActivity.class);
		assertTrue(texts(login).contains("注册账号"));
	}

	@Test
	public void loggedInGoesToMain() {
		loginAs("13800000001");
		follow(splash(), MainActivity.class);
	}

	/** No location fix ever arrives (location refused): the login check's answer starts the fade. */
	@Test
	public void loggedInWithoutFixGoesToMain() {
		loginAs("13800000003");
		// Clearing the system property removes the fix that locate set, so the splash can end only
		// through the login check.
		System.clearProperty("beeredenvelope.location");
		follow(splash(), MainActivity.class);
	}

	@Test
	public void expiredLoginIsClearedAndLandsOnLogin() {
		loginAs("13800000002");
		// Overwriting the stored token makes the server's login check fail for an account that
		// otherwise exists.
		SpUtils.putData(RuntimeEnvironment.getApplication(), "user_token", "expired");
		// no fix: the fade starts when the login check has been answered
		System.clearProperty("beeredenvelope.location");
		Activity splash = launch(StartActivity.class);
		waitFor("the login check", () -> "您之前的登录已过期，请重新登录！".equals(toast()));
		// After the rejection the app no longer counts as logged in.
		assertFalse(API.isLogin());
		follow(end(splash), LoginActivity.class);
	}
}
