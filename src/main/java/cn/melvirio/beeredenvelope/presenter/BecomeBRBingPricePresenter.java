/*
 * Pays a bid price for an id through a BecomeBRBingPriceView and reports the resulting order to
 * it. beginPayPrice shows a loading indicator, then sends the id, the formatted money, the payment
 * type and the password. The data path and the error path both dismiss the indicator and call
 * bindprice with a non-null AddOrder.
 */
package cn.melvirio.beeredenvelope.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.BecomeBRBingPriceView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BecomeBRBingPricePresenter extends BasePresenter {
	
	private BecomeBRBingPriceView becomeBRBingPriceView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BecomeBRBingPriceView) {
			becomeBRBingPriceView = (BecomeBRBingPriceView) view;
		}
	}
	@Override
	public void onDetach() {
		if (becomeBRBingPriceView != null) {
			becomeBRBingPriceView = null;
		}
	}
	
	public void beginPayPrice(Context context, int payType, String paypwd, int id, double money) {

		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id + "");
		// money is formatted through AtyUtils.get2Point, while id and payType are sent as plain
		// decimal strings.
		params.put("money", AtyUtils.get2Point(money));
		params.put("payType", payType + "");
		params.put("payPwd", paypwd);
		becomeBRBingPriceView.showLoading("正在支付");
		ZmVolley.request(new ZmStringRequest("https://api.service.example/QueenBeeService.asmx/BidPriceQueenBee", params, new VolleyDatasListener<AddOrder>(becomeBRBingPriceView, "支付回调",AddOrder.class) {

			@Override
			public void onDatasResponse(List<AddOrder> datas) {
				becomeBRBingPriceView.dismissLoading();
				if (datas!=null&&datas.size()>0){
					becomeBRBingPriceView.bindprice(datas.get(0));
				} else {
					// An empty or null reply becomes a blank AddOrder rather than null, the same
					// kind of object the error path sends.
					becomeBRBingPriceView.bindprice(new AddOrder());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				becomeBRBingPriceView.dismissLoading();
				// The error path uses a plain Response.ErrorListener and shows its own toast
				// through the passed context before reporting to the view.
				AtyUtils.showShort(context,"网络异常，请稍后再试",false);
				becomeBRBingPriceView.bindprice(new AddOrder());
			}
		}), becomeBRBingPriceView.getRequestTag());

	}


}
