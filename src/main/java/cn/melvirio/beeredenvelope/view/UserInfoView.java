/*
 * View callback that receives UserInfo data, also inherited by DictionayView.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserInfo;

public interface UserInfoView extends IBaseView {

	void setUserInfo(UserInfo data);

}
