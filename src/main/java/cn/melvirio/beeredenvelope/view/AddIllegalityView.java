/*
 * View callbacks: one delivers IllegalityList reasons, the other signals a successful add.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.IllegalityList;

import java.util.List;

public interface AddIllegalityView extends IBaseView {
	
	void setIllegalityReason(List<IllegalityList> list);

	void addIllegalitySuccess();
}
