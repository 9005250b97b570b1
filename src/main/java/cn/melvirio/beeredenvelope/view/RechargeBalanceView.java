/*
 * View callback receiving the AddOrder from a successful balance recharge.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;

public interface RechargeBalanceView extends IBaseView {
	
	void rechargeBalanceSuccess(AddOrder order);
}
