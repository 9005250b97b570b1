/*
 * Adds location upload to VersionPresenter. Attach and detach run the parent's handling first and
 * then keep or clear a MainView reference. uploadLocation posts the coordinates with the
 * user-token parameters, and it calls back to the view only on success.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.MainView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MainPresenter extends VersionPresenter {

	protected MainView mMainView;

	public void onAttach(IBaseView view) {
		// The parent runs before the type check, so it sees every attached view, including ones
		// that are not a MainView.
		super.onAttach(view);
		if (view instanceof MainView) {
			mMainView = (MainView) view;
		}
	}

	public void onDetach() {
		super.onDetach();
		if (mMainView != null) {
			mMainView = null;
		}
	}

	/**
	 * 上传位置坐标
	 */
	public void uploadLocation(double lat, double lng) {
		if (mMainView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// The coordinates go as Java double strings, for example 31.5 becomes "31.5".
			params.put("latitude", ""+lat);
			params.put("longitude", ""+lng);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/SessionService.asmx/UpdateUserPosition", params,
					new VolleySuccessListener(mMainView, "上传用户坐标") {

						@Override
						public void onSuccessResponse(String success) {
							// The server's success string is not used; the view only learns that
							// the upload went through.
							mMainView.uploadLocationSuccess();
						}

					}, new VolleyErrorListener(mMainView, "上传用户坐标"));
			ZmVolley.request(request, mMainView.getRequestTag());
		}
	}

}
