/*
 * Binds a WeChat account to the user with one request. It shows a loading state and, on success,
 * passes all five given values back to the attached BindWxView. The view is held from onAttach to
 * onDetach, and bindWx does nothing while it is null.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.view.BindWxView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BindWxPresenter extends BasePresenter {

	private BindWxView mBindWxView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BindWxView) {
			this.mBindWxView = (BindWxView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mBindWxView != null) {
			mBindWxView = null;
		}
	}

    public void bindWx(final String user_id, final String wx_openid, final String nickName, final String userPic, final String userGender) {
		if (mBindWxView != null) {
            mBindWxView.showLoading("正在绑定微信...");
			Map<String, String> params = new HashMap<>();
            // The user id is sent under the token key. userPic and userGender are not put in the
            // map; the success callback keeps them.
            params.put("token", user_id);
            params.put("openid", wx_openid);
            params.put("nickName", nickName);
			ZmVolley.request(new ZmStringRequest(null, params, new VolleySuccessListener(mBindWxView, "绑定微信", 3) {

                @Override
                public void onSuccessResponse(String response) {
                    // The final parameters are captured by the anonymous listener, which is why
                    // all five are declared final.
                    mBindWxView.bindWxSuccess(user_id, wx_openid, nickName, userPic, userGender);
                }

			}, new VolleyErrorListener(mBindWxView, "绑定微信", "绑定微信失败，请稍后再试！")), mBindWxView
					.getRequestTag());
		}
	}
}
