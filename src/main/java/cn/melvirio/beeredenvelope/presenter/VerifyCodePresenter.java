/*
 * Requests an SMS verification code and checks a code the user entered, both for VerifyCodeView,
 * and reports either outcome through the same setVerifyCode callback. getVerifyCode sends only the
 * phone number and type, with no token, and the raw response body becomes the VerifyCode's code.
 * checkValidateCode sends the user token with the entered code and reports a VerifyCode whose code
 * is "-1" on success, so the view tells the two results apart by that value. Both calls show a
 * loading message first and do nothing when no view is attached.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.VerifyCode;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

	protected VerifyCodeView mVerifyCodeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof VerifyCodeView) {
			mVerifyCodeView = (VerifyCodeView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mVerifyCodeView != null) {
			mVerifyCodeView = null;
		}
	}

	public void getVerifyCode(int type, // 验证类型
			String phone) {
		if (mVerifyCodeView != null) {
			mVerifyCodeView.showLoading("正在发送验证码，请稍后...");
			// A new empty map is used instead of API.getUserTokenMap, so no token fields go with
			// this request.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Phone", phone);
			// type is sent as its decimal text, so 1 becomes "1".
			params.put("Method", type + "");
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/CommonService.asmx/SendSms", params,
					new VolleySuccessListener(mVerifyCodeView, "获取验证码",
							3) {

						@Override
						public void onSuccessResponse(String response) {
							VerifyCode verifyCode = new VerifyCode();
							// The response string is stored as the code without any parsing, so
							// the view receives exactly what the service returned.
							verifyCode.code = response;
							mVerifyCodeView.setVerifyCode(verifyCode);
						}
					}, new VolleyErrorListener(mVerifyCodeView, "获取验证码",
							"发送验证码失败，请稍后再试！"));
			ZmVolley.request(request, mVerifyCodeView.getRequestTag());
		}
	}

	public void checkValidateCode(String code) {
		if (mVerifyCodeView != null) {
			mVerifyCodeView.showLoading("正在验证短信验证码...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("validateCode", code);
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/SessionService.asmx/CheckPhone",
					params,
					new VolleySuccessListener(mVerifyCodeView, "验证短信验证码",
							3) {

						@Override
						public void onSuccessResponse(String response) {
							VerifyCode verifyCode = new VerifyCode();
							// "-1" marks a passed check and separates this result from
							// getVerifyCode's, which carries the response text.
							verifyCode.code = "-1";
							mVerifyCodeView.setVerifyCode(verifyCode);
						}
					}, new VolleyErrorListener(mVerifyCodeView, "验证短信验证码",
							"验证短信验证码失败，请稍后再试！"));
			ZmVolley.request(request, mVerifyCodeView.getRequestTag());
		}
	}

}
