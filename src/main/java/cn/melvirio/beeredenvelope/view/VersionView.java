/*
 * View callback delivering app version info, shared by the login and main views.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.Appversion;

public interface VersionView extends IBaseView {

	void setVersion(Appversion version);

}
