// Stand-in for the app's server (SessionService): accounts, sessions, passwords and phone, explain texts.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sign-up, log-in and account security paths. */
final class SessionService {
	static void register(StubServer s) {
		s.route("SessionService/PasswordLogin", SessionService::passwordLogin);
		s.route("SessionService/WeChatLogin", SessionService::weChatLogin);
		s.route("SessionService/Register", SessionService::register);
		s.route("CommonService/Register", SessionService::register);
		s.route("SessionService/ResetPassword", SessionService::resetPassword);
		s.route("SessionService/BindPhone", SessionService::bindPhone);
		s.route("SessionService/BindingWechat", SessionService::bindingWechat);
		s.route("SessionService/CheckPhone", r -> {
			if (!r.st.checkSms(r.user().Phone, r.param("validateCode"))) throw new Fail(300, "验证码错误");
			return null;
		});
		s.route("SessionService/UpdatePhone", SessionService::updatePhone);
		s.route("SessionService/UpdatePwd", r -> {
			State.User u = r.user();
			if (!u.Password.equals(r.param("oldPwd"))) throw new Fail(300, "原密码错误");
			if (r.param("newPwd").isEmpty()) throw new Fail(300, "请输入新密码");
			u.Password = r.param("newPwd");
			return null;
		});
		s.route("SessionService/UpdatePayPwd", r -> {
			if (!r.param("newPwd").matches("\\d{6}")) throw new Fail(300, "支付密码为6位数字");
			r.user().PayPwd = r.param("newPwd");
			return null;
		});
		s.route("SessionService/GetVipExplain", r -> {
			r.user();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("VipExplain", r.st.data("vipExplain"));
			m.put("VipPrice", ((Map<?, ?>) r.st.data("prices")).get("vip"));
			return m;
		});
		s.route("SessionService/GetPromotionExplain", r -> {
			State.User u = r.user();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("VipExplain", r.st.data("promotionExplain"));
			m.put("IsPromotion", u.IsPromotion);
			m.put("Reason", u.PromotionReason);
			return m;
		});
		s.route("SessionService/GetUserAgreement", r -> r.st.data("userAgreement"));
		s.route("CommonService/GetUserAgreement", r -> r.st.data("userAgreement"));
		s.route("SessionService/UpdateUserPosition", r -> {
			State.User u = r.user();
			u.Latitude = r.doubleParam("latitude");
			u.Longitude = r.doubleParam("longitude");
			return null;
		});
		s.route("SessionService/CheckTokenIsUser", r -> {
			r.user();
			return null;
		});
	}

	private static Object passwordLogin(Req r) {
		State.User u = r.st.byPhone(r.param("Phone"));
		if (u == null || !u.Password.equals(r.param("Password"))) throw new Fail(300, "手机号或密码错误");
		r.st.login(u);
		return u.info();
	}

	/** Logs in by WeChat openid; an unknown openid gets a new account without phone (to be bound). */
	private static Object weChatLogin(Req r) {
		if (r.param("openid").isEmpty()) throw new Fail(300, "授权失败");
		State.User u = null;
		for (State.User x : r.st.users.values()) if (r.param("openid").equals(x.OpenID)) u = x;
		if (u == null) {
			u = r.st.newUser("", "");
			u.OpenID = r.param("openid");
			u.WxName = r.param("nickName");
			if (!u.WxName.isEmpty()) u.NickName = u.WxName;
		}
		r.st.login(u);
		return u.info();
	}

	private static void checkNew(Req r) {
		if (!r.param("Phone").matches("1\\d{10}")) throw new Fail(300, "请输入正确的手机号");
		if (r.param("Password").isEmpty()) throw new Fail(300, "请输入密码");
		if (!r.st.checkSms(r.param("Phone"), r.param("smsCode"))) throw new Fail(300, "验证码错误");
	}

	/** Fills phone, password, area and inviter of a new account. */
	private static void setUp(Req r, State.User u) {
		u.Phone = r.param("Phone");
		u.Password = r.param("Password");
		u.ProvinceId = r.intParam("provinceId");
		u.CityId = r.intParam("cityId");
		u.CountyId = r.intParam("countyId");
		State.User inviter = r.st.byInviteCode(r.param("inviteCode").trim());
		if (!r.param("inviteCode").trim().isEmpty() && inviter == null) throw new Fail(300, "邀请码不存在");
		if (inviter != null && inviter != u && u.ParentId == 0) {
			u.ParentId = inviter.Id;
			u.GrandfatherId = inviter.ParentId;
		}
	}

	private static Object register(Req r) {
		if (r.st.byPhone(r.param("Phone")) != null) throw new Fail(300, "该手机号已注册");
		if (!r.param("inviteCode").trim().isEmpty() && r.st.byInviteCode(r.param("inviteCode").trim()) == null) throw new Fail(300, "邀请码不存在");
		checkNew(r);
		setUp(r, r.st.newUser(r.param("Phone"), r.param("Password")));
		return null;
	}

	private static Object resetPassword(Req r) {
		State.User u = r.st.byPhone(r.param("Phone"));
		if (u == null) throw new Fail(300, "该手机号未注册");
		checkNew(r);
		u.Password = r.param("Password");
		return null;
	}

	/** Binds a phone to the WeChat account; a phone already registered takes over the WeChat login. */
	private static Object bindPhone(Req r) {
		State.User u = r.user();
		checkNew(r);
		State.User old = r.st.byPhone(r.param("Phone"));
		if (old != null && old != u) {
			if (!old.Password.equals(r.param("Password"))) throw new Fail(300, "该手机号已注册，密码错误");
			old.OpenID = u.OpenID;
			old.WxName = u.WxName;
			old.Token = u.Token;
			r.st.users.remove(u.Id);
			return null;
		}
		setUp(r, u);
		return null;
	}

	private static Object bindingWechat(Req r) {
		State.User u = r.user();
		if (r.param("openid").isEmpty()) throw new Fail(300, "授权失败");
		u.OpenID = r.param("openid");
		u.WxName = r.param("nickName");
		return null;
	}

	private static Object updatePhone(Req r) {
		State.User u = r.user();
		if (!r.param("phone").matches("1\\d{10}")) throw new Fail(300, "请输入正确的手机号");
		if (r.st.byPhone(r.param("phone")) != null) throw new Fail(300, "该手机号已注册");
		if (!r.st.checkSms(r.param("phone"), r.param("validateCode"))) throw new Fail(300, "验证码错误");
		u.Phone = r.param("phone");
		return null;
	}
}
