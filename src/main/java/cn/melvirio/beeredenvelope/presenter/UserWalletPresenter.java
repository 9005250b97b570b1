/*
 * Fetches the current user's wallet data and gives it to UserWalletView. Unlike the other
 * presenters here, the view field is private, so subclasses cannot reach it. getMyMoneyInfo sends
 * only the token parameters and tags the request with the view's request tag. It passes the first
 * parsed UserWallet to setUserWallet, and a null or empty result leaves the view untouched.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UserWallet;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UserWalletView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserWalletPresenter extends BasePresenter {

	private UserWalletView mUserWalletView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserWalletView) {
			mUserWalletView = (UserWalletView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUserWalletView != null) {
			mUserWalletView = null;
		}
	}

	public void getMyMoneyInfo() {
		if (mUserWalletView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/MyService.asmx/GetMyMoneyInfo",
					params,
					new VolleyDatasListener<UserWallet>(mUserWalletView, "钱包",
							UserWallet.class) {

						@Override
						public void onDatasResponse(List<UserWallet> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first UserWallet is used; any further entries in the
								// list are ignored.
								mUserWalletView.setUserWallet(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mUserWalletView, ""));
			ZmVolley.request(request, mUserWalletView.getRequestTag());
		}
	}

}
