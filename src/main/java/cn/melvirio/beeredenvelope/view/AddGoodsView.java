/*
 * View callback signalled once goods have been added successfully.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddGoodsView extends IBaseView {
	
	void addGoodsSuccess();
}
