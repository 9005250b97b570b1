/*
 * Adds login results to the version callback: UserInfo, plus type and openId for third-party
 * logins.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.beeredenvelope.bean.UserInfo;

public interface LoginView extends VersionView {
	
	void loginSuccess(UserInfo info);
	
	void thirdLoginSuccess(int type, String openId, UserInfo info);
}
