/*
 * Backs the register, password-reset and phone-binding screens. Each public method needs an
 * attached RegisterView: it shows a loading message, builds a parameter map, and queues a
 * ZmStringRequest through ZmVolley under the view's request tag. On success it hands the phone and
 * password it was called with back to the view. Success and error handling go through
 * VolleySuccessListener and VolleyErrorListener, built with the view and an operation label.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends VerifyCodePresenter {

    /**
     * Set only when the attached view implements RegisterView; with any other view it stays null
     * and every request method below does nothing.
     */
    protected RegisterView mRegisterView;

    @Override
    public void onAttach(IBaseView view) {
        // The view goes to VerifyCodePresenter first, so the verify-code logic inherited from it
        // is wired to the same screen before this class narrows the type.
        super.onAttach(view);
        if (view instanceof RegisterView) {
            mRegisterView = (RegisterView) view;
        }
    }

    @Override
    public void onDetach() {
        // Lets the parent release its side before this class clears its own reference.
        super.onDetach();
        if (mRegisterView != null) {
            mRegisterView = null;
        }
    }

    // 注册
    public void register(final String phone, final String pwd, String invite, String smsCode,String provinceId,String cityId,String countyId) {
        // With no view attached, nothing happens: no loading message, no request.
        if (mRegisterView != null) {
            mRegisterView.showLoading("正在注册，请稍后...");
            // Starts from an empty HashMap rather than API.getUserTokenMap(), so no user token is
            // sent; bindPhone below starts from the token map instead.
            Map<String, String> params = new HashMap<>();
            params.put("Phone", phone);
            params.put("Password", pwd);
            params.put("smsCode", smsCode);
            params.put("inviteCode", invite);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("countyId", countyId);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/SessionService.asmx/Register", params,
                    new VolleySuccessListener(mRegisterView, "注册", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // phone and pwd are this call's own arguments, captured as finals, so
                            // the view receives exactly the values that were submitted.
                            mRegisterView.registerSuccess(phone, pwd);
                        }
                    }, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！"));
            ZmVolley.request(request, mRegisterView.getRequestTag());
        }
    }

    // 找回密码
    public void findPwd(final String phone, final String pwd, String smsCode) {
        if (mRegisterView != null) {
            mRegisterView.showLoading("正在找回密码，请稍后...");
            // Like register, this builds a map without the user token and sends only the phone,
            // the new password and the SMS code.
            Map<String, String> params = new HashMap<>();
            params.put("Phone", phone);
            params.put("Password", pwd);
            params.put("smsCode", smsCode);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/SessionService.asmx/ResetPassword", params,
                    new VolleySuccessListener(mRegisterView, "找回密码", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            mRegisterView.findPwdSuccess(phone, pwd);
                        }
                    }, new VolleyErrorListener(mRegisterView, "找回密码", "找回密码失败，请稍后再试！"));
            ZmVolley.request(request, mRegisterView.getRequestTag());
        }
    }

    // 绑定手机号
    public void bindPhone(final String phone, final String pwd, String invite, final int type, final String open_id, String smsCode,String provinceId,String cityId,String countyId) {
        if (mRegisterView != null) {
            mRegisterView.showLoading("正在绑定手机号...");
            // Begins with the current user's token map, then adds the same fields that register
            // sends.
            Map<String, String> params = API.getUserTokenMap();
            params.put("Phone", phone);
            params.put("Password", pwd);
            params.put("smsCode", smsCode);
            params.put("inviteCode", invite);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("countyId", countyId);
            ZmStringRequest request = new ZmStringRequest("https://www.api-host.example/SessionService.asmx/BindPhone", params,
                    new VolleySuccessListener(mRegisterView, "绑定手机号", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // type and open_id are never sent to the server; they travel only in
                            // the closure and are handed back to the view on success.
                            mRegisterView.bindPhoneSuccess(phone, pwd, type, open_id);
                        }
                    }, new VolleyErrorListener(mRegisterView, "绑定手机号", "绑定手机号失败，请稍后再试！"));
            ZmVolley.request(request, mRegisterView.getRequestTag());
        }
    }

}
