/*
 * Delivers bid advert data, then the AddOrder from a successful red-envelope ad purchase.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;

public interface BuyRedEnvelopeAdView extends IBaseView {
	
	 void getAdAdDataSuccess(GetBidAdvertList data);
	 
	void buyRedEnvelopeAdSuccess(AddOrder order);
}
