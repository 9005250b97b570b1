/*
 * Drives the settings screens and the ad-rental screen through the UI helpers of AccountTestBase.
 * Each test checks three things: the toasts the app shows, the stub server's records
 * (server.state()), and the flags the app keeps in SpUtils preferences. SMS codes are never
 * hard-coded. The test asks the app to request one, waits for the sent toast, then reads the code
 * the server recorded for that phone. Multi-step flows are followed activity by activity. Results
 * are handed back with giveBack so the earlier steps close.
 */
package cn.melvirio.beeredenvelope;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BrHallActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.FeedBackActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RealNameCertificationActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SettingActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UpdatePayPwdActivity1;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UpdatePayPwdActivity2;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UpdatePhoneActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UpdatePwdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RentADActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 69–76: the settings screen's password, pay password, phone, feedback, about, sound, cache, real name; renting an ad slot. */
public class SettingJobsTest extends AccountTestBase {

	/**
	 * The default is an empty string, so a key that was never written reads as "".
	 */
	private static Object sp(String key) {
		return SpUtils.getData(RuntimeEnvironment.getApplication(), key, "");
	}

	/** Asks for the SMS code and types it into the given field. */
	private static void smsCode(android.app.Activity a, int codeButton, int codeField, String phone) {
		// Clearing toasts first makes the wait below see this request's toast, not one left from
		// an earlier request.
		ShadowToast.reset();
		click(a, codeButton);
		waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
		// The code typed is the last SMS the stub server stored for that phone, so it always
		// matches what the server expects.
		type(a, codeField, server.state().lastSms(phone));
	}

	@Test
	public void changeLoginPassword() {
		SettingActivity settings = settings("13810006901");
		click(settings, R.id.tv_update_pwd);
		UpdatePwdActivity pwd = follow(settings, UpdatePwdActivity.class);
		// With all fields empty, the message shown is the old-password field's own hint, so that
		// field is checked first.
		click(pwd, R.id.tv_confirm);
		assertEquals(((android.widget.EditText) pwd.findViewById(R.id.et_pwd_old)).getHint().toString(), toast());
		type(pwd, R.id.et_pwd_old, "123456");
		type(pwd, R.id.et_pwd_new, "654321");
		// The confirmation differs from the new password in its last digit, so it is refused
		// before anything reaches the server.
		type(pwd, R.id.et_pwd_confirm, "654320");
		click(pwd, R.id.tv_confirm);
		assertEquals("两次输入的密码不一致", toast());
		type(pwd, R.id.et_pwd_confirm, "654321");
		click(pwd, R.id.tv_confirm);
		waitFor("the screen to close", pwd::isFinishing);
		// The server now holds the new password, which shows the old one was accepted.
		assertEquals("654321", server.state().byPhone("13810006901").Password);
	}

	@Test
	public void setPayPassword() {
		SettingActivity settings = settings("13810007001");
		click(settings, R.id.tv_update_pay_pwd);
		UpdatePayPwdActivity1 check = follow(settings, UpdatePayPwdActivity1.class);
		// The phone is masked as its first three digits, four stars and its last four: 13810007001
		// becomes 138****7001.
		assertEquals("138****7001", text(check, R.id.tv_update_pay_pwd_phone));
		click(check, R.id.tv_update_pay_pwd_next);
		// Without a code typed, Next is refused locally.
		assertEquals("请输入验证码", toast());
		smsCode(check, R.id.tv_update_pay_pwd_code, R.id.mGridPasswordView, "13810007001");
		click(check, R.id.tv_update_pay_pwd_next);
		waitFor("the next step", () -> shadowOf(check).peekNextStartedActivity() != null);
		UpdatePayPwdActivity2 first = follow(check, UpdatePayPwdActivity2.class);
		assertEquals("设置支付密码", text(first, R.id.tv_update_pay_pwd_type));
		// Filling the six-digit grid moves on to the confirm step without a button tap.
		type(first, R.id.mGridPasswordView, "135790");
		UpdatePayPwdActivity2 confirm = follow(first, UpdatePayPwdActivity2.class);
		assertEquals("确认支付密码", text(confirm, R.id.tv_update_pay_pwd_type));
		type(confirm, R.id.mGridPasswordView, "135791");
		// A mismatched confirmation stays on the screen and clears the grid for another try.
		assertEquals("两次输入的密码不一致", toast());
		assertEquals("", text(confirm, R.id.mGridPasswordView));
		type(confirm, R.id.mGridPasswordView, "135790");
		waitFor("the pay password to be set", confirm::isFinishing);
		// Handing each step's result back to the step that opened it is what lets first and then
		// check finish.
		giveBack(first, confirm);
		giveBack(check, first);
		assertTrue(first.isFinishing() && check.isFinishing());
		assertEquals("135790", server.state().byPhone("13810007001").PayPwd);
		// the phone keeps only that a pay password is set, not the password or its hash
		assertEquals("1", sp("user_pay_pwd"));
	}

	@Test
	public void changePhoneNumber() {
		SettingActivity settings = settings("13810007101");
		// The account id is kept to prove later that the number moved to the same account rather
		// than to a new one.
		int id = server.state().byPhone("13810007101").Id;
		click(settings, R.id.tv_update_phone);
		UpdatePhoneActivity old = follow(settings, UpdatePhoneActivity.class);
		assertEquals("13810007101", text(old, R.id.et_register_phone));
		// Submitting before a code was even requested gives a different message from a wrong code.
		click(old, R.id.tv_update_phone);
		assertEquals("请先获取验证码", toast());
		smsCode(old, R.id.tv_register_code, R.id.et_register_code, "13810007101");
		click(old, R.id.tv_update_phone);
		waitFor("step 2", () -> shadowOf(old).peekNextStartedActivity() != null);
		// Step two reuses UpdatePhoneActivity; its button now reads 完成 instead of leading to
		// another step.
		UpdatePhoneActivity step2 = follow(old, UpdatePhoneActivity.class);
		assertEquals("完成", text(step2, R.id.tv_update_phone));
		type(step2, R.id.et_register_phone, "13810007102");
		smsCode(step2, R.id.tv_register_code, R.id.et_register_code, "13810007102");
		click(step2, R.id.tv_update_phone);
		waitFor("the change", step2::isFinishing);
		giveBack(old, step2);
		assertTrue(old.isFinishing());
		// The same id under the new number, and nothing under the old one, means the server
		// renamed the account in place.
		assertEquals(id, server.state().byPhone("13810007102").Id);
		assertEquals(null, server.state().byPhone("13810007101"));
		// The phone number cached on the device follows the change.
		assertEquals("13810007102", sp("user_phone"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sendFeedback() {
		SettingActivity settings = settings("13810007201");
		click(settings, R.id.tv_feed_back);
		FeedBackActivity feedback = follow(settings, FeedBackActivity.class);
		// An empty text is refused before any request.
		click(feedback, R.id.tv_commit);
		assertEquals("请输入内容", toast());
		type(feedback, R.id.et_content, "地图上的红包太少了");
		click(feedback, R.id.tv_commit);
		waitFor("the screen to close", feedback::isFinishing);
		// The stub server stores each feedback as a map keyed Contents and UserId.
		Map<String, Object> row = server.state().feedbacks.get(0);
		assertEquals("地图上的红包太少了", row.get("Contents"));
		assertEquals(server.state().byPhone("13810007201").Id, row.get("UserId"));
	}

	@Test
	public void readAbout() {
		SettingActivity settings = settings("13810007301");
		click(settings, R.id.tv_about_us);
		WebViewActivity about = follow(settings, WebViewActivity.class);
		assertTrue(texts(about).contains("关于蜂巢"));
		WebView web = find(about, WebView.class);
		// The about text arrives later and is loaded through loadDataWithBaseURL, so the test
		// waits for the shadow to record that call.
		waitFor("the about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("基于位置的红包与便民信息平台"));
	}

	@Test
	public void soundAndCache() throws Exception {
		SettingActivity settings = settings("13810007401");
		CheckBox voice = (CheckBox) settings.findViewById(R.id.cb_update_voice);
		// A user who never set the sound option starts with it on.
		assertTrue(voice.isChecked());
		voice.performClick();
		// Each read passes the opposite of the expected value as the default, so the assertion
		// only passes if a value was really stored.
		assertEquals(false, SpUtils.getData(settings, "is_play_voice", true));
		voice.performClick();
		assertEquals(true, SpUtils.getData(settings, "is_play_voice", false));

		// A 2048-byte file makes the cache non-empty before the first clear.
		try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "picture.jpg"))) {
			out.write(new byte[2048]);
		}
		click(settings, R.id.ll_clear_cache);
		// The first clear shows a toast with a custom ImageView rather than plain text.
		assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);
		assertEquals("0.0Byte", text(settings, R.id.tv_clear_cache));
		assertEquals(0, settings.getCacheDir().list().length);
		// Clearing an already empty cache shows the text toast instead.
		click(settings, R.id.ll_clear_cache);
		assertEquals("已清除全部缓存!", toast());
	}

	@Test
	public void realNameVerification() {
		SettingActivity settings = settings("13810007501");
		click(settings, R.id.tv_realname_cer);
		RealNameCertificationActivity real = follow(settings, RealNameCertificationActivity.class);
		// The empty form is refused on the name first.
		click(real, R.id.tv_submit);
		assertEquals("请输入真实姓名", toast());
		type(real, R.id.et_real_name, "张三");
		type(real, R.id.et_id_card, "11010519491231002X");
		click(real, R.id.tv_submit);
		waitFor("the screen to close", real::isFinishing);
		assertTrue(server.state().byPhone("13810007501").IsRealName);
		// The real name and ID number are kept in the user's extra record, apart from State.User.
		State.Extra x = server.state().extra(server.state().byPhone("13810007501"));
		assertEquals("张三 11010519491231002X", x.TrueName + " " + x.IdCard);
		// The app also stores locally that the user is verified.
		assertEquals(true, SpUtils.getData(real, "user_is_real_name", false));
	}

	/** Mine → 蜂王大厅 → rent: days −/+ and the payment sheet (balance too low); the old screen takes no money and just closes. */
	@Test
	public void rentAdSlot() {
		loginAs("13810007601");
		MainActivity main = mine();
		clickText(main.getWindow().getDecorView(), "蜂王大厅");
		BrHallActivity hall = follow(main, BrHallActivity.class);
		// The hall's header view exists only once its content has loaded, so the test waits for it
		// before tapping.
		waitFor("the hall header", () -> hall.findViewById(R.id.iv_rent_make) != null);
		click(hall, R.id.iv_rent_make);
		RentADActivity rent = follow(hall, RentADActivity.class);
		// Two taps take the day count from 1 to 3. The price shown is 10.00 per day, so 30.00, and
		// after one minus it is 2 days at 20.00.
		click(rent, R.id.iv_add);
		click(rent, R.id.iv_add);
		assertEquals("3", text(rent, R.id.et_count));
		assertTrue(text(rent, R.id.tv_price).endsWith("30.00"));
		click(rent, R.id.iv_jian);
		assertEquals("2", text(rent, R.id.et_count));
		assertTrue(text(rent, R.id.tv_price).endsWith("20.00"));
		click(rent, R.id.tv_pay);
		// A new account has no balance, so paying from balance is refused inside the payment
		// sheet.
		click(dialog(), R.id.tv_pay_confirm);
		assertEquals("可用余额不足", toast());
		// Choosing Ali pay closes the rental screen without charging, and the balance stays 0.
		click(dialog(), R.id.ll_pay_type_ali);
		click(dialog(), R.id.tv_pay_confirm);
		assertTrue(rent.isFinishing());
		assertEquals(0, server.state().byPhone("13810007601").Money, 0);
	}

	/** What the settings jobs rest on: the old password, the SMS code sent to my phone, a new phone not yet taken. */
	@Test
	public void settingRules() {
		// The second number is registered first so it is already taken when step two offers it.
		newUser("13810007902", "");
		SettingActivity settings = settings("13810007901");
		click(settings, R.id.tv_update_pwd);
		UpdatePwdActivity pwd = follow(settings, UpdatePwdActivity.class);
		// The old password is wrong: the account's password is 123456, as the check after the
		// refusal shows.
		type(pwd, R.id.et_pwd_old, "000000");
		type(pwd, R.id.et_pwd_new, "654321");
		type(pwd, R.id.et_pwd_confirm, "654321");
		click(pwd, R.id.tv_confirm);
		waitFor("the refusal", () -> "原密码错误".equals(toast()));
		assertFalse(pwd.isFinishing());
		// The refused change left the stored password as it was.
		assertEquals("123456", server.state().byPhone("13810007901").Password);

		click(settings, R.id.tv_update_pay_pwd);
		UpdatePayPwdActivity1 check = follow(settings, UpdatePayPwdActivity1.class);
		ShadowToast.reset();
		click(check, R.id.tv_update_pay_pwd_code);
		waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
		// The wrong code is chosen to differ from whatever code was actually sent, so the refusal
		// cannot depend on chance.
		String wrong = "000000".equals(server.state().lastSms("13810007901")) ? "111111" : "000000";
		type(check, R.id.mGridPasswordView, wrong);
		click(check, R.id.tv_update_pay_pwd_next);
		waitFor("the refusal", () -> "验证码错误".equals(toast()));
		// A refused code opens no next step.
		assertEquals(null, shadowOf(check).peekNextStartedActivity());

		click(settings, R.id.tv_update_phone);
		UpdatePhoneActivity old = follow(settings, UpdatePhoneActivity.class);
		smsCode(old, R.id.tv_register_code, R.id.et_register_code, "13810007901");
		click(old, R.id.tv_update_phone);
		waitFor("step 2", () -> shadowOf(old).peekNextStartedActivity() != null);
		UpdatePhoneActivity step2 = follow(old, UpdatePhoneActivity.class);
		type(step2, R.id.et_register_phone, "13810007902");
		click(step2, R.id.tv_register_code);
		waitFor("the refusal", () -> "该手机号已注册".equals(toast()));
		// The taken number is refused before any SMS goes out, so the server has none recorded for
		// it.
		assertEquals(null, server.state().lastSms("13810007902"));
	}
}
