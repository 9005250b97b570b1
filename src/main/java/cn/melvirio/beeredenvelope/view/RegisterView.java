/*
 * Register, password reset and phone bind results, each returning phone and password, on top of
 * verify-code.
 */
package cn.melvirio.beeredenvelope.view;

public interface RegisterView extends VerifyCodeView {
	
	void registerSuccess(String phone, String pwd);
	
	void findPwdSuccess(String phone, String pwd);
	
	void bindPhoneSuccess(String phone, String pwd, int type, String openId);
}
