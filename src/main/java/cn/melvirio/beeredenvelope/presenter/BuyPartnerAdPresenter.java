/*
 * Runs the rent-a-partner-ad flow for a BuyPartnerAdView in two steps. getBuyAdvertisingInfo
 * fetches a slot's details before purchase. buyPartnerAd then submits the purchase with rental
 * days, payment type and payment password. Both start from the user token map plus the slot id and
 * hand only the first parsed record to the view. The view is set in onAttach for a matching type
 * and cleared in onDetach, and each method does nothing while it is null.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BuyAdvertisingInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.BuyPartnerAdView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BuyPartnerAdPresenter extends BasePresenter {

    protected BuyPartnerAdView mBuyPartnerAdView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof BuyPartnerAdView) {
            this.mBuyPartnerAdView = (BuyPartnerAdView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mBuyPartnerAdView != null) {
            mBuyPartnerAdView = null;
        }
    }

    /**
     * 购买广告位之前查询的数据
     */
    public void getBuyAdvertisingInfo(String ad_id) {
        if (mBuyPartnerAdView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // The slot id is added under the key id to the map returned by the token helper.
            params.put("id", ad_id);
            ZmVolley.request(new ZmStringRequest(
                    "https://api.redenvelope.example/QueenBeeService.asmx/GetBuyAdvertisingInfo", params,
                    new VolleyDatasListener<BuyAdvertisingInfo>
                    (mBuyPartnerAdView, "购买广告位之前查询的数据", BuyAdvertisingInfo.class) {

                @Override
                public void onDatasResponse(List<BuyAdvertisingInfo> datas) {
                    // Only the first record is delivered. A null or empty list produces no view
                    // call.
                    if (datas != null && datas.size() > 0) {
                        mBuyPartnerAdView.setBuyAdvertisingInfo(datas.get(0));
                    }
                }

            }, new VolleyErrorListener(mBuyPartnerAdView, "购买广告位之前查询的数据")), mBuyPartnerAdView
                    .getRequestTag());
        }
    }

    /**
     * 买合伙人广告位
     */
    public void buyPartnerAd(String ad_id, String days, int payType, String payPwd) {
        if (mBuyPartnerAdView != null) {
            mBuyPartnerAdView.showLoading("正在租广告位...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("id", ad_id);
            params.put("days", days);
            // All parameters are strings, so the int is turned into text by concatenation; for
            // example, payType 2 becomes "2".
            params.put("payType", payType + "");
            params.put("payPwd", payPwd);
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/QueenBeeService.asmx/BuyAdvert",
                    params, new VolleyDatasListener<AddOrder>(mBuyPartnerAdView, "租广告位",
                    3, AddOrder.class) {

                @Override
                public void onDatasResponse(List<AddOrder> datas) {
                    // The first AddOrder returned is the success result. An empty reply shows no
                    // success.
                    if (datas != null && datas.size() > 0) {
                        mBuyPartnerAdView.buyPartnerAdSuccess(datas.get(0));
                    }
                }

            }, new VolleyErrorListener(mBuyPartnerAdView, "租广告位", "租广告位失败，请稍后再试！")),
                    mBuyPartnerAdView.getRequestTag());
        }
    }

}
