/*
 * Posts a convenience-information entry for an AddFacilitateView and tells the view when the
 * server accepts it. The entry holds two category ids, a type, a phone, a title, an image, an
 * address and coordinates. The view is kept from onAttach to onDetach, and addFacilitate does
 * nothing while it is absent.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.AddFacilitateView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddFacilitatePresenter extends BasePresenter {
	
	protected AddFacilitateView mAddFacilitateView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddFacilitateView) {
			mAddFacilitateView = (AddFacilitateView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mAddFacilitateView != null) {
			mAddFacilitateView = null;
		}
	}
	
	public void addFacilitate(String oneTypeId, String twoTypeId, int type, String phone, 
			String title, String imgUrl, String address, double latitude, double longitude) {
		if (mAddFacilitateView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("oneTypeId", oneTypeId);
			params.put("twoTypeId", twoTypeId);
			// Numbers become strings by concatenation, so type 2 is sent as "2" and a latitude of
			// 30.5 as "30.5".
			params.put("type", type+"");
			params.put("phone", phone);
			params.put("title", title);
			params.put("imgUrl", imgUrl);
			params.put("address", address);
			params.put("latitude", latitude+"");
			params.put("longitude", longitude+"");
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/AddFacilitate", params, 
					new VolleySuccessListener(mAddFacilitateView, "发布便民信息", 3) {

						@Override
						public void onSuccessResponse(String result) {
							// Checked again here because onDetach may have cleared the field while
							// the request was in flight; the result string is not read.
							if (mAddFacilitateView != null) {
								mAddFacilitateView.addFacilitateSuccess();
							}
						}
					}, new VolleyErrorListener(mAddFacilitateView, "发布便民信息", "发布便民信息失败，请稍后再试！")), mAddFacilitateView.getRequestTag());
		}
	}
}
