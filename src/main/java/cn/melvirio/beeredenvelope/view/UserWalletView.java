/*
 * View callback that receives the user's wallet data.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserWallet;

public interface UserWalletView extends IBaseView {

	void setUserWallet(UserWallet data);

}
