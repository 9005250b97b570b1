/*
 * Delivers age and hobby options as DictionayList entries plus string lists, and the AddOrder from
 * a successful red-envelope add.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.DictionayList;

import java.util.List;

public interface AddRedEnvelopeView extends IBaseView {
	
	void setAgeList(List<DictionayList> list, List<String> data);

	void setHobbyList(List<DictionayList> list, List<String> data);
	
	void addRedEnvelopeSuccess(AddOrder order);
}
