/*
 * Fetches the ad-slot purchase rules for an AdPositionView and hands the first returned record to
 * it. onAttach stores the view and onDetach clears it, and getAdPosition sends nothing while the
 * field is null. The request carries only the map from API.getUserTokenMap and the view's request
 * tag.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AdPositionInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.AdPositionView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AdPositionPresenter extends BasePresenter {
	
	protected AdPositionView mAdPositionView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AdPositionView) {
			mAdPositionView = (AdPositionView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mAdPositionView != null) {
			mAdPositionView = null;
		}
	}
	
	public void getAdPosition() {
		if (mAdPositionView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/IndexService.asmx/GetBuyRule", params,
					new VolleyDatasListener<AdPositionInfo>(mAdPositionView, "广告位购买规则", AdPositionInfo.class) {

						@Override
						public void onDatasResponse(List<AdPositionInfo> datas) {
							// A null or empty reply still calls setAdPosition, this time with
							// null, so the view must accept null.
							if (datas != null && datas.size() > 0) {
								mAdPositionView.setAdPosition(datas.get(0));
							} else {
								mAdPositionView.setAdPosition(null);
							}
						}
					}, new VolleyErrorListener(mAdPositionView, "广告位购买规则")), mAdPositionView.getRequestTag());
		}
	}
}
