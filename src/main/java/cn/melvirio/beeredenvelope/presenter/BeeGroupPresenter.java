/*
 * Loads the user's bee-group earnings and moves them into the wallet for an attached BeeGroupView.
 * onAttach keeps the view only when it has the right type, and onDetach clears it. Both public
 * actions send a request built from the user token map, and they do so only while a view is held.
 * Their callbacks check the field again, so a response that arrives after detach changes nothing.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.BeeGroupData;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.BeeGroupView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BeeGroupPresenter extends BasePresenter {

    protected BeeGroupView mBeeGroupView;

    @Override
    public void onAttach(IBaseView view) {
        // Any other view type leaves the field unchanged, so the request methods stay no-ops until
        // a BeeGroupView is attached.
        if (view instanceof BeeGroupView) {
            this.mBeeGroupView = (BeeGroupView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mBeeGroupView != null) {
            mBeeGroupView = null;
        }
    }

    public void getBeeGroupData() {
        if (mBeeGroupView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // The request carries only the user token parameters and is tagged with the view's
            // request tag.
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/MyService.asmx/GetFansMoney", params,
                    new VolleyDatasListener<BeeGroupData>(mBeeGroupView, "蜂群收益", BeeGroupData.class) {

                @Override
                public void onDatasResponse(List<BeeGroupData> datas) {
                    // Only the first record is shown. A null or empty list makes no view call.
                    if (datas != null && datas.size() > 0 && mBeeGroupView != null) {
                        mBeeGroupView.setBeeGroupData(datas.get(0));
                    }
                }

            }, new VolleyErrorListener(mBeeGroupView, "蜂群收益")), mBeeGroupView.getRequestTag());
        }
    }

    public void saveMoney() {
        if (mBeeGroupView != null) {
            // The loading message is raised before the request is queued. The success and error
            // listeners are both given the view.
            mBeeGroupView.showLoading("正在存入钱包...");
            Map<String, String> params = API.getUserTokenMap();
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/MyService.asmx/JoinMoney", params,
                    new VolleySuccessListener(mBeeGroupView, "存入钱包", 3) {

                @Override
                public void onSuccessResponse(String response) {
                    // This is checked again because the view may have been detached while the
                    // request was in flight.
                    if (mBeeGroupView != null) {
                        mBeeGroupView.saveMoneySuccess();
                    }
                }

            }, new VolleyErrorListener(mBeeGroupView, "存入钱包", "存入钱包失败，请稍后再试！")), mBeeGroupView
                    .getRequestTag());
        }
    }

}
