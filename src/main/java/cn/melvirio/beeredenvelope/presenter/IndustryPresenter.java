/*
 * Fetches the industry list for an attached IndustryView and hands the whole parsed list to
 * setIndustryList. onAttach stores the view only when it implements IndustryView, and onDetach
 * clears it, after which getIndustryList sends nothing.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.IndustryList1;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.IndustryView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class IndustryPresenter extends BasePresenter {

	protected IndustryView mIndustryView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof IndustryView) {
			this.mIndustryView = (IndustryView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mIndustryView != null) {
			mIndustryView = null;
		}
	}

	// 行业列表
	public void getIndustryList() {
		if (mIndustryView != null) {
			// No parameters are added beyond those from API.getUserTokenMap.
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(
					new ZmStringRequest("https://www.app-server.example/QueenBeeService.asmx/GetIndustryList", params,
							new VolleyDatasListener<IndustryList1>(
									mIndustryView, "行业列表", IndustryList1.class) {

								@Override
								public void onDatasResponse(
										List<IndustryList1> datas) {
									// Checked again in case the view detached while the request
									// was pending; the list is passed through as received, even
									// when null or empty.
									if (mIndustryView != null) {
										mIndustryView.setIndustryList(datas);
									}
								}
							}, new VolleyErrorListener(mIndustryView, "行业列表")),
					mIndustryView.getRequestTag());
		}
	}
}
