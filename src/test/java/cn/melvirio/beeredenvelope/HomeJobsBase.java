package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.bean.UserInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Jobs reached from the Home tab's icons: the user stands in 深圳市南山区 with MainActivity open; a tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class HomeJobsBase extends AppTestBase {

	@Before
	public void locate() {
		System.setProperty("beeredenvelope.location", "22.5333,113.9305");
		System.setProperty("beeredenvelope.location.province", "广东省");
		System.setProperty("beeredenvelope.location.city", "深圳市");
		System.setProperty("beeredenvelope.location.district", "南山区");
	}

	@After
	public void unlocate() {
		for (String k : new String[]{"", ".province", ".city", ".district"}) System.clearProperty("beeredenvelope.location" + k);
	}

	/** MainActivity on its Home tab, as the splash leaves a logged-in user. */
	protected static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		idle(500);
		return main;
	}

	/** Clicks a view of {@code from} and opens the screen it starts. */
	protected static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		return follow(from, next);
	}

	protected static <T extends Activity> T waitText(T a, String text) {
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> texts(a).contains(text));
		return a;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The shown text view with exactly this text. */
	protected static View withText(View root, String text) {
		for (View v : all(root))
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
		throw new AssertionError("no \"" + text + "\" shown");
	}

	/** Clicks the row or button that shows this text. */
	protected static void clickText(View root, String text) {
		View v = withText(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	/** The first view of this type on the screen. */
	protected static <T extends View> T find(Activity a, Class<T> type) {
		for (View v : all(a.getWindow().getDecorView())) if (type.isInstance(v)) return type.cast(v);
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static List<View> all(View v) {
		List<View> out = new ArrayList<>(Collections.singletonList(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Honey bought as the app does it: a recharge order paid through the Alipay notify path. */
	protected static void recharge(UserInfo u, int yuan) {
		paid(post("MyService/Recharge", "token", u.SessionToken, "money", yuan + ".00", "payType", "1"));
	}

	/** A paid normal red envelope of {@code honey} per share, published where the user stands for the publisher's followers (off others' maps). */
	protected static void envelope(UserInfo u, String title, int honey, int count) {
		paid(post("BusinessService/AddRedEnvelopes", "token", u.SessionToken, "redType", "1", "title", title, "summary", title,
				"latitude", "22.5333", "longitude", "113.9305", "radiusType", "7", "money", honey + ".00", "count", String.valueOf(count),
				"visibleUser", "5", "screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "imgUrl", "", "payType", "1", "payPwd", ""));
	}

	/** Completes the order the answer created, as Alipay's notify call does. */
	protected static void paid(JSONObject answer) {
		JSONObject order = answer.getJSONArray("Data").getJSONObject(0);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + order.getString("AlipayNotify")).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + order.getString("BillNumber")).getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	protected static State.User user(UserInfo u) {
		return server.state().byId(Integer.parseInt(u.Id));
	}
}
