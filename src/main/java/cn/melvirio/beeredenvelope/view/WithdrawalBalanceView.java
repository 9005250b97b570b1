/*
 * Delivers the cash withdrawal explanation, signals a successful withdrawal and reports a
 * third-party bind.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CashWithdrawalExplain;

public interface WithdrawalBalanceView extends IBaseView {
	
	void setWithdrawalBalance(CashWithdrawalExplain data);

	void withdrawalBalanceSuccess();

	/**
	 * thirdBindSuccess passes type together with openId and nickName.
	 */
	void thirdBindSuccess(int type, String openId, String nickName);
}
