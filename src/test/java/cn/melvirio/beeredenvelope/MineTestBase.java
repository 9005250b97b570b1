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
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.fifth.FifthFragment;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab tests (jobs 54–68): a tall screen so that whole lists and grids are laid out, and the user's ways to reach and use screens. */
@Config(qualifiers = "h3000dp")
public abstract class MineTestBase extends AppTestBase {

	@After
	public void unpay() {
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		ShareSDK.resetTestOutcomes();
	}

	protected static State.User user(String phone) {
		return server.state().byPhone(phone);
	}

	/**
	 * The phone's user, logged in as the login screen leaves it, with fresh info. Its session stays the same: a new
	 * login would turn away the app's requests still on their way with the old token (and log the app out).
	 */
	protected static UserInfo signIn(String phone) {
		UserInfo info = post("MyService/GetUserInfo", "token", user(phone).Token).getJSONArray("Data").getObject(0, UserInfo.class);
		info.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return info;
	}

	/** A logged-in user with pay password 123456 (set through the server) and the honey given (a recharge record). */
	protected static UserInfo payer(String phone, long honey) {
		UserInfo info = loginAs(phone);
		post("SessionService/UpdatePayPwd", "token", info.SessionToken, "newPwd", "123456");
		if (honey > 0) {
			server.state().addRecord(user(phone), 0, 1, honey, "充值");
		}
		return signIn(phone);
	}

	/** MainActivity, Mine tab, the grid entry with that name: the screen it starts. */
	protected static <T extends Activity> T mine(String entry, Class<T> next) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.btn_main_tab5).performClick();
		idle(100);
		FifthFragment mine = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FifthFragment) mine = (FifthFragment) f;
		}
		click(mine.getView(), entry);
		return follow(main, next);
	}

	/** Clicks the nearest clickable holder of the text shown in the view tree. */
	protected static void click(View root, String text) {
		View v = find(root, text);
		if (v == null) fail("no \"" + text + "\" shown");
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		idle(10);
	}

	protected static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogTexts() {
		StringBuilder sb = new StringBuilder();
		collectTexts(dialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectTexts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|').append(((TextView) v).getHint()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** On the pay sheet, once its balance (of that phone's user) has arrived: pays from it with pay password 123456. */
	protected static void payFromBalance(String phone) {
		TextView hint = (TextView) dialog().findViewById(R.id.tv_pay_type_balance);
		String balance = "可用余额" + AtyUtils.get2Point(user(phone).Money) + "蜂蜜";
		waitFor("the balance on the pay sheet", () -> balance.contentEquals(hint.getHint()));
		dialog().findViewById(R.id.tv_pay_confirm).performClick();
		typePayPwd("123456");
	}

	/** Types the six-digit pay password into the pay-password box that is showing. */
	protected static void typePayPwd(String pwd) {
		((EditText) dialog().findViewById(R.id.mGridPasswordView)).setText(pwd);
		idle(10);
	}

	/** Clicks the view and lets the main looper run (ButterKnife's click listeners drop a second click until then). */
	protected static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(10);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	protected static void waitToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Delivers the result the finished screen set to the screen that started it for a result. */
	protected static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
