/*
 * Verifies an SMS code and changes the account's phone number for an UpdatePhoneView, building on
 * VerifyCodePresenter for sending codes. checkPhone and updatePhone each send the user's token map
 * with their own validateCode. The presenter keeps no state between them, so any order the screen
 * needs is up to the view. Both show a loading message and report success through the view.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UpdatePhoneView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePhonePresenter extends VerifyCodePresenter {

    protected UpdatePhoneView mUpdatePhoneView;

    @Override
    public void onAttach(IBaseView view) {
        // Passes the view up first so the inherited verify-code methods work on this screen as
        // well.
        super.onAttach(view);
        if (view instanceof UpdatePhoneView) {
            mUpdatePhoneView = (UpdatePhoneView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView = null;
        }
    }

    // 验证短信验证码
    public void checkPhone(String validateCode) {
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView.showLoading("正在验证短信验证码...");
            // Sends only the token and the code; no phone number goes with this check.
            Map<String, String> params = API.getUserTokenMap();
            params.put("validateCode", validateCode);
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/SessionService.asmx/CheckPhone", params,
                    new VolleySuccessListener(mUpdatePhoneView, "验证短信验证码", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            mUpdatePhoneView.checkPhoneSuccess();
                        }
                    }, new VolleyErrorListener(mUpdatePhoneView, "验证短信验证码", "验证短信验证码失败，请稍后再试！"));
            ZmVolley.request(request, mUpdatePhoneView.getRequestTag());
        }
    }

    // 修改手机号
    public void updatePhone(final String phone, String validateCode) {
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView.showLoading("正在修改手机号...");
            Map<String, String> params = API.getUserTokenMap();
            // The new number is sent in lowercase phone, unlike the Phone key that
            // RegisterPresenter uses.
            params.put("phone", phone);
            params.put("validateCode", validateCode);
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/SessionService.asmx/UpdatePhone", params,
                    new VolleySuccessListener(mUpdatePhoneView, "修改手机号", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The number passed to this call is returned to the view, so it can
                            // show the new phone without parsing the response.
                            mUpdatePhoneView.updatePhoneSuccess(phone);
                        }
                    }, new VolleyErrorListener(mUpdatePhoneView, "修改手机号", "修改手机号失败，请稍后再试！"));
            ZmVolley.request(request, mUpdatePhoneView.getRequestTag());
        }
    }

}
