/*
 * Binds to a LuckyDrawView and sends requests through ZmVolley, each tagged with the view's
 * request tag and built on the user-token parameter map from API. The requests fetch the prize
 * list and the draw result, plus a top ad lookup. For each, only the first element of the parsed
 * result list is pushed back into the view. Every request method does nothing unless onAttach has
 * stored a LuckyDrawView, and onDetach clears that reference.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.LuckDrawResult;
import cn.melvirio.beeredenvelope.bean.LuckyDrawInfo;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.LuckyDrawView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LuckyDrawPresenter extends BasePresenter {

	/**
	 * Null before onAttach, after onDetach, or when the attached view was not a LuckyDrawView;
	 * every request method checks it before building a request.
	 */
	private LuckyDrawView mLuckyDrawView;

	public void onAttach(IBaseView view) {
		// Attaching a view of another type leaves the field unchanged, so a LuckyDrawView stored
		// earlier stays in place.
		if (view instanceof LuckyDrawView) {
			mLuckyDrawView = (LuckyDrawView) view;
		}
	}

	public void onDetach() {
		if (mLuckyDrawView != null) {
			mLuckyDrawView = null;
		}
	}

	public void getLuckyDrawPrize() {
		if (mLuckyDrawView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/MyService.asmx/GetPrizeList", params,
					new VolleyDatasListener<LuckyDrawInfo>(mLuckyDrawView, "奖品", LuckyDrawInfo.class) {

						@Override
						public void onDatasResponse(List<LuckyDrawInfo> datas) {
							// A null or empty list skips all three setters, so the count, rules
							// and prizes already shown keep their previous values.
							if (datas != null && datas.size() > 0) {
								LuckyDrawInfo data = datas.get(0);

								mLuckyDrawView.setLuckyDrawCount(data.LuckDrawCount);
								mLuckyDrawView.setLuckyDrawRules(data.ActivityRules);
								mLuckyDrawView.setLuckyDrawPrize(data.PrizeList);
							}
						}

					}, new VolleyErrorListener(mLuckyDrawView, "奖品"));
			// The request is tagged with the view's request tag, so every request from this
			// presenter shares the tag of the view it was issued for.
			ZmVolley.request(request, mLuckyDrawView.getRequestTag());
		}
	}

	public void luckyDraw() {
		if (mLuckyDrawView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/MyService.asmx/LuckDraw", params,
					new VolleyDatasListener<LuckDrawResult>(mLuckyDrawView, "抽奖", 3, LuckDrawResult.class) {

						@Override
						public void onDatasResponse(List<LuckDrawResult> datas) {
							// Only the first result is used; with no result the view gets no
							// luckyDrawSuccess call.
							if (datas != null && datas.size() > 0) {
								LuckDrawResult data = datas.get(0);

								// The drawn prize Id and the remaining draw count are delivered
								// together in a single view call.
								mLuckyDrawView.luckyDrawSuccess(data.Id, data.LuckDrawCount);
							}
						}

					}, new VolleyErrorListener(mLuckyDrawView, "抽奖", "抽奖失败，请稍后再试！"));
			ZmVolley.request(request, mLuckyDrawView.getRequestTag());
		}
	}

	/**
	 * 获取红包顶部的广告
	 */
	public void getRedEnvelopeAd() {
		if (mLuckyDrawView != null) {
			// 传入的主要参数
			Map<String, String> params = null;
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest(null, params,
					new VolleyDatasListener<RedEnvelopeAd>(mLuckyDrawView, "顶部广告", RedEnvelopeAd.class) {

						@Override
						public void onDatasResponse(List<RedEnvelopeAd> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first ad in the list is shown; an empty list leaves the
								// view unchanged.
								mLuckyDrawView.setRedEnvelopeAd(datas.get(0));
							}
						}

					}, new VolleyErrorListener(mLuckyDrawView, "顶部广告"));
			ZmVolley.request(request, mLuckyDrawView.getRequestTag());
		}
	}

}
