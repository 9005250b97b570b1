/*
 * View callback that receives the bee nest task data.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.BeeNestTaskInfo;

public interface BeeNestTaskView extends IBaseView {

	void setBeeNestTaskData(BeeNestTaskInfo data);

}
