/*
 * View callback that receives the verify code data, shared by the register and phone update views.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.VerifyCode;

public interface VerifyCodeView extends IBaseView {

	void setVerifyCode(VerifyCode data);
	
}
