/*
 * Presenter that sends the withdrawal-related requests for a WithdrawalBalanceView: it fetches the
 * withdrawal explanation, submits a cash withdrawal and binds a WeChat account. onAttach must run
 * first with a WithdrawalBalanceView, because every request method checks the stored view and does
 * nothing while it is null. Each request starts from the user token map from API and adds its own
 * fields. It is then queued under the view's request tag, and its success and error listeners
 * report back through that same view.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CashWithdrawalExplain;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.WithdrawalBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WithdrawalBalancePresenter extends BasePresenter {

	/**
	 * Set only by onAttach and cleared by onDetach; while it is null, no request is sent.
	 */
	protected WithdrawalBalanceView mWithdrawalBalanceView;

	@Override
	public void onAttach(IBaseView view) {
		// A view of any other type is ignored and the field keeps its previous value, so requests
		// stay disabled if nothing suitable was attached.
		if (view instanceof WithdrawalBalanceView) {
			mWithdrawalBalanceView = (WithdrawalBalanceView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mWithdrawalBalanceView != null) {
			mWithdrawalBalanceView = null;
		}
	}

	// 获取提现说明（余额、绑定的微信、支付宝账号、费率）
	public void getWithdrawalBalance() {
		if (mWithdrawalBalanceView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/MyService.asmx/GetCashWithdrawalExplain", params,
					new VolleyDatasListener<CashWithdrawalExplain>(mWithdrawalBalanceView, "提现说明", CashWithdrawalExplain.class) {
						@Override
						public void onDatasResponse(List<CashWithdrawalExplain> datas) {
							// Only the first element of the returned list is used; a null or empty
							// list leaves the view untouched.
							if (datas != null && datas.size() > 0) {
								mWithdrawalBalanceView.setWithdrawalBalance(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mWithdrawalBalanceView, "提现说明"));
			// The view's request tag groups this request with the view's other queued requests.
			ZmVolley.request(request, mWithdrawalBalanceView.getRequestTag());
		}
	}

	/**
	 * 提现
	 *
	 * @param money     提现金额（元）
	 * @param type      1支付宝 2微信
	 * @param trueName  真实姓名（支付宝）
	 * @param alipayNum 支付宝账号
	 */
	public void withdrawalBalance(double money, String payPwd, String type, String trueName, String alipayNum) {
		if (mWithdrawalBalanceView != null) {
			mWithdrawalBalanceView.showLoading("正在提现...");
			Map<String, String> params = API.getUserTokenMap();
			// The amount is truncated to whole units before sending, so 12.9 is sent as "12" and
			// 0.5 as "0".
			params.put("money", (int) money + "");
			params.put("payPwd", payPwd);
			params.put("type", type);
			params.put("trueName", trueName);
			params.put("alipayNum", alipayNum);
			ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/MyService.asmx/CashWithdrawal", params,
					new VolleySuccessListener(mWithdrawalBalanceView, "提现", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mWithdrawalBalanceView.withdrawalBalanceSuccess();
						}
					}, new VolleyErrorListener(mWithdrawalBalanceView, "提现", "提现失败，请稍后再试！"));
			ZmVolley.request(request, mWithdrawalBalanceView.getRequestTag());
		}
	}

	// 绑定三方账号（1 QQ，2 微信）
	public void thirdBind(final int type, final String openId, final String nickName, String headImg, String sex) {
		if (mWithdrawalBalanceView != null) {
			mWithdrawalBalanceView.showLoading("正在绑定微信...");
			Map<String, String> params = API.getUserTokenMap();
			// Only openid and nickName go to the server. type, openId and nickName are final so
			// the success callback can hand them back to the view.
			params.put("openid", openId);
			params.put("nickName", nickName);
			ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/SessionService.asmx/BindingWechat", params,
					new VolleySuccessListener(mWithdrawalBalanceView, "绑定微信", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mWithdrawalBalanceView.thirdBindSuccess(type, openId, nickName);
						}
					}, new VolleyErrorListener(mWithdrawalBalanceView, "绑定微信", "绑定微信失败，请稍后再试！"));
			ZmVolley.request(request, mWithdrawalBalanceView.getRequestTag());
		}
	}
}
