/*
 * Delivers the advertising purchase info, then an AddOrder after either a successful purchase or a
 * successful booking of a partner ad.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BuyAdvertisingInfo;

public interface BuyPartnerAdView extends IBaseView {

	void setBuyAdvertisingInfo(BuyAdvertisingInfo info);
	
	void buyPartnerAdSuccess(AddOrder order);
	
	void bespeakPartnerAdSuccess(AddOrder order);
}
