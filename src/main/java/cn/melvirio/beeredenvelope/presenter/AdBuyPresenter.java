/*
 * Sends the two ad-slot requests for a BuyRedEnvelopeAdView. One buys a slot by posting the
 * region, bid, payment type and password. The other fetches the bid-slot list and parses one entry
 * from it by type. Both start from the map returned by API.getUserTokenMap and queue a
 * ZmStringRequest tagged with the view's request tag. Results go back to the view that onAttach
 * stored and onDetach clears.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.BuyRedEnvelopeAdView;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AdBuyPresenter extends BasePresenter {
	/**
	 * onAttach sets this only when the view implements BuyRedEnvelopeAdView; for any other view it
	 * is left as it was.
	 */
	protected BuyRedEnvelopeAdView mBuyRedEnvelopeAdView;
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BuyRedEnvelopeAdView) {
            mBuyRedEnvelopeAdView = (BuyRedEnvelopeAdView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mBuyRedEnvelopeAdView != null) {
            mBuyRedEnvelopeAdView = null;
		}
	}
	
	
	/**
	 * 购买广告位
	 * @param money 出价金额
	 */
	public void buyRedEnvelopeAd(String advertId,String imgUrl,String payType,double money,String provinceId,String cityId,
			String countyId, String days,String urlAddress,String payPwd) {
		// Nothing is sent while no view is attached.
		if (mBuyRedEnvelopeAdView != null) {
			Map<String, String> params=API.getUserTokenMap();
			// imgUrl is passed through API.base64ToArray before it is sent; the other strings go
			// as given.
			params.put("imgUrl",API.base64ToArray(imgUrl));
			params.put("advertId",advertId);
			params.put("provinceId",provinceId);
			params.put("cityId",cityId);
			params.put("countyId",countyId);
			// String.valueOf on a double keeps the decimal form, so a bid of 50 is sent as "50.0"
			// and 12.5 as "12.5".
			params.put("money",String.valueOf(money));
			params.put("payType",payType);
			params.put("days",days);
			params.put("urlAddress",urlAddress);
			params.put("payPwd",payPwd);
			ZmVolley.request(new ZmStringRequest("https://www.redenvelope.example/QueenBeeService.asmx/AddAdvertInfo", params,
					new VolleyDatasListener<AddOrder>(mBuyRedEnvelopeAdView, "购买广告位", 3, AddOrder.class){

						@Override
						public void onDatasResponse(List<AddOrder> datas) {
							// Only the first AddOrder reaches the view; a null or empty list ends
							// the call with no callback.
							if (datas!=null&&datas.size()>0) {
								mBuyRedEnvelopeAdView.buyRedEnvelopeAdSuccess(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mBuyRedEnvelopeAdView, "购买广告位","购买广告位失败，请稍后再试！")),
					mBuyRedEnvelopeAdView.getRequestTag());
		}
	}

	/**
	 * Shared across calls of getAdListData, so it holds the last entry parsed by any of them.
	 */
	private GetBidAdvertList dataBean;
	public void getAdListData(final int type) {
		Map<String, String> params=API.getUserTokenMap();
		ZmVolley.request(new ZmStringRequest("https://www.redenvelope.example/QueenBeeService.asmx/GetBidAdvertList", params,
				new VolleyDatasListener<String>(mBuyRedEnvelopeAdView, "竞价广告位",String.class){

					@Override
					public void onDatasResponse(List<String> datas) {
						if (datas!=null&&datas.size()>0) {
							Gson gson = new Gson();
							// The reply is a list of JSON strings, and type 1 to 6 picks element
							// type minus one, so type 3 parses datas.get(2). Any other type leaves
							// dataBean unchanged, which is null before the first parse, and that
							// value is still passed to the view.
							switch (type) {
								case 1:
									dataBean = gson.fromJson(datas.get(0), GetBidAdvertList.class);
									break;
								case 2:
									dataBean = gson.fromJson(datas.get(1), GetBidAdvertList.class);
									break;
								case 3:
									dataBean = gson.fromJson(datas.get(2), GetBidAdvertList.class);
									break;
								case 4:
									dataBean = gson.fromJson(datas.get(3), GetBidAdvertList.class);
									break;
								case 5:
									dataBean = gson.fromJson(datas.get(4), GetBidAdvertList.class);
									break;
								case 6:
									dataBean = gson.fromJson(datas.get(5), GetBidAdvertList.class);
									break;
							}
							mBuyRedEnvelopeAdView.getAdAdDataSuccess(dataBean);
						}
					}
				}, new VolleyErrorListener(mBuyRedEnvelopeAdView, "竞价广告位")),
				mBuyRedEnvelopeAdView.getRequestTag());
	}
}
