/*
 * Region callbacks for province, city and district lists plus a city-based region list;
 * CityListFragment fills in only setRegionList and leaves the other three empty.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CityList;
import cn.melvirio.beeredenvelope.bean.DistrictList;
import cn.melvirio.beeredenvelope.bean.ProviceList;

import java.util.List;

public interface RegionView extends IBaseView {

	void setRegionList(List<CityList> regionList);

	void setProviceList(List<ProviceList> proviceList);

	void setCityList(List<CityList> cityList);

	void setDistrictList(List<DistrictList> districtList);

}
