/*
 * View callback signalled with the new password after a successful update.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UpdatePwdView extends IBaseView {

	void updatePwdSuccess(String newPwd);

}
