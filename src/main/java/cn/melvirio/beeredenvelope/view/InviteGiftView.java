/*
 * View callback that receives the invite gift data.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.InviteGift;

public interface InviteGiftView extends IBaseView {

	void setInviteGift(InviteGift data);

}
