/*
 * Loads region lists for a RegionView. Provinces, cities and districts all come from the
 * GetAreaList endpoint and differ only in parentId: "0" for provinces, otherwise the id of the
 * parent region. The full city list comes from GetAllCityList. Each list is passed to the view
 * exactly as parsed. For the three area requests, a network error also sets the matching list to
 * null. Each request method does nothing unless onAttach received a RegionView.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CityList;
import cn.melvirio.beeredenvelope.bean.DistrictList;
import cn.melvirio.beeredenvelope.bean.ProviceList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.RegionView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegionPresenter extends BasePresenter {

	/**
	 * Protected reference to the attached RegionView; it is null until onAttach gets a RegionView
	 * and again after onDetach.
	 */
	protected RegionView mRegionView;

	public void onAttach(IBaseView view) {
		if (view instanceof RegionView) {
			mRegionView = (RegionView) view;
		}
	}

	public void onDetach() {
		if (mRegionView != null) {
			mRegionView = null;
		}
	}

	/**
	 * 获取省
	 */
	public void getProviceList() {
		if (mRegionView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// parentId "0" selects the top level, which this code treats as the province list.
			params.put("parentId", "0");
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/QueenBeeService.asmx/GetAreaList", params,
					new VolleyDatasListener<ProviceList>(mRegionView, "省", ProviceList.class) {

						@Override
						public void onDatasResponse(List<ProviceList> datas) {
							// The list is passed through without any size check, so the view may
							// receive null or an empty list.
							mRegionView.setProviceList(datas);
						}

					}, new VolleyErrorListener(mRegionView, "省"){

						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							// The parent's error handling runs first; the view then gets null, the
							// same value it can get from an empty parse.
							mRegionView.setProviceList(null);
						}
						
					});
			ZmVolley.request(request, mRegionView.getRequestTag());
		}
	}

	/**
	 * 获取市
	 */
	public void getCityList(String ProvinceID) {
		if (mRegionView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// Cities are requested with the province id as parentId, using the same endpoint as
			// provinces.
			params.put("parentId", ProvinceID);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/QueenBeeService.asmx/GetAreaList", params,
					new VolleyDatasListener<CityList>(mRegionView, "市", CityList.class) {

						@Override
						public void onDatasResponse(List<CityList> datas) {
							// Passed through unchecked, like the province list.
							mRegionView.setCityList(datas);
						}

					}, new VolleyErrorListener(mRegionView, "市"){

						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							// A failed city request leaves the view with a null city list.
							mRegionView.setCityList(null);
						}
						
					});
			ZmVolley.request(request, mRegionView.getRequestTag());
		}
	}

	/**
	 * 获取区县
	 */
	public void getDistrictList(String CityID) {
		if (mRegionView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// Districts use the city id as parentId.
			params.put("parentId", CityID);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/QueenBeeService.asmx/GetAreaList", params,
					new VolleyDatasListener<DistrictList>(mRegionView, "县区", DistrictList.class) {

						@Override
						public void onDatasResponse(List<DistrictList> datas) {
							mRegionView.setDistrictList(datas);
						}

					}, new VolleyErrorListener(mRegionView, "县区"){

						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							// A failed district request leaves the view with a null district list.
							mRegionView.setDistrictList(null);
						}
						
					});
			ZmVolley.request(request, mRegionView.getRequestTag());
		}
	}

	/**
	 * 获取全部城市
	 */
	public void getRegionList() {
		if (mRegionView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/QueenBeeService.asmx/GetAllCityList", params,
					new VolleyDatasListener<CityList>(mRegionView, "全部城市", CityList.class) {

						@Override
						public void onDatasResponse(List<CityList> datas) {
							// The result is parsed as CityList, the same type as the per-province
							// city list.
							mRegionView.setRegionList(datas);
						}

					}, new VolleyErrorListener(mRegionView, "全部城市"));
			ZmVolley.request(request, mRegionView.getRequestTag());
		}
	}

}
