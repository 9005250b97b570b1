/*
 * Delivers the cash transfer explanation and signals a successful balance transfer.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CashTransferExplain;

public interface TransferBalanceView extends IBaseView {

	void setCashTransferExplain(CashTransferExplain data);

	void transferBalanceSuccess();

}
