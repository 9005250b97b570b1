package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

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

	/**
	 * The app's one request queue and event bus outlive the test, its screens are never destroyed: answers still on
	 * their way would reach the next test's app (a "login expired" answer there clears its login) and the next
	 * test's events (its location) would reach these screens, which would then act. So both are emptied.
	 */
	@After
	public void dropRequestsAndSubscribers() throws Exception {
		RequestQueue queue = (RequestQueue) field(ZmVolley.class, "sQueue", null);
		if (queue != null) {
			queue.cancelAll(request -> true);
		}
		for (String name : new String[]{"handlersByType", "producersByType"}) {
			((Map<?, ?>) field(Bus.class, name, BusProvider.getInstance())).clear();
		}
		// 蜂王 of this test's user: the next test's "+" sheet would refuse VIP until its own user info arrives
		MyApplication.isQueen = false;
	}

	private static Object field(Class<?> cls, String name, Object of) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	/** Runs the main looper until the app's requests sent so far (not cancelled) are answered and their answers handled. */
	protected static void waitRequests() {
		waitFor("the app's requests", () -> {
			Object queue = field(ZmVolley.class, "sQueue", null);
			if (queue == null) return true;
			Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests", queue);
			synchronized (current) {
				return current.stream().allMatch(r -> ((Request<?>) r).isCanceled());
			}
		});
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

	/** Posts a form to a server path such as "SessionService/PasswordLogin" and returns the envelope. */
	protected static JSONObject post(String path, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			String service = path.substring(0, path.indexOf('/'));
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + service + ".asmx" + path.substring(service.length())).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
				return JSON.parseObject(s.hasNext() ? s.next() : "");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user in 深圳市南山区 through the server's own paths (SMS code, register, login); returns its info. */
	protected static UserInfo newUser(String phone, String inviteCode) {
		post("CommonService/SendSms", "Phone", phone, "Method", "1");
		JSONObject reg = post("SessionService/Register", "Phone", phone, "Password", "123456", "smsCode", server.state().lastSms(phone),
				"provinceId", "44", "cityId", "4403", "countyId", "440305", "inviteCode", inviteCode);
		if (reg.getIntValue("Code") != 200) {
			fail("register " + phone + ": " + reg);
		}
		return post("SessionService/PasswordLogin", "Phone", phone, "Password", "123456")
				.getJSONArray("Data").getObject(0, UserInfo.class);
	}

	/** A new user, logged in on the phone as the login screen leaves it. */
	protected static UserInfo loginAs(String phone) {
		UserInfo info = newUser(phone, "");
		info.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return info;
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
