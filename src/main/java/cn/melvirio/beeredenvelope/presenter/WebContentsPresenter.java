/*
 * Loads text for WebContentsView from four different endpoints and turns every result into a
 * WebContents object, so the view needs only one setter whatever the source. The notice detail
 * already arrives as WebContents. The user agreement and the about text arrive as plain strings
 * and are wrapped into Contents. The sign-in notes arrive as TodaySignIn, and only their
 * SignInContent is copied. Every method needs an attached view, tags its request with the view's
 * request tag, and uses only the first element of the parsed list.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.TodaySignIn;
import cn.melvirio.beeredenvelope.bean.WebContents;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.WebContentsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebContentsPresenter extends BasePresenter {

	protected WebContentsView mWebContentsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof WebContentsView) {
			mWebContentsView = (WebContentsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mWebContentsView != null) {
			mWebContentsView = null;
		}
	}

	/**
	 * 获取系统公告详情
	 * 
	 * @param id
	 *            系统公告id
	 */
	public void getSystemNoticeDetail(String id) {
		if (mWebContentsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// The notice id is the only field added to the token parameters for this request.
			params.put("id", id);
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/GetSystemNoticeDetail",
					params,
					new VolleyDatasListener<WebContents>(mWebContentsView,
							"系统公告详情", WebContents.class) {

						@Override
						public void onDatasResponse(List<WebContents> datas) {
							if (datas != null && datas.size() > 0) {
								if (mWebContentsView != null) {
									mWebContentsView.setWebContents(datas
											.get(0));
								}
							}
						}

					}, new VolleyErrorListener(mWebContentsView, "系统公告详情"));
			ZmVolley.request(request, mWebContentsView.getRequestTag());
		}
	}

	/**
	 * 获取用户注册协议
	 */
	public void getUserAgreement() {
		if (mWebContentsView != null) {
			// This call passes no parameter map, so unlike the other three requests it supplies no
			// token or other fields.
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/SessionService.asmx/GetUserAgreement",
					new VolleyDatasListener<String>(mWebContentsView, "注册协议",
							String.class) {

						@Override
						public void onDatasResponse(List<String> datas) {
							if (datas != null && datas.size() > 0) {
								if (mWebContentsView != null) {
									WebContents data = new WebContents();
									// Only Contents is filled in on the new WebContents; its other
									// fields are not set here.
									data.Contents = datas.get(0);
									mWebContentsView.setWebContents(data);
								}
							}
						}

					}, new VolleyErrorListener(mWebContentsView, "注册协议"));
			ZmVolley.request(request, mWebContentsView.getRequestTag());
		}
	}

	/**
	 * 获取签到须知
	 */
	public void getTodaySignIn() {
		if (mWebContentsView != null) {
			// Only the token parameters are sent, with nothing to select a particular sign-in
			// entry.
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/IndexService.asmx/GetSignInList",
					params,
					new VolleyDatasListener<TodaySignIn>(mWebContentsView,
							"签到须知", TodaySignIn.class) {

						@Override
						public void onDatasResponse(List<TodaySignIn> datas) {
							if (datas != null && datas.size() > 0) {
								WebContents data = new WebContents();
								// Only SignInContent from the first record is kept, so the view
								// gets the notes text and none of TodaySignIn's other fields.
								data.Contents = datas.get(0).SignInContent;
								mWebContentsView.setWebContents(data);
							}
						}

					}, new VolleyErrorListener(mWebContentsView, "签到须知"));
			ZmVolley.request(request, mWebContentsView.getRequestTag());
		}
	}

	/**
	 * 获取关于蜂巢
	 */
	public void getAboutUs() {
		if (mWebContentsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Unlike getUserAgreement, this plain-string request does send the token parameters.
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/AboutMRedEnvelope",
					params,
					new VolleyDatasListener<String>(mWebContentsView, "关于蜂巢",
							String.class) {

						@Override
						public void onDatasResponse(List<String> datas) {
							if (datas != null && datas.size() > 0) {
								if (mWebContentsView != null) {
									// The wrapping matches getUserAgreement: the first string
									// becomes Contents, and the other fields are left unset.
									WebContents data = new WebContents();
									data.Contents = datas.get(0);
									mWebContentsView.setWebContents(data);
								}
							}
						}

					}, new VolleyErrorListener(mWebContentsView, "关于蜂巢"));
			ZmVolley.request(request, mWebContentsView.getRequestTag());
		}
	}

}
