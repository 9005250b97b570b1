/*
 * Signals a successful bind, passing user id, openId, nickname, headimgUrl and sex to the view.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface BindWxView extends IBaseView {
	
	void bindWxSuccess(String userId, String openId, String nickname, String headimgUrl, String sex);
}
