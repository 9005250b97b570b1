/*
 * View callback that receives the unread message data.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UnReadMessage;

public interface MessageView extends IBaseView {

	void setUnReadMessage(UnReadMessage data);
}
