package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;

public interface DistrictPartnerView extends IBaseView {
	
	/**
	 * The cityId arrives with the DistrictPartner it belongs to.
	 */
	void setDistrictPartner(String cityId, DistrictPartner dp);
}
