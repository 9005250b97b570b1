/*
 * View callback signalled once a facilitate entry has been added.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddFacilitateView extends IBaseView {

	void addFacilitateSuccess();
}
