// Stand-in for the app's server (CommonService): the SMS gateway prints each code to System.out and keeps it.
package stubserver;

/** SMS codes. */
final class CommonService {
	static void register(StubServer s) {
		s.route("CommonService/SendSms", r -> {
			String phone = r.param("Phone");
			int method = r.intParam("Method");
			if (!phone.matches("1\\d{10}")) throw new Fail(300, "请输入正确的手机号");
			boolean known = r.st.byPhone(phone) != null;
			if (method == 3 && known) throw new Fail(300, "该手机号已注册");
			if ((method == 2 || method == 4 || method == 5) && !known) throw new Fail(300, "该手机号未注册");
			r.st.issueSms(phone, method);
			return new StubServer.Reply("验证码已发送", null);
		});
	}
}
