package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;

public interface DistrictPartnerView extends IBaseView {
	
	/**
	 * The district name arrives with its DistrictPartner, or with null when it has none.
	 */
	void setDistrictPartner(String district, DistrictPartner partner);
}
