/*
 * Follows or unfollows a user for the attached UserFollowView, and serves as the base class of
 * UserDetailsPresenter. addFollow shows a loading message that matches isFollow and sends the user
 * token parameters plus userId. On success it returns id and isFollow through addFollowSuccess, so
 * the view knows which user changed and in which direction. Both actions use the same endpoint and
 * parameters; isFollow is not sent and only selects the messages.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UserFollowView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserFollowPresenter extends BasePresenter {

	protected UserFollowView mUserFollowView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserFollowView) {
			mUserFollowView = (UserFollowView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUserFollowView != null) {
			mUserFollowView = null;
		}
	}

	/**
	 * id and isFollow are final because the anonymous listeners read them after this method has
	 * returned.
	 */
	public void addFollow(final String id, final boolean isFollow) {
		if (mUserFollowView != null) {
			mUserFollowView
					.showLoading(isFollow ? "正在添加关注..." : "正在取消关注...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", id);
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/FollowUser",
					params,
					new VolleySuccessListener(mUserFollowView, "添加关注/取消关注",
							3) {
						@Override
						public void onSuccessResponse(String response) {
							mUserFollowView.addFollowSuccess(id, isFollow);
						}
					},
					new VolleyErrorListener(
							mUserFollowView,
							"添加关注/取消关注",
							isFollow ? "添加关注失败，请稍后再试！"
									: "取消关注失败，请稍后再试！"));
			ZmVolley.request(request, mUserFollowView.getRequestTag());
		}
	}

}
