/*
 * Callback through which a view receives its ad position info.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AdPositionInfo;

public interface AdPositionView extends IBaseView {

	void setAdPosition(AdPositionInfo info);

}
