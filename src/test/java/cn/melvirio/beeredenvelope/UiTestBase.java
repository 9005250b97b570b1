package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.bean.UserInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Info, Ranking and Mine tests: the place the phone reports, tabs, rows and pop-ups. */
public abstract class UiTestBase extends AppTestBase {

	protected static void locate(String latLng) {
		System.setProperty("beeredenvelope.location", latLng);
		System.setProperty("beeredenvelope.location.city", "上海市");
	}

	@After
	public void unlocate() {
		System.clearProperty("beeredenvelope.location");
		System.clearProperty("beeredenvelope.location.city");
	}

	/** Main opened by a logged-in user, on the given tab (2 info, 4 ranking, 5 mine). */
	protected static MainActivity tab(int index) {
		MainActivity main = launch(MainActivity.class);
		int id = index == 2 ? R.id.btn_main_tab2 : index == 4 ? R.id.btn_main_tab4 : R.id.btn_main_tab5;
		((RadioButton) main.findViewById(id)).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	protected static void waitText(Activity a, String text) {
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shown(a).contains(text));
	}

	/** The texts on the screen, its lists laid out in full. */
	protected static String shown(Activity a) {
		relayout(a.getWindow().getDecorView());
		return texts(a);
	}

	/** Lays the window out again, so that lists bind the rows that arrived. */
	protected static void relayout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
	}

	/** The visible view showing exactly this text, else null. */
	protected static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	/** Taps the list row that shows this text. */
	protected static View row(View root, String text) {
		relayout(root);
		View v = find(root, text);
		if (v == null) fail("no row shows " + text);
		while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
		return v;
	}

	protected static void clickRow(View root, String text) {
		row(root, text).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view of the nth fragment of that class the activity holds, at any depth. */
	protected static View fragmentView(FragmentActivity a, Class<?> cls, int nth) {
		int[] left = {nth};
		Fragment f = fragment(a.getSupportFragmentManager(), cls, left);
		if (f == null) fail("no " + cls.getSimpleName() + " #" + nth);
		return f.getView();
	}

	private static Fragment fragment(FragmentManager fm, Class<?> cls, int[] left) {
		for (Fragment f : fm.getFragments()) {
			if (cls.isInstance(f) && left[0]-- == 0) return f;
			Fragment c = f.isAdded() ? fragment(f.getChildFragmentManager(), cls, left) : null;
			if (c != null) return c;
		}
		return null;
	}

	/** The texts in that view, its lists laid out in full. */
	protected static String shown(View v) {
		relayout(v);
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** A red envelope the user publishes near the test place (range nationwide), paid through Alipay's notify path. */
	protected static int envelope(UserInfo who, int redType, String title, long honey) {
		JSONObject o = post("BusinessService/AddRedEnvelopes", "token", who.SessionToken, "redType", "" + redType, "money", "" + honey,
				"count", "1", "title", title, "summary", title, "latitude", "31.2304", "longitude", "121.4737", "radiusType", "7",
				"visibleUser", "1", "payType", "1");
		try {
			new URL(server.baseUrl() + "/Pay/alipay?out_trade_no=" + o.getJSONArray("Data").getJSONObject(0).getString("BillNumber")).openStream().close();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return server.state().envelopes.get(0).Id;
	}

	/** The content of the pop-up shown last, laid out. */
	protected static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p == null || !p.isShowing()) fail("no pop-up shows");
		relayout(p.getContentView());
		return p.getContentView();
	}
}
