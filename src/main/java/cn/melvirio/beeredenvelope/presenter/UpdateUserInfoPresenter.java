/*
 * Sends edited profile fields for an UpdateUserInfoView and builds on DictionayPresenter.
 * updateUserInfo needs an attached view, shows a loading message, sends the token map plus the
 * profile fields, and tells the view when the update succeeds.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UpdateUserInfoView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdateUserInfoPresenter extends DictionayPresenter {

    protected UpdateUserInfoView mUpdateUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        // DictionayPresenter gets the view first, so its inherited methods serve this screen too.
        super.onAttach(view);
        if (view instanceof UpdateUserInfoView) {
            mUpdateUserInfoView = (UpdateUserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUpdateUserInfoView != null) {
            mUpdateUserInfoView = null;
        }
    }

    // 修改个人信息
    public void updateUserInfo(String avatar, final String nick_name, String autograph, String sex_id, String birthday, final String hobby_id) {
        if (mUpdateUserInfoView != null) {
            mUpdateUserInfoView.showLoading("正在修改个人信息...");
            Map<String, String> params = API.getUserTokenMap();
            // The avatar goes through API.base64ToArray, and its string result is sent as headImg;
            // the other fields are sent unchanged.
            params.put("headImg", API.base64ToArray(avatar));
            params.put("name", nick_name);
            params.put("autograph", autograph);
            params.put("sex", sex_id);
            params.put("birthday", birthday);
            // hobby_id is sent as one string value under hobbyIds, not split into separate
            // parameters.
            params.put("hobbyIds", hobby_id);
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/MyService.asmx/UpdateUserInfo", params,
                    new VolleySuccessListener(mUpdateUserInfoView, "修改个人信息", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The response body is ignored; the view is only told that the update
                            // succeeded.
                            mUpdateUserInfoView.updateUserInfoSuccess();
                        }
                    }, new VolleyErrorListener(mUpdateUserInfoView, "修改个人信息", "修改个人信息失败，请稍后再试！"));
            ZmVolley.request(request, mUpdateUserInfoView.getRequestTag());
        }
    }

}
