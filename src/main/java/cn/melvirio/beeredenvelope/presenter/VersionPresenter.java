/*
 * Asks the service for the current app version record and gives the first result to VersionView.
 * The request carries only the token parameters and is tagged with the view's request tag. A null
 * or empty result list leaves the view untouched. onAttach ignores views of any other type, so
 * getVersion does nothing until a VersionView is attached.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.Appversion;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.VersionView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VersionPresenter extends BasePresenter {

	protected VersionView mVersionView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof VersionView) {
			mVersionView = (VersionView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mVersionView != null) {
			mVersionView = null;
		}
	}

	public void getVersion() {
		if (mVersionView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/GetAppVersion",
					params,
					new VolleyDatasListener<Appversion>(mVersionView, "版本更新",
							Appversion.class) {

						@Override
						public void onDatasResponse(List<Appversion> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first Appversion is passed on; any later entries are
								// dropped.
								mVersionView.setVersion(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mVersionView, "版本更新"));
			ZmVolley.request(request, mVersionView.getRequestTag());
		}
	}

}
