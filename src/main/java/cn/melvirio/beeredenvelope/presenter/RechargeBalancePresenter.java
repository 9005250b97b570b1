/*
 * Starts an account recharge for an attached RechargeBalanceView. It shows a loading message, then
 * posts the amount and payment type along with the token parameters. The first AddOrder returned
 * is handed to the view. Failures go to a VolleyErrorListener that carries a fixed fallback
 * message.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.RechargeBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RechargeBalancePresenter extends BasePresenter {

	protected RechargeBalanceView mRechargeBalanceView;

	public void onAttach(IBaseView view) {
		if (view instanceof RechargeBalanceView) {
			mRechargeBalanceView = (RechargeBalanceView) view;
		}
	}

	public void onDetach() {
		if (mRechargeBalanceView != null) {
			mRechargeBalanceView = null;
		}
	}

	/**
	 * 账户充值
	 */
	public void rechargeBalance(double money, int payType) {
		if (mRechargeBalanceView != null) {
			// The loading message is shown before the request is built, and only when a view is
			// attached.
			mRechargeBalanceView.showLoading("正在充值...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// The amount is sent as the string from AtyUtils.get2Point, not as the raw double.
			params.put("money", AtyUtils.get2Point(money));
			// The payment type is sent as its decimal string, for example 2 becomes "2".
			params.put("payType", "" + payType);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/MyService.asmx/Recharge", params,
					new VolleyDatasListener<AddOrder>(mRechargeBalanceView, "充值", 3, AddOrder.class) {

						@Override
						public void onDatasResponse(List<AddOrder> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first order is forwarded; an empty or null list
								// produces no success callback.
								mRechargeBalanceView.rechargeBalanceSuccess(datas.get(0));
							}
						}

					}, new VolleyErrorListener(mRechargeBalanceView, "充值", "充值失败，请稍后再试！"));
			ZmVolley.request(request, mRechargeBalanceView.getRequestTag());
		}
	}

}
