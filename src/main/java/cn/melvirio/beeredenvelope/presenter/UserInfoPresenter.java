/*
 * Fetches the signed-in user's profile for UserInfoView, sending only the token parameters.
 * getUserInfo sends nothing unless it has both a non-null Context and an attached view. The first
 * parsed UserInfo is stored through saveUserInfo with that context before the view is updated.
 */
package cn.melvirio.beeredenvelope.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

	protected UserInfoView mUserInfoView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserInfoView) {
			mUserInfoView = (UserInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUserInfoView != null) {
			mUserInfoView = null;
		}
	}

	/**
	 * context is final because the response listener captures it to save the profile later.
	 */
	public void getUserInfo(final Context context) {
		if (context != null && mUserInfoView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/GetUserInfo",
					params,
					new VolleyDatasListener<UserInfo>(mUserInfoView, "用户资料",
							UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								// Saving happens before the view check, so the stored profile is
								// refreshed even if the view was detached while the request ran.
								user.saveUserInfo(context);
								if (mUserInfoView != null) {
									mUserInfoView.setUserInfo(user);
								}
							}
						}
					}, new VolleyErrorListener(mUserInfoView, "用户资料"));
			ZmVolley.request(request, mUserInfoView.getRequestTag());
		}
	}

}
