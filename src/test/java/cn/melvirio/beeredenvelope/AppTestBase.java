/*
 * Shared Robolectric harness that runs the app against a StubServer in the same JVM. The server
 * starts once per JVM, and its URL is published through the beeredenvelope.server system property.
 * After each test the request queue, the event bus, the queen flag and the location properties are
 * reset, so nothing carries into the next test. The helpers fall into three groups: server-side
 * setup through plain HTTP posts (users, recharges, envelopes), driving the main looper until a
 * condition holds or the app's requests settle, and finding, reading and tapping views on the
 * screens.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.FirstFragment;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.StubServer;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs in-process on a free port and the app is pointed at it
 * through the same system property the start command sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public abstract class AppTestBase {

	/**
	 * Static and created only once, so every test class in the JVM shares the same server and its
	 * accumulated state.
	 */
	protected static StubServer server;
	/** The pay password of {@link #publisher} and {@link #payer}. */
	static final String PAY_PWD = "123456";

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			// Port 0 lets the system choose a free port. baseUrl carries that port to both the app
			// and post().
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
		// Reads the private static queue by reflection. It is null if the app never sent a
		// request.
		RequestQueue queue = (RequestQueue) field(ZmVolley.class, "sQueue", null);
		if (queue != null) {
			// The always-true filter cancels every pending request, and a cancelled request's
			// answer is not delivered.
			queue.cancelAll(request -> true);
		}
		// Clearing Otto's private maps unregisters every subscriber and producer, without needing
		// references to the screens that registered them.
		for (String name : new String[]{"handlersByType", "producersByType"}) {
			((Map<?, ?>) field(Bus.class, name, BusProvider.getInstance())).clear();
		}
		// 蜂王 of this test's user: the next test's "+" sheet would refuse VIP until its own user info arrives
		MyApplication.isQueen = false;
	}

	/** Where the phone's location stand-in says it stands; a null name stays unset. */
	protected static void locate(String latLng, String province, String city, String district) {
		// The coordinates are always set. A null name clears its key, so names left over from an
		// earlier call do not remain.
		System.setProperty("beeredenvelope.location", latLng);
		String[] names = {province, city, district};
		String[] keys = {".province", ".city", ".district"};
		for (int i = 0; i < keys.length; i++) {
			if (names[i] == null) System.clearProperty("beeredenvelope.location" + keys[i]);
			else System.setProperty("beeredenvelope.location" + keys[i], names[i]);
		}
	}

	@After
	public void unlocate() {
		// Clears the base key and every suffix, including .address, which locate itself never
		// sets.
		for (String k : new String[]{"", ".province", ".city", ".district", ".address"}) System.clearProperty("beeredenvelope.location" + k);
	}

	/**
	 * getDeclaredField finds only fields declared on cls itself, not inherited ones. Pass null for
	 * of when reading a static field.
	 */
	private static Object field(Class<?> cls, String name, Object of) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	/** Runs the main looper until the app's requests sent so far (not cancelled) are answered and their answers handled. */
	protected static void waitRequests() {
		// Volley removes a request from mCurrentRequests once it finishes, so an empty set, or one
		// holding only cancelled requests, means nothing is left to answer. The set is read under
		// its own lock because Volley's threads change it.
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
		// The 15-second limit is wall-clock time. The failure message includes the latest toast,
		// which often shows what the app reported.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
				}
				// Advances the looper clock by 10 ms, then sleeps 10 ms of real time so that
				// network threads can make progress.
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// fail() throws an AssertionError, which is an Error rather than an Exception, so it
			// passes through this catch unchanged. Only exceptions from the condition are wrapped.
			throw new AssertionError(e);
		}
		// Runs whatever the last answer posted, so the screen reflects it before the caller looks.
		ShadowLooper.idleMainLooper();
	}

	protected static void idle(long ms) {
		// Moves the main looper's clock forward by ms, running every task that comes due.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and making it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that {@code from} asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's list, so each started screen
		// can be followed only once.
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
			// keyValues alternate key and value, and only the values are URL-encoded. An odd count
			// fails on the missing value and is reported as an AssertionError.
			for (int i = 0; i < keyValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			String service = path.substring(0, path.indexOf('/'));
			// Example: "SessionService/PasswordLogin" becomes baseUrl +
			// "/SessionService.asmx/PasswordLogin".
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + service + ".asmx" + path.substring(service.length())).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// The \A delimiter makes the whole body a single token. An empty body is parsed as "".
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
		// The SMS code is read back from the server's state, since no phone receives it.
		JSONObject reg = post("SessionService/Register", "Phone", phone, "Password", "123456", "smsCode", server.state().lastSms(phone),
				"provinceId", "44", "cityId", "4403", "countyId", "440305", "inviteCode", inviteCode);
		if (reg.getIntValue("Code") != 200) {
			fail("register " + phone + ": " + reg);
		}
		// The first element of the login answer's Data array is the user, including its
		// SessionToken.
		return post("SessionService/PasswordLogin", "Phone", phone, "Password", "123456")
				.getJSONArray("Data").getObject(0, UserInfo.class);
	}

	/** A new user, logged in on the phone as the login screen leaves it. */
	protected static UserInfo loginAs(String phone) {
		UserInfo info = newUser(phone, "");
		// Saving the info and setting is_login puts the app in a logged-in state without going
		// through the login screen.
		info.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return info;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a user sees on the screen, in layout order. */
	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE hides its whole subtree from the result.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			// The text is used first, and the hint only when the text is empty. An empty field
			// with hint "phone" yields "[phone]".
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

	/** The texts in that view, in layout order. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/** Lays the window out again, so that lists bind the rows that arrived. */
	protected static void relayout(View root) {
		// The width is exactly 720 px, and the tall 4000 px bound lets lists bind rows far down,
		// in line with the tall qualifier in the class's Config.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
	}

	/** The texts on the screen, its lists laid out in full. */
	protected static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/** The texts in that view, its lists laid out in full. */
	protected static String shown(View v) {
		relayout(v);
		return texts(v);
	}

	protected static <T extends Activity> T waitText(T a, String text) {
		// Each poll lays the screen out again, so rows that arrive with a request's answer are
		// counted.
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shown(a).contains(text));
		return a;
	}

	/** The visible view showing exactly this text, else null. */
	protected static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// Requires the whole text to match. contentEquals also works when the text is styled.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	/** The first view of this type on the screen. */
	protected static <T extends View> T find(Activity a, Class<T> type) {
		T found = find(a.getWindow().getDecorView(), type);
		if (found == null) throw new AssertionError("no " + type.getSimpleName());
		return found;
	}

	/**
	 * Depth-first, returning the first match. Unlike the text search, it does not skip invisible
	 * views.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** A tap; the looper then runs (butterknife's click debounce re-enables clicks in a posted task). */
	protected static void click(View v) {
		v.performClick();
		idle(10);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void click(Dialog d, int id) {
		click(d.findViewById(id));
	}

	/** Taps the shown view with this text, or its nearest tappable parent (a list row). */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		if (v == null) fail("no \"" + text + "\" shown");
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		click(v);
	}

	protected static void clickText(Activity a, String text) {
		clickText(a.getWindow().getDecorView(), text);
	}

	/** Clicks a view of {@code from} and opens the screen it starts. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> next) {
		// Unlike click(), this does not run the looper before following.
		from.findViewById(id).performClick();
		return follow(from, next);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Hands what a finished screen set as its result back to the screen that started it. */
	protected static void giveBack(Activity caller, Activity child) {
		// The child's own start intent lets the shadow find the request code the caller used. The
		// child must therefore have been launched with the intent the caller started, as follow()
		// does.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(10);
	}

	protected static State.User user(UserInfo u) {
		// The app keeps the id as a string, while the server state looks users up by int.
		return server.state().byId(Integer.parseInt(u.Id));
	}

	/** The user logged in on the phone as the login screen leaves it, with fresh info from the same session. */
	protected static UserInfo signIn(UserInfo u) {
		// Reuses the existing session token rather than logging in again, so the app and the
		// server share one session.
		UserInfo info = post("MyService/GetUserInfo", "token", u.SessionToken).getJSONArray("Data").getObject(0, UserInfo.class);
		info.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return info;
	}

	/** A user with pay password 123456 and {@code yuan} recharged through Alipay's notify path. */
	protected static UserInfo publisher(String phone, double yuan) {
		UserInfo u = newUser(phone, "");
		// The pay password is set through the server path, not through any screen.
		post("SessionService/UpdatePayPwd", "token", u.SessionToken, "newPwd", PAY_PWD);
		if (yuan > 0) recharge(u, yuan);
		return u;
	}

	/** The same, logged in on the phone. */
	protected static UserInfo payer(String phone, double yuan) {
		return signIn(publisher(phone, yuan));
	}

	/** Honey bought as the app does it: a recharge order paid through the Alipay notify path. */
	protected static void recharge(UserInfo u, double yuan) {
		// payType 1 creates an Alipay order, which paid() then completes.
		paid(post("MyService/Recharge", "token", u.SessionToken, "money", String.valueOf(yuan), "payType", "1"));
	}

	/** Completes the order the answer created, as Alipay's notify call does. */
	protected static void paid(JSONObject answer) {
		// The order answer gives both the notify path and the bill number. Posting TRADE_SUCCESS
		// to that path marks the order paid, and anything other than HTTP 200 fails the test.
		JSONObject order = answer.getJSONArray("Data").getJSONObject(0);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + order.getString("AlipayNotify")).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + order.getString("BillNumber") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	protected static State.User me() {
		// Finds the user whose token the app stored. The token is empty when no one is logged in.
		return server.state().byToken((String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_token", ""));
	}

	/** On the open pay sheet: picks 0 balance (then types the pay password), 1 Alipay or 2 WeChat, and confirms. */
	protected static void pay(int payType) {
		Dialog d = dialog();
		// Waits until the sheet's hint shows the server's current balance with two decimals, so
		// the user info has arrived before a pay type is chosen.
		String balance = "可用余额" + AtyUtils.get2Point(me().Money) + "蜂蜜";
		TextView hint = (TextView) d.findViewById(R.id.tv_pay_type_balance);
		waitFor("the balance on the pay sheet", () -> balance.contentEquals(hint.getHint()));
		d.findViewById(payType == 0 ? R.id.ll_pay_type_balance : payType == 1 ? R.id.ll_pay_type_ali : R.id.ll_pay_type_wx).performClick();
		d.findViewById(R.id.tv_pay_confirm).performClick();
		// Paying from the balance opens a second dialog for the password. The password is only
		// typed when a new latest dialog appears.
		if (payType == 0 && dialog() != d) {
			((EditText) dialog().findViewById(R.id.mGridPasswordView)).setText(PAY_PWD);
		}
	}

	/** A red envelope published at that place (range nationwide) and paid through Alipay's notify path; returns its id. */
	protected static int envelope(UserInfo u, int redType, String title, long honey, int count, double lat, double lng, int visibleUser) {
		paid(post("BusinessService/AddRedEnvelopes", "token", u.SessionToken, "redType", "" + redType, "title", title, "summary", title,
				"latitude", "" + lat, "longitude", "" + lng, "radiusType", "7", "money", "" + honey, "count", "" + count, "visibleUser", "" + visibleUser,
				"screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "imgUrl", "", "payType", "1", "payPwd", ""));
		// Returns the Id at index 0 of the server's envelope list, not an id taken from the
		// answer.
		return server.state().envelopes.get(0).Id;
	}

	/** Main opened on the Home tab once the map data has arrived and the app's requests are answered. */
	protected static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		// Each poll advances the clock by 100 ms. The map counts as ready once the home fragment
		// exists and the map holds at least one overlay.
		waitFor("the home map", () -> {
			idle(100);
			return first(main) != null && map(main).getOverlays().size() > 0;
		});
		// The map data arriving does not mean every other request is done, so those are waited on
		// as well.
		waitRequests();
		return main;
	}

	protected static FirstFragment first(Activity main) {
		for (Object f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof FirstFragment) return (FirstFragment) f;
		}
		return null;
	}

	protected static BaiduMap map(Activity main) {
		return first(main).initMapFragment().getBaiduMap();
	}

	/** The envelope markers on the map (the share marker, circle and bubbles have negative z). */
	protected static List<Marker> envelopeMarkers(Activity main) {
		List<Marker> list = new ArrayList<>();
		for (Overlay o : map(main).getOverlays()) {
			if (o instanceof Marker && o.getZIndex() >= 0) {
				list.add((Marker) o);
			}
		}
		return list;
	}

	protected static Marker marker(Activity main, String id) {
		for (Marker m : envelopeMarkers(main)) {
			// Each envelope marker carries its RedEnvelopeList under the extra "data". The method
			// returns null when no marker has that id.
			if (((RedEnvelopeList) m.getExtraInfo().getSerializable("data")).Id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** Taps the envelope's marker on the home map (a task or question envelope) and waits for its details. */
	protected static RedEnvelopeDetailsActivity fromMap(MainActivity main, String id) {
		map(main).performMarkerClick(marker(main, id));
		RedEnvelopeDetailsActivity d = follow(main, RedEnvelopeDetailsActivity.class);
		// The details screen counts as loaded once this text appears among its visible texts.
		waitFor("the details", () -> texts(d).contains("已存入钱包"));
		return d;
	}

	/** Main on the Mine tab, its profile shown. */
	protected static MainActivity mine() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.btn_main_tab5);
		// The tab click only switches fragments. The profile counts as shown once this text
		// appears in a full layout of the screen.
		waitFor("the profile", () -> shown(main).contains("我的总收益"));
		return main;
	}
}
