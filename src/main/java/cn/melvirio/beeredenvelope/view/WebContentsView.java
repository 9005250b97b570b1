/*
 * View callback that receives the web contents data.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.WebContents;

public interface WebContentsView extends IBaseView {
	
	void setWebContents(WebContents data);

}
