/*
 * Publishes a goods listing, with its coupon and time window, for an AddGoodsView and reports
 * success back to it. The view comes from onAttach and is cleared by onDetach, and addGoods sends
 * nothing without it. Each argument is copied under a fixed key into the map from
 * API.getUserTokenMap, and one ZmStringRequest is queued with the view's request tag.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.AddGoodsView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddGoodsPresenter extends BasePresenter {
	
	protected AddGoodsView mAddGoodsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddGoodsView) {
			mAddGoodsView = (AddGoodsView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mAddGoodsView != null) {
			mAddGoodsView = null;
		}
	}
	
	public void addGoods(String title, String imgUrl, int oldPrice, int nowPrice, int visualUser,
			String phone, String contacts, String address, double latitude, double longitude,
			String couponName, String couponExplain, double couponPrice, String convertExplain,
			String release, String starTime, String endTime) {
		if (mAddGoodsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("title", title);
			params.put("imgUrl", imgUrl);
			// The prices and visualUser are ints and go out as whole numbers, so 99 becomes "99";
			// only couponPrice is formatted, through AtyUtils.get2Point.
			params.put("oldPrice", oldPrice+"");
			params.put("nowPrice", nowPrice+"");
			params.put("visualUser", visualUser+"");
			params.put("phone", phone);
			params.put("contacts", contacts);
			params.put("address", address);
			params.put("latitude", latitude+"");
			params.put("longitude", longitude+"");
			params.put("couponName", couponName);
			params.put("couponExplain", couponExplain);
			params.put("couponPrice", AtyUtils.get2Point(couponPrice));
			params.put("convertExplain", convertExplain);
			params.put("release", release);
			params.put("starTime", starTime);
			params.put("endTime", endTime);
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/MyService.asmx/AddGoodsInfo", params,
					new VolleySuccessListener(mAddGoodsView, "发布商品", 3) {

						@Override
						public void onSuccessResponse(String result) {
							// Checked again because the view may be detached before the response
							// arrives; the result string itself is not used.
							if (mAddGoodsView != null) {
								mAddGoodsView.addGoodsSuccess();
							}
						}
					}, new VolleyErrorListener(mAddGoodsView, "发布商品", "发布商品失败，请稍后再试！")), mAddGoodsView.getRequestTag());
		}
	}
}
