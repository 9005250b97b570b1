/*
 * View callbacks that deliver BeeGroupData and signal a successful save of money.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.BeeGroupData;

public interface BeeGroupView extends IBaseView {

	void setBeeGroupData(BeeGroupData data);

	void saveMoneySuccess();

}
