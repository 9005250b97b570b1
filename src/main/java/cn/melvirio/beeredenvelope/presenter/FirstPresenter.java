/*
 * Loads the home screen's data for an attached FirstView: map red envelopes and bubbles, the top
 * envelope list, two adverts, and broadcast notices. Each request method starts from
 * API.getUserTokenMap, adds coordinates or region ids, and sends a string request tagged with the
 * view's request tag. The response callback forwards the parsed items to a matching setter on the
 * view. getRedEnvelopeList also stores the region names and ids in static MyApplication fields,
 * and getBroadcastList and getSystemNoticeList send those ids, so their values depend on an
 * earlier successful map load.
 */
package cn.melvirio.beeredenvelope.presenter;

import android.util.Log;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BubbleList;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;
import cn.melvirio.beeredenvelope.bean.IndexDataInfo;
import cn.melvirio.beeredenvelope.bean.NoticeList;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.FirstView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstPresenter extends DistrictPartnerPresenter {

	/**
	 * Set only when the attached view implements FirstView; while it is null, every request method
	 * returns without sending anything.
	 */
	protected FirstView mFirstView;

	@Override
	public void onAttach(IBaseView view) {
		// Calls super first so DistrictPartnerPresenter also keeps its own reference to the same
		// view.
		super.onAttach(view);
		if (view instanceof FirstView) {
			this.mFirstView = (FirstView) view;
		}
	}

	@Override
	public void onDetach() {
		// Once the reference is cleared, later calls to the request methods skip sending.
		super.onDetach();
		if (mFirstView != null) {
			mFirstView = null;
		}
	}

	// 首页地图红包列表
	public void getRedEnvelopeList(final double lat, final double lng) {
		if (mFirstView != null) {
			// Coordinates become strings through concatenation with an empty string, so 30.5 is
			// sent as "30.5".
			Map<String, String> params = API.getUserTokenMap();
			params.put("latitude", lat + "");
			params.put("longitude", lng + "");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/GetIndexData",
					params, new VolleyDatasListener<IndexDataInfo>(mFirstView,
							"地图红包列表", IndexDataInfo.class) {

						@Override
						public void onDatasResponse(List<IndexDataInfo> datas) {
							// A null or empty list leaves both the view and the MyApplication
							// fields unchanged.
							if (datas != null && datas.size() > 0) {
								// Only the first item is used; its region names and ids are copied
								// into static MyApplication fields that the two broadcast requests
								// below read back.
								IndexDataInfo data = datas.get(0);

								// 全局变量
								MyApplication.ProvinceName = data.ProvinceName;
								MyApplication.CityName = data.CityName;
								MyApplication.CountyName = data.CountyName;
								MyApplication.provinceId = data.ProvinceId;
								MyApplication.cityId = data.CityId;
								MyApplication.countyId = data.CountyId;
								MyApplication.MinRedMoney = datas
										.get(0).MinRedMoney;
								Log.e("红包最小金额。。。", MyApplication.MinRedMoney
										+ "");

								// 区域合伙人
								DistrictPartner partner = null;
								// A partner object is built only when IsHaveQueen is true;
								// otherwise null is passed to the view together with the county
								// name.
								if (data.IsHaveQueen) {
									partner = new DistrictPartner();
									partner.avatar = data.QueenHeadImg;
									partner.nick_name = data.QueenName;
								}

								// The partner is set first, then the map data: the coordinates
								// captured for this request, the grab range, the envelope list and
								// the bubble list, all from the same response item.
								mFirstView.setDistrictPartner(data.CountyName,
										partner);

								// 首页地图红包
								mFirstView.setRedEnvelopeList(lat, lng,
										data.UserRedSnatchRange,
										data.RedEnvelopesList,
										data.BubbleList);
							}
						}
					}, new VolleyErrorListener(mFirstView, "地图红包列表")),
					mFirstView.getRequestTag());
		}
	}

	// 气泡列表
	public void getBubbleList(final double lat, final double lng) {
		// Same parameters as getRedEnvelopeList, but the response carries only bubbles.
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("latitude", lat + "");
			params.put("longitude", lng + "");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/GetBubbleList",
					params, new VolleyDatasListener<BubbleList>(mFirstView,
							"气泡列表", BubbleList.class) {

						@Override
						public void onDatasResponse(List<BubbleList> datas) {
							if (datas != null && datas.size() > 0) {
								// Hands back the coordinates this request was made with, along
								// with every bubble; a null or empty result calls nothing on the
								// view.
								mFirstView.setBubbleList(lat, lng, datas);
							}
						}
					}, new VolleyErrorListener(mFirstView, "气泡列表")),
					mFirstView.getRequestTag());
		}
	}

	// 顶部红包列表
	public void getFirstRowsRedList(double lat, double lng) {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("latitude", lat + "");
			params.put("longitude", lng + "");
			ZmVolley.request(new ZmStringRequest(
					"https://www.app-server.example/IndexService.asmx/GetFirstRowsRedList", params,
					new VolleyDatasListener<RedEnvelopeList>(mFirstView,
							"顶部红包列表", RedEnvelopeList.class) {

						@Override
						public void onDatasResponse(
								List<RedEnvelopeList> datas) {
							// Unlike the map and bubble calls, an empty or null result is not
							// ignored: it is forwarded as null, so every successful response
							// reaches the view.
							if (datas != null && datas.size() > 0) {
								mFirstView.setRedEnvelopeList(datas);
							} else {
								mFirstView.setRedEnvelopeList(null);
							}
						}
					}, new VolleyErrorListener(mFirstView, "顶部红包列表")),
					mFirstView.getRequestTag());
		}
	}

	// 底部广告
	public void getRedEnvelopeAd(double lat, double lng) {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("latitude", lat + "");
			params.put("longitude", lng + "");
			// Same endpoint as getRedEnvelopeAd1; only the type value ("2" here, "3" there) and
			// the view setter that gets the result differ.
			params.put("type", "2");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/QueenBeeService.asmx/GetOneAdvert",
					params, new VolleyDatasListener<RedEnvelopeAd>(mFirstView,
							"底部广告", RedEnvelopeAd.class) {

						@Override
						public void onDatasResponse(List<RedEnvelopeAd> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first advert is passed on; any further items are
								// ignored.
								mFirstView.setRedEnvelopeAd(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mFirstView, "底部广告")),
					mFirstView.getRequestTag());
		}
	}

	// 首页弹出
	public void getRedEnvelopeAd1(double lat, double lng) {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("latitude", lat + "");
			params.put("longitude", lng + "");
			params.put("type", "3");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/QueenBeeService.asmx/GetOneAdvert",
					params, new VolleyDatasListener<RedEnvelopeAd>(mFirstView,
							"首页弹出", RedEnvelopeAd.class) {

						@Override
						public void onDatasResponse(List<RedEnvelopeAd> datas) {
							if (datas != null && datas.size() > 0) {
								mFirstView.setRedEnvelopeAd1(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mFirstView, "首页弹出")),
					mFirstView.getRequestTag());
		}
	}

	// 获取广播列表
	public void getBroadcastList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// These ids are the static fields filled by getRedEnvelopeList; before that call
			// succeeds, they hold whatever MyApplication starts them with.
			params.put("provinceId", MyApplication.provinceId + "");
			params.put("cityId", MyApplication.cityId + "");
			params.put("countyId", MyApplication.countyId + "");
			ZmVolley.request(new ZmStringRequest(
					"https://www.app-server.example/IndexService.asmx/GetBroadcastList", params,
					new VolleyDatasListener<NoticeList>(mFirstView, "获取广播",
							NoticeList.class) {

						@Override
						public void onDatasResponse(List<NoticeList> datas) {
							if (datas != null && datas.size() > 0) {}
					}
					}, new VolleyErrorListener(mFirstView, "获取广播")),
					mFirstView.getRequestTag());
		}
	}

	// 获取三级广播
	public void getSystemNoticeList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("provinceId", MyApplication.provinceId + "");
			params.put("cityId", MyApplication.cityId + "");
			params.put("countyId", MyApplication.countyId + "");
			// Same endpoint and parameters as getBroadcastList; this method is the one that
			// forwards the notices to the view.
			ZmVolley.request(new ZmStringRequest(
					"https://www.app-server.example/IndexService.asmx/GetBroadcastList", params,
					new VolleyDatasListener<NoticeList>(mFirstView, "获取三级广播",
							NoticeList.class) {

						@Override
						public void onDatasResponse(List<NoticeList> datas) {
							// The first NoticeList carries three lists, passed nationwide,
							// province, county in that order; an empty or null result sends three
							// nulls, so the view is updated either way.
							if (datas != null && datas.size() > 0) {
								NoticeList noticeList = datas.get(0);
								mFirstView.setSystemNoticeList(
										noticeList.NationwideList,
										noticeList.ProvinceList,
										noticeList.CountyList);
							} else {
								mFirstView.setSystemNoticeList(null, null, null);
							}
						}
					}, new VolleyErrorListener(mFirstView, "获取三级广播")),
					mFirstView.getRequestTag());
		}
	}

}
