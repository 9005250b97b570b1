package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.bean.UserInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the publish and purchase tests: a paying user, the "+" sheet, wheels, photos, sub-screens and the pay sheet. */
public abstract class PayTestBase extends AppTestBase {
	static final String PAY_PWD = "123456";
	/** 深圳大学, 南山区. */
	static final double LAT = 22.5396, LNG = 113.9424;
	private static final Map<Activity, Object[]> callers = new HashMap<>();

	@Before
	public void locate() {
		System.setProperty("beeredenvelope.location", LAT + "," + LNG);
		System.setProperty("beeredenvelope.location.province", "广东省");
		System.setProperty("beeredenvelope.location.city", "深圳市");
		System.setProperty("beeredenvelope.location.district", "南山区");
	}

	@After
	public void reset() {
		for (String k : new String[]{"", ".province", ".city", ".district"}) System.clearProperty("beeredenvelope.location" + k);
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		callers.clear();
	}

	/** A logged-in user with a pay password and a balance recharged by Alipay (its notify) with yuan. */
	protected static UserInfo payer(String phone, int yuan) {
		String token = newUser(phone, "").SessionToken;
		post("SessionService/UpdatePayPwd", "token", token, "newPwd", PAY_PWD);
		if (yuan > 0) {
			JSONObject order = post("MyService/Recharge", "token", token, "money", yuan + "", "payType", "1").getJSONArray("Data").getJSONObject(0);
			notifyPaid(order.getString("AlipayNotify"), order.getString("BillNumber"));
		}
		UserInfo info = post("MyService/GetUserInfo", "token", token).getJSONArray("Data").getObject(0, UserInfo.class);
		info.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return info;
	}

	/** What the payment service posts to the order's notify path once paid. */
	private static void notifyPaid(String path, String bill) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + bill + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	protected static State.User me() {
		return server.state().byToken((String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_token", ""));
	}

	/** The home screen, its map answered. */
	protected static MainActivity main() {
		MainActivity main = launch(MainActivity.class);
		waitFor("the home map", () -> me().Latitude != 0);
		return main;
	}

	/** Taps the centre "+" and then the sheet entry. */
	protected static <T extends Activity> T fromSheet(MainActivity main, int id, Class<T> cls) {
		main.findViewById(R.id.iv_add_red_envelope).performClick();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return follow(main, cls);
	}

	/** A tap; the looper then runs (butterknife's click debounce re-enables clicks in a posted task). */
	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the row of the latest one-wheel dialog and confirms. */
	protected static void pickWheel(int index) {
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.mWheelView)).setCurrentItem(index);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
	}

	/** Starts the screen {@code from} asked for a result; {@link #back} hands its result over. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) fail("expected " + cls.getSimpleName() + ", got " + next);
		T a = launch(cls, next);
		callers.put(a, new Object[]{from, next});
		return a;
	}

	protected static void back(Activity done) {
		Object[] c = callers.remove(done);
		assertTrue(done.getClass().getSimpleName() + " closed", done.isFinishing());
		shadowOf((Activity) c[0]).receiveResult((Intent) c[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Taps the photo grid's "+" and answers the picker with n pictures. */
	protected static void addPhotos(Activity a, int n) {
		idle(10);
		findText((ViewGroup) a.findViewById(R.id.mPhotoPickerGridView), "+").performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) paths.add(picture(a, i));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	protected static String picture(Activity a, int i) {
		try {
			File f = new File(a.getCacheDir(), "photo" + i + ".jpg");
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			img.setRGB(i, i, 0xFFCC00);
			ImageIO.write(img, "jpg", f);
			return f.getAbsolutePath();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view showing the text, or its nearest tappable parent. */
	protected static void tap(Activity a, String text) {
		View v = findText((ViewGroup) a.getWindow().getDecorView(), text);
		if (v == null) fail("no \"" + text + "\" on " + a.getClass().getSimpleName());
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	protected static boolean shows(Activity a, String text) {
		return findText((ViewGroup) a.getWindow().getDecorView(), text) != null;
	}

	/** On the open picture sheet: "choose from album", answered with a picture file. */
	protected static void choosePicture(Activity a) {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();
		Intent album = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(picture(a, 7)))));
	}

	private static View findText(ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
			if (v instanceof ViewGroup && findText((ViewGroup) v, text) != null) return findText((ViewGroup) v, text);
		}
		return null;
	}

	/** On the open pay sheet: picks 0 balance (then types the pay password), 1 Alipay or 2 WeChat, and confirms. */
	protected static void pay(int payType) {
		Dialog d = ShadowDialog.getLatestDialog();
		String balance = "可用余额" + AtyUtils.get2Point(me().Money) + "蜂蜜";
		TextView hint = (TextView) d.findViewById(R.id.tv_pay_type_balance);
		waitFor("the balance on the pay sheet", () -> balance.contentEquals(hint.getHint()));
		d.findViewById(payType == 0 ? R.id.ll_pay_type_balance : payType == 1 ? R.id.ll_pay_type_ali : R.id.ll_pay_type_wx).performClick();
		d.findViewById(R.id.tv_pay_confirm).performClick();
		if (payType == 0 && ShadowDialog.getLatestDialog() != d) {
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mGridPasswordView)).setText(PAY_PWD);
		}
	}

	/** WeChat answers: its result screen starts and hands the result to the app. */
	protected static void wechatAnswers() {
		waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.melvirio.beeredenvelope.wxapi.WXPayEntryActivity", i.getComponent().getClassName());
		launch(cn.melvirio.beeredenvelope.wxapi.WXPayEntryActivity.class, i);
	}
}
