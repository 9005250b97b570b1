/*
 * View callback that receives an AddOrder through bindprice.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;

public interface BecomeBRBingPriceView extends IBaseView {

	void bindprice(AddOrder order);

}
