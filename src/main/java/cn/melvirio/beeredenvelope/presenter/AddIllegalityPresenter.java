/*
 * Handles reporting content for an AddIllegalityView. getIllegalityReason loads the list of report
 * reasons, and addIllegalityView sends the chosen reason for one item. Neither does anything until
 * onAttach has stored the view. Both build their parameters on the map from API.getUserTokenMap
 * and tag the request with the view's request tag.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.IllegalityList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.AddIllegalityView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddIllegalityPresenter extends BasePresenter {
	
	private AddIllegalityView mAddIllegalityView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddIllegalityView) {
			mAddIllegalityView = (AddIllegalityView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mAddIllegalityView != null) {
			mAddIllegalityView = null;
		}
	}
	
	// 获取举报原因
	public void getIllegalityReason() {
		if (mAddIllegalityView != null) {
			Map<String, String> params=API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/MyService.asmx/GetReportList", params, 
					new VolleyDatasListener<IllegalityList>(mAddIllegalityView, "举报原因列表", IllegalityList.class) {

						@Override
						public void onDatasResponse(List<IllegalityList> datas) {
							// The list is handed over as received, with no null or empty check, so
							// the view must cope with both.
							mAddIllegalityView.setIllegalityReason(datas);
						}
					}, new VolleyErrorListener(mAddIllegalityView, "举报原因列表")), mAddIllegalityView.getRequestTag());
		}
	}
	
	// 举报违法信息
	public void addIllegality(int type, String id, String reason) {
		if (mAddIllegalityView != null) {
			// Shown before the request is queued, so it is visible for the whole round trip.
			mAddIllegalityView.showLoading("正在举报...");
			Map<String, String> params=API.getUserTokenMap();
			// The keys differ from the parameter names: id goes out as dataId and reason as
			// resonId. type is sent in decimal, so 2 becomes "2".
			params.put("dataId", id);
			params.put("resonId", reason);
			params.put("type", type+"");
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/MyService.asmx/SendReport", params, 
					new VolleySuccessListener(mAddIllegalityView, "举报", 3) {

						@Override
						public void onSuccessResponse(String result) {
							mAddIllegalityView.addIllegalitySuccess();
						}
					}, new VolleyErrorListener(mAddIllegalityView, "举报", "举报失败，请稍后再试！") {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							super.onErrorResponse(volleyError);
							mAddIllegalityView.addIllegalitySuccess();
						}
					}), mAddIllegalityView.getRequestTag());
		}
	}
}
