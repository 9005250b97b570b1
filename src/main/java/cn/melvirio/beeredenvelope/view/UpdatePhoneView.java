/*
 * Adds phone update and phone check results to the verify-code callback.
 */
package cn.melvirio.beeredenvelope.view;

public interface UpdatePhoneView extends VerifyCodeView {
	
	void updatePhoneSuccess(String phone);
	
	void checkPhoneSuccess();
}
