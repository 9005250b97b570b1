/*
 * Changes the login password and the pay password for an UpdatePwdView. Both methods start from
 * the current user's token map, show a loading message, and queue a request with ZmVolley under
 * the view's request tag. They report success through the same view callback with the new
 * password. Nothing is sent while no view is attached.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UpdatePwdView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePwdPresenter extends BasePresenter {

    /**
     * Held only between attaching an UpdatePwdView and onDetach.
     */
    protected UpdatePwdView mUpdatePwdView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UpdatePwdView) {
            mUpdatePwdView = (UpdatePwdView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUpdatePwdView != null) {
            mUpdatePwdView = null;
        }
    }

    // 修改登录密码
    public void updatePwd(String old_pwd, final String new_pwd) {
        if (mUpdatePwdView != null) {
            mUpdatePwdView.showLoading("正在修改登录密码...");
            Map<String, String> params = API.getUserTokenMap();
            // Both the old and the new login password go to the server alongside the token.
            params.put("oldPwd", old_pwd);
            params.put("newPwd", new_pwd);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/SessionService.asmx/UpdatePwd", params,
                    new VolleySuccessListener(mUpdatePwdView, "修改登录密码", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The view may have been detached while the request was in flight;
                            // without this check the callback would dereference a null field.
                            if (mUpdatePwdView != null) {
                                mUpdatePwdView.updatePwdSuccess(new_pwd);
                            }
                        }
                    }, new VolleyErrorListener(mUpdatePwdView, "修改登录密码", "修改登录密码失败，请稍后再试！"));
            ZmVolley.request(request, mUpdatePwdView.getRequestTag());
        }
    }

    // 修改支付密码
    public void updatePayPwd(final String pwd) {
        if (mUpdatePwdView != null) {
            mUpdatePwdView.showLoading("正在修改支付密码...");
            Map<String, String> params = API.getUserTokenMap();
            // Only the new pay password is sent alongside the token.
            params.put("newPwd", pwd);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/SessionService.asmx/UpdatePayPwd", params,
                    new VolleySuccessListener(mUpdatePwdView, "修改支付密码", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mUpdatePwdView != null) {
                                // The same updatePwdSuccess is used as for the login password, so
                                // this call itself does not tell the view which password changed.
                                mUpdatePwdView.updatePwdSuccess(pwd);
                            }
                        }
                    }, new VolleyErrorListener(mUpdatePwdView, "修改支付密码", "修改支付密码失败，请稍后再试！"));
            ZmVolley.request(request, mUpdatePwdView.getRequestTag());
        }
    }

}
