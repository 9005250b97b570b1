/*
 * Loads one publisher's details for UserDetailsView and inherits follow and unfollow from
 * UserFollowPresenter, so a single screen can do both. onAttach and onDetach call super first, so
 * the inherited mUserFollowView is set and cleared together with mUserDetailsView. A view that
 * implements both interfaces fills both fields. getUserDetails sends the publisher id with the
 * token parameters and passes only the first parsed UserDetails to the view.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserDetails;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UserDetailsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserDetailsPresenter extends UserFollowPresenter {

	protected UserDetailsView mUserDetailsView;

	@Override
	public void onAttach(IBaseView view) {
		// Without this super call, addFollow on this presenter would find no attached view and
		// send nothing.
		super.onAttach(view);
		if (view instanceof UserDetailsView) {
			mUserDetailsView = (UserDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUserDetailsView != null) {
			mUserDetailsView = null;
		}
	}

	public void getUserDetails(String id) {
		if (mUserDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Page 1 with a page size of 1 is requested, because only datas.get(0) is used below.
			params.put("pageIndex", "1");
			params.put("pageSize", "1");
			params.put("id", id);
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/BusinessService.asmx/GetPublisherInfo",
					params,
					new VolleyDatasListener<UserDetails>(mUserDetailsView,
							"用户详情", UserDetails.class) {

						@Override
						public void onDatasResponse(List<UserDetails> datas) {
							if (datas != null && datas.size() > 0) {
								if (mUserDetailsView != null) {
									mUserDetailsView.setUserDetails(datas
											.get(0));
								}
							}
						}
					}, new VolleyErrorListener(mUserDetailsView, "用户详情"));
			ZmVolley.request(request, mUserDetailsView.getRequestTag());
		}
	}

	public void addFriend(String userId) {

	}

}
