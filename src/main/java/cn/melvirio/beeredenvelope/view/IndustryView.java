/*
 * View callback that receives the list of industries as IndustryList1 entries.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.IndustryList1;

import java.util.List;

public interface IndustryView extends IBaseView {
	
	void setIndustryList(List<IndustryList1> list);
}
