/*
 * Shows the gifting explanation and sends a gift of balance to another user for a
 * TransferBalanceView. Both methods use the current user's token map, queue the request with
 * ZmVolley under the view's request tag, and do nothing when no view is attached. The explanation
 * arrives as a list of CashTransferExplain, and only its first item reaches the view.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.CashTransferExplain;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.TransferBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TransferBalancePresenter extends BasePresenter {

    /**
     * Assigned only when a TransferBalanceView attaches; cleared in onDetach.
     */
    protected TransferBalanceView mTransferBalanceView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof TransferBalanceView) {
            mTransferBalanceView = (TransferBalanceView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mTransferBalanceView != null) {
            mTransferBalanceView = null;
        }
    }

    // 获取赠送蜂蜜说明
    public void getCashTransferExplain() {
        if (mTransferBalanceView != null) {
            Map<String, String> params = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/MyService.asmx/GetGiveExplain", params,
                    new VolleyDatasListener<CashTransferExplain>(mTransferBalanceView, "赠送说明", CashTransferExplain.class) {
                        @Override
                        public void onDatasResponse(List<CashTransferExplain> datas) {
                            // A null or empty explanation list leaves the view as it was.
                            if (datas != null && datas.size() > 0) {
                                mTransferBalanceView.setCashTransferExplain(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mTransferBalanceView, "赠送说明"));
            ZmVolley.request(request, mTransferBalanceView.getRequestTag());
        }
    }

    // 赠送蜂蜜
    public void transferBalance(String userId, final double money, String payPwd) {
        if (mTransferBalanceView != null) {
            mTransferBalanceView.showLoading("正在赠送蜂蜜...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("userId", userId);
            // The double amount is turned into a string by AtyUtils.get2Point before sending;
            // userId and payPwd are sent as given.
            params.put("money", AtyUtils.get2Point(money));
            params.put("payPassWord", payPwd);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/MyService.asmx/GiveMoney", params,
                    new VolleySuccessListener(mTransferBalanceView, "赠送蜂蜜", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The response body is not read; the view is only told the transfer
                            // succeeded.
                            mTransferBalanceView.transferBalanceSuccess();
                        }
                    }, new VolleyErrorListener(mTransferBalanceView, "赠送蜂蜜", "赠送蜂蜜失败，请稍后再试！"));
            ZmVolley.request(request, mTransferBalanceView.getRequestTag());
        }
    }

}
