/*
 * Loads and submits daily sign-in data and fetches a lucky-draw advert for a TodaySignInView.
 * Every request starts from API.getUserTokenMap(), is queued with ZmVolley under the view's
 * request tag, and is skipped when no view is attached. The list-returning calls parse the
 * response into a list of the given bean class and pass only its first element to the view; a null
 * or empty list leaves the view unchanged. signIn and signInBu post to the same AddSignIn endpoint
 * and differ in the time value they send and in how they handle the response.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.TodaySignIn;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.TodaySignInView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TodaySignInPresenter extends BasePresenter {

    /**
     * Non-null only between attaching a TodaySignInView and onDetach; each method checks it before
     * building a request.
     */
    private TodaySignInView mTodaySignInView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof TodaySignInView) {
            mTodaySignInView = (TodaySignInView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mTodaySignInView != null) {
            mTodaySignInView = null;
        }
    }

    // 获取签到数据
    public void getTodaySignIn() {
        // Unlike signIn and signInBu, this fetch shows no loading message.
        if (mTodaySignInView != null) {
            Map<String, String> params = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/IndexService.asmx/GetSignInList", params,
                    new VolleyDatasListener<TodaySignIn>(mTodaySignInView, "签到数据", TodaySignIn.class) {
                        @Override
                        public void onDatasResponse(List<TodaySignIn> datas) {
                            // Only the first TodaySignIn is shown; any further entries are
                            // ignored.
                            if (datas != null && datas.size() > 0) {
                                mTodaySignInView.setTodaySignIn(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mTodaySignInView, "签到数据"));
            ZmVolley.request(request, mTodaySignInView.getRequestTag());
        }
    }

    // 签到
    public void signIn() {
        if (mTodaySignInView != null) {
            mTodaySignInView.showLoading("正在签到...");
            Map<String, String> params = API.getUserTokenMap();
            // Fixed literal time value; signInBu puts the caller's date string under this same
            // key.
            params.put("time", "0001-01-01");
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/IndexService.asmx/AddSignIn", params,
                    new VolleyDatasListener<String>(mTodaySignInView, "签到数据", String.class) {
                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0) {
                                mTodaySignInView.signInSuccess(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mTodaySignInView, "签到", "签到失败，请稍后再试！"));
            ZmVolley.request(request, mTodaySignInView.getRequestTag());
        }
    }

    // 补签
    public void signInBu(final String dateFormat) {
        if (mTodaySignInView != null) {
            mTodaySignInView.showLoading("正在补签...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("time", dateFormat);
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/IndexService.asmx/AddSignIn", params,
                    new VolleySuccessListener(mTodaySignInView, "补签", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // dateFormat is captured as a final, so the view learns which date the
                            // make-up sign-in was for.
                            mTodaySignInView.signInBuSuccess(dateFormat);
                        }
                    }, new VolleyErrorListener(mTodaySignInView, "补签", "补签失败，请稍后再试！"));
            ZmVolley.request(request, mTodaySignInView.getRequestTag());
        }
    }

    // 获取抽奖广告
    public void getLuckyDrawAd() {
        if (mTodaySignInView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // The coordinates are read from MyApplication's static fields at call time and
            // converted to strings by concatenation.
            params.put("latitude", MyApplication.latitude + "");
            params.put("longitude", MyApplication.longitude + "");
            // The same fixed type value is sent with every advert request from this method.
            params.put("type", "4");
            ZmStringRequest request = new ZmStringRequest("http://www.api-host.example/QueenBeeService.asmx/GetOneAdvert", params,
                    new VolleyDatasListener<RedEnvelopeAd>(mTodaySignInView, "抽奖广告", RedEnvelopeAd.class) {
                        @Override
                        public void onDatasResponse(List<RedEnvelopeAd> datas) {
                            if (datas != null && datas.size() > 0) {
                                // Only the first advert is used; an empty result shows nothing.
                                mTodaySignInView.setLuckyDrawAd(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mTodaySignInView, "抽奖广告"));
            ZmVolley.request(request, mTodaySignInView.getRequestTag());
        }
    }

}
