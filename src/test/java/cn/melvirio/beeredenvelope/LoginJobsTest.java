/*
 * Walks the login screen's flows end to end. Each test launches the login screen or settings,
 * types, clicks, and waits for toasts, finishing activities or stub-server requests, then checks
 * both the app's stored login and the server's user records. Register, reset and bind all use
 * RegisterActivity: fill() completes it with the SMS code the server recorded, and
 * submitAndLogIn() hands its result back so the login screen logs in. WeChat outcomes and the QR
 * auth code are set inside tests and cleared after each one.
 */
package cn.melvirio.beeredenvelope;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.LoginActivity;
import cn.melvirio.beeredenvelope.ui.RegisterActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SettingActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.QrcodeLoginActivity;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2–9: log in (password, WeChat, QR code), register, reset the password, bind a phone, log out, update. */
public class LoginJobsTest extends AccountTestBase {

	/**
	 * Runs after every test, so each one starts with no WeChat outcome set. A WeChat login then
	 * fails with 授权失败 and a QR scan with 网络异常, as the first steps of those tests expect.
	 */
	@After
	public void resetStandIns() {
		ShareSDK.resetTestOutcomes();
		DiffDevOAuthFactory.setTestAuthCode(null);
	}

	/** From the login screen, register / reset / bind: fill the form with the SMS code the server sent. */
	private static RegisterActivity fill(RegisterActivity reg, String phone, String pwd, boolean area) {
		type(reg, R.id.et_register_phone, phone);
		// Clears earlier toasts so the wait below sees this request's confirmation and not one
		// left over from a previous form.
		ShadowToast.reset();
		click(reg, R.id.tv_register_code);
		waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
		// The code is read from what the server recorded for this phone, so the code must have
		// been requested first.
		type(reg, R.id.et_register_code, server.state().lastSms(phone));
		type(reg, R.id.et_register_pwd1, pwd);
		type(reg, R.id.et_register_pwd2, pwd);
		if (area) {
			pickArea(reg);
		}
		return reg;
	}

	/** The area wheel's first entry, 广东省深圳市南山区: confirmed again until its list has come (before that it reports nulls). */
	static void pickArea(RegisterActivity reg) {
		// Each round opens the wheel and confirms its first entry. Until the area list has loaded,
		// the confirmation yields nothing usable, so rounds repeat until the label shows the
		// expected area.
		waitFor("the area list", () -> {
			click(reg, R.id.ll_choose_address);
			click(dialog(), R.id.tv_dialog_confirm);
			return "广东省深圳市南山区".equals(text(reg, R.id.tv_choose_address));
		});
	}

	/** The form closes and hands phone and password back: the login screen logs in and opens Main. */
	private static void submitAndLogIn(LoginActivity login, RegisterActivity reg) {
		click(reg, R.id.tv_register_ok);
		// giveBack() is only called once the form is finishing, so the result it hands over is the
		// one the form set on closing.
		waitFor("the form to close", reg::isFinishing);
		giveBack(login, reg);
		waitFor("the login", login::isFinishing);
		follow(login, MainActivity.class);
		assertTrue(API.isLogin());
	}

	@Test
	public void logInWithPhoneAndPassword() {
		// Gives the account a pay password on the server, so that the check at the end has
		// something to look for.
		post("SessionService/UpdatePayPwd", "token", newUser("13810000201", "").SessionToken, "newPwd", PAY_PWD);
		LoginActivity login = launch(LoginActivity.class);
		// Ten digits, refused at once with a toast.
		type(login, R.id.et_login_phone, "1381000020");
		click(login, R.id.tv_login);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.et_login_phone, "13810000201");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login);
		waitFor("the login", login::isFinishing);
		follow(login, MainActivity.class);
		assertEquals("登录成功", toast());
		assertTrue(API.isLogin());
		// The app keeps the same token the server holds for this phone.
		assertEquals(server.state().byPhone("13810000201").Token, API.getUserToken());
		// the pay dialogs see that a pay password is set; the phone keeps no form of it
		String payPwd = (String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_pay_pwd", "");
		// The stored value must be non-empty, and must not equal, ignoring case, the 32-character
		// MD5 of the pay password.
		assertFalse(payPwd.isEmpty() || payPwd.equalsIgnoreCase(Md5Utils.GetMD5Code32(PAY_PWD)));
	}

	@Test
	public void registerWithCodeAreaAndInviteCode() {
		newUser("13810000401", "");
		State.User inviter = server.state().byPhone("13810000401");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_register);
		// Passing true picks the area as well, so the form is complete except for the confirmation
		// changed next.
		RegisterActivity reg = fill(follow(login, RegisterActivity.class), "13810000402", "abc123", true);
		assertTrue(texts(reg).contains("注册"));
		// A mismatching confirmation is refused at once with a toast.
		type(reg, R.id.et_register_pwd2, "abc124");
		click(reg, R.id.tv_register_ok);
		assertEquals("两次输入的密码不一致", toast());
		type(reg, R.id.et_register_pwd2, "abc123");
		// The inviter's code links the new account to the inviter through ParentId.
		type(reg, R.id.et_register_invite, inviter.InvitationCode);
		assertEquals("广东省深圳市南山区", text(reg, R.id.tv_choose_address));
		submitAndLogIn(login, reg);
		State.User u = server.state().byPhone("13810000402");
		assertEquals("abc123", u.Password);
		assertEquals(inviter.Id, u.ParentId);
		// The county id the server stores for the area picked from the wheel.
		assertEquals(440305, u.CountyId);
	}

	@Test
	public void resetForgottenPassword() {
		newUser("13810000501", "");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_forget_pwd);
		RegisterActivity reset = follow(login, RegisterActivity.class);
		assertTrue(texts(reset).contains("重置密码"));
		// Asking for a code before a phone is typed is refused at once.
		click(reset, R.id.tv_register_code);
		assertEquals("请输入手机号", toast());
		// Passing false skips the area: the reset form is accepted without one, unlike the bind
		// form below.
		submitAndLogIn(login, fill(reset, "13810000501", "newpass", false));
		assertEquals("newpass", server.state().byPhone("13810000501").Password);
	}

	/** Job 3, and job 6 that follows a first WeChat login: bind a phone, then WeChat logs straight in. */
	@Test
	public void weChatLoginAndBindPhone() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_login_wx);
		// No WeChat outcome is set yet, so authorization fails.
		assertEquals("授权失败", toast());
		// From here on WeChat authorizes and hands back this platform record; its open id and
		// nickname end up on the bound account.
		ShareSDK.setTestOutcome(Wechat.NAME, true, new PlatformDb("wx-ja-301", "小蜜蜂", "", "1"));
		click(login, R.id.tv_login_wx);
		// A first WeChat login opens the bind screen instead of Main.
		waitFor("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		RegisterActivity bind = fill(follow(login, RegisterActivity.class), "13810000601", "wx1234", false);
		assertTrue(texts(bind).contains("绑定手机号"));
		click(bind, R.id.tv_register_ok);
		// The bind form, unlike the reset form, refuses to submit without an area.
		assertEquals("请选择地址", toast());
		pickArea(bind);
		submitAndLogIn(login, bind);
		State.User u = server.state().byPhone("13810000601");
		assertEquals("wx-ja-301", u.OpenID);
		assertEquals("小蜜蜂", u.NickName);
		// logged out, as 退出登录 leaves it: a logged-in login screen checks the old token, whose 401, answered
		// after the next login renews it, would clear the new login
		waitRequests();
		SpUtils.clearData(RuntimeEnvironment.getApplication());

		LoginActivity again = launch(LoginActivity.class);
		// The second WeChat login finds the open id already bound and goes straight to Main with
		// that account's token and phone.
		click(again, R.id.tv_login_wx);
		waitFor("the login", again::isFinishing);
		follow(again, MainActivity.class);
		assertEquals(u.Token, API.getUserToken());
		assertEquals("13810000601", SpUtils.getData(RuntimeEnvironment.getApplication(), "user_phone", ""));
	}

	@Test
	public void qrCodeLogin() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_qrcode_login);
		QrcodeLoginActivity qr = follow(login, QrcodeLoginActivity.class);
		click(qr, R.id.tv_qrcode);
		// No auth code is set yet, so the scan fails.
		waitFor("WeChat's refusal", () -> "网络异常".equals(toast()));
		DiffDevOAuthFactory.setTestAuthCode("ja-qr-701");
		click(qr, R.id.tv_qrcode);
		// With the code set, the scan completes, and the screen closes with an openid in its
		// result.
		waitFor("the scan", qr::isFinishing);
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
		String openid = shadowOf(qr).getResultIntent().getStringExtra("openid");
		// The result text holds user JSON whose nickname begins with 微信用户.
		assertTrue(text(qr, R.id.tv_result).contains("\"nickname\":\"微信用户"));
		giveBack(login, qr);
		// 第一次微信登录：服务器建了账号，接着去绑定手机号
		waitFor("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		// An unbound first login opens the bind screen with the type extra 3.
		assertEquals(3, follow(login, RegisterActivity.class).getIntent().getIntExtra("type", 0));
		State.User u = null;
		// Finds the account the server created for this openid; the app already holds its token
		// even though no phone is bound yet.
		for (State.User x : server.state().users.values()) if (openid.equals(x.OpenID)) u = x;
		assertEquals(u.Token, API.getUserToken());
	}

	@Test
	public void logOut() {
		SettingActivity settings = settings("13810000801");
		click(settings, R.id.tv_exit_app);
		// Exiting asks for confirmation first.
		assertEquals("确定退出登录么？", ((TextView) dialog().findViewById(R.id.tv_hint_content)).getText().toString());
		click(dialog(), R.id.tv_hint_confirm);
		// Idles 2.1 s before checking, which gives the steps after the confirmation time to show
		// the toast and close settings.
		idle(2100);
		assertEquals("退出成功", toast());
		assertTrue(settings.isFinishing());
		follow(settings, LoginActivity.class);
		assertFalse(API.isLogin());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void appUpdate() {
		SettingActivity settings = settings("13810000901");
		assertEquals("V1.0", text(settings, R.id.tv_upgrade_app));
		idle(500);
		click(settings, R.id.ll_upgrade_app);
		// While the server's version is unchanged, the manual check reports that the app is
		// current.
		assertEquals("当前是最新版", toast());
		Map<String, Object> v = (Map<String, Object>) server.state().data("appVersion");
		// The map belongs to the server's state, which answers requests on another thread, so
		// edits are made under its lock.
		synchronized (server.state()) {
			v.put("AndroidVersion", "2");
			v.put("AndroidContents", "修复了已知问题");
		}
		try {
			MainActivity main = launch(MainActivity.class);
			// A newer server version makes Main show the upgrade dialog with the server's release
			// text.
			waitFor("the upgrade dialog", () -> dialog() != null && dialog().isShowing());
			assertEquals("修复了已知问题", ((TextView) dialog().findViewById(R.id.tv_hint_content)).getText().toString());
			click(dialog(), R.id.tv_hint_confirm);
			// Confirming opens the apk download link through ACTION_VIEW, and Main stays open
			// because this update is not forced.
			Intent browser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertTrue(browser.getDataString().endsWith("/download/beeredenvelope.apk"));
			assertFalse(main.isFinishing());

			SettingActivity again = launch(SettingActivity.class);
			// Settings now marks the new version, and the manual check shows the dialog instead of
			// the toast.
			waitFor("the new-version mark", () -> again.findViewById(R.id.tv_new).isShown());
			click(again, R.id.ll_upgrade_app);
			assertTrue(dialog().isShowing());

			synchronized (server.state()) {
				v.put("AndroidIsUpdate", true);
			}
			// Clears the recorded dialogs so that dialog() finds the one the next Main shows, not
			// the earlier one.
			ShadowDialog.reset();
			MainActivity forced = launch(MainActivity.class);
			waitFor("the forced upgrade dialog", () -> dialog() != null && dialog().isShowing());
			// Cancelling a forced upgrade closes Main.
			click(dialog(), R.id.tv_hint_cancel);
			assertTrue(forced.isFinishing());
		} finally {
			// Runs even when an assertion fails, putting the map back to version 1 with no forced
			// update and the default text.
			synchronized (server.state()) {
				v.put("AndroidVersion", "1");
				v.put("AndroidIsUpdate", false);
				v.put("AndroidContents", "当前版本");
			}
		}
	}

	/** What sign-up and log-in rest on: the password, one account per phone, the SMS code of that phone, a real invite code. */
	@Test
	public void accountRules() {
		newUser("13810000101", "");
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_login_phone, "13810000101");
		type(login, R.id.et_login_pwd, "654321");
		click(login, R.id.tv_login);
		// A wrong password is refused once the server answers; the screen stays open and no login
		// is stored.
		waitFor("the refusal", () -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(API.isLogin());

		click(login, R.id.tv_register);
		// A phone that already has an account is refused once the server answers.
		RegisterActivity taken = fill(follow(login, RegisterActivity.class), "13810000101", "abc123", true);
		click(taken, R.id.tv_register_ok);
		waitFor("the refusal", () -> "该手机号已注册".equals(toast()));

		click(login, R.id.tv_register);
		RegisterActivity reg = fill(follow(login, RegisterActivity.class), "13810000102", "abc123", true);
		// Kept before the phone is changed, so it can be typed back in later.
		String code = server.state().lastSms("13810000102");
		type(reg, R.id.et_register_phone, "13810000103");
		// Submitting a phone other than the one the code was sent to is refused at once.
		click(reg, R.id.tv_register_ok);
		assertEquals("更换手机号需重新获取验证码", toast());
		type(reg, R.id.et_register_phone, "13810000102");
		// A wrong code is refused once the server answers.
		type(reg, R.id.et_register_code, "000000");
		click(reg, R.id.tv_register_ok);
		waitFor("the refusal", () -> "验证码错误".equals(toast()));
		type(reg, R.id.et_register_code, code);
		// An invite code that no account has is refused too, and the account is never created.
		type(reg, R.id.et_register_invite, "NOCODE");
		click(reg, R.id.tv_register_ok);
		waitFor("the refusal", () -> "邀请码不存在".equals(toast()));
		assertFalse(reg.isFinishing());
		assertEquals(null, server.state().byPhone("13810000102"));
	}
}
