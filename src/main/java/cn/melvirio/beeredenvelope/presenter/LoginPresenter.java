/*
 * Logs a user in either by phone and password or by a third-party openid; attach and detach are
 * chained to VersionPresenter. Both methods show a loading message, send a parameter map built
 * from a new HashMap rather than from API.getUserTokenMap, and pass the first returned UserInfo to
 * the view. On failure, VolleyErrorListener shows the same fixed login-failed text for both
 * methods.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.view.LoginView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends VersionPresenter {

	/**
	 * Set only for views that implement LoginView; both login methods do nothing while it is null.
	 */
	protected LoginView mLoginView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof LoginView) {
			this.mLoginView = (LoginView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mLoginView != null) {
			mLoginView = null;
		}
	}

	// 手机密码登录
	public void login(String Phone, String Password) {
		if (mLoginView != null) {
			mLoginView.showLoading("正在登录...");
			// Starts from an empty map, so only the phone and password are sent.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Phone", Phone);
			params.put("Password", Password);
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/SessionService.asmx/PasswordLogin",
					params, new VolleyDatasListener<UserInfo>(mLoginView, "登录",
							2, UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							// Only the first UserInfo is used; a null or empty list calls no view
							// method here.
							if (datas != null && datas.size() > 0) {
								mLoginView.loginSuccess(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mLoginView, "登录", "登录失败，请稍后再试！")),
					mLoginView.getRequestTag());
		}
	}

	// 三方登录
	public void thirdLogin(final int type, final String openid,
			String nickName, String headUrl, String sex) {
		if (mLoginView != null) {
			mLoginView.showLoading("正在登录...");
			Map<String, String> params = new HashMap<String, String>();
			// type and openid are final so the success callback can pass them to thirdLoginSuccess
			// together with the returned UserInfo.
			params.put("openid", openid);
			params.put("nickName", nickName);
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/SessionService.asmx/WeChatLogin",
					params, new VolleyDatasListener<UserInfo>(mLoginView,
							"三方登录", 2,
							UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							if (datas != null && datas.size() > 0) {
								mLoginView.thirdLoginSuccess(type, openid,
										datas.get(0));
							}
						}
					}, new VolleyErrorListener(mLoginView, "三方登录", "登录失败，请稍后再试！")),
					mLoginView.getRequestTag());
		}
	}
}
