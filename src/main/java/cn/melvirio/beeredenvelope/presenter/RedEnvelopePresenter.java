/*
 * Drives the red-envelope detail screen. It loads the details and sends single actions: praise,
 * collect, comment, delete comment and adopt answer. Each action shows a loading message, posts
 * the token parameters with the ids it needs, and reports success back to the RedEnvelopeView
 * along with the arguments the caller passed in. The detail load differs from the rest: an empty
 * result, a response rejected by API.filterJson, and a network error all end in
 * setRedEnvelopeDetails(null). This means the view always gets a details call it can react to.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.RedEnvelopeView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RedEnvelopePresenter extends BasePresenter {

	/**
	 * Set by onAttach only for a RedEnvelopeView and cleared by onDetach; each public method
	 * returns early while it is null.
	 */
	protected RedEnvelopeView mRedEnvelopeView;

	public void onAttach(IBaseView view) {
		if (view instanceof RedEnvelopeView) {
			mRedEnvelopeView = (RedEnvelopeView) view;
		}
	}

	public void onDetach() {
		if (mRedEnvelopeView != null) {
			mRedEnvelopeView = null;
		}
	}

	/**
	 * 获取红包详情
	 */
	public void getRedEnvelopeDetails(String id) {
		if (mRedEnvelopeView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/BusinessService.asmx/GetRedDetail", params,
					new VolleyDatasListener<RedEnvelopeDetails>(mRedEnvelopeView, "红包详情", RedEnvelopeDetails.class) {

						@Override
						public void onDatasResponse(List<RedEnvelopeDetails> datas) {
							// data stays null for a null or empty list, so the view receives null
							// here as well as on the error paths.
							RedEnvelopeDetails data = null;
							if (datas != null && datas.size() > 0) {
								data = datas.get(0);
							}
							// This check covers a response that arrives after onDetach has cleared
							// the field.
							if (mRedEnvelopeView != null) {
								mRedEnvelopeView.setRedEnvelopeDetails(data);
							}
						}
						
						@Override
						public void onResponse(String response) {
							// When filterJson returns false, super.onResponse is skipped.
							// onDatasResponse then never runs, so the view is sent null directly.
							if (API.filterJson(response)) {
								super.onResponse(response);
							} else {
								if (mRedEnvelopeView != null) {
									mRedEnvelopeView.setRedEnvelopeDetails(null);
								}
							}
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "红包详情"){

						@Override
						public void onErrorResponse(VolleyError error) {
							// The parent's error handling runs first, then the view gets null so
							// it can leave its loading state.
							super.onErrorResponse(error);
							if (mRedEnvelopeView != null) {
								mRedEnvelopeView.setRedEnvelopeDetails(null);
							}
						}
						
					});
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

	/**
	 * 点赞红包
	 */
	public void addPraise(String id, final boolean isPraise) {
		if (mRedEnvelopeView != null) {
			// The loading text depends on isPraise, and the failure message further down uses the
			// same flag.
			mRedEnvelopeView.showLoading(isPraise ? "正在点赞..." : "正在取消点赞...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			// The praise request sends type "0", while addCollect sends "1".
			params.put("type", "0");
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/IndexService.asmx/RedEnvelopesGood", params,
					new VolleySuccessListener(mRedEnvelopeView, "点赞/取消点赞", 3) {

						@Override
						public void onSuccessResponse(String success) {
							// The response string is ignored. isPraise is captured as final, so
							// the view is told which action was requested.
							mRedEnvelopeView.addPraiseSuccess(isPraise);
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "点赞/取消点赞", isPraise ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！"));
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

	/**
	 * 收藏红包
	 */
	public void addCollect(String id, final boolean isCollect) {
		if (mRedEnvelopeView != null) {
			mRedEnvelopeView.showLoading(isCollect ? "正在收藏..." : "正在取消收藏...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			params.put("type", "1");
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/IndexService.asmx/RedEnvelopesCollection", params,
					new VolleySuccessListener(mRedEnvelopeView, "收藏/取消收藏", 3) {

						@Override
						public void onSuccessResponse(String success) {
							// The view is told the requested collect state, not one read back from
							// the server.
							mRedEnvelopeView.addCollectSuccess(isCollect);
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "收藏/取消收藏", isCollect ? "收藏失败，请稍后再试！" : "取消收藏失败，请稍后再试！"));
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

	/**
	 * 评论
	 */
	public void addTalk(String id, String content) {
		if (mRedEnvelopeView != null) {
			mRedEnvelopeView.showLoading("正在评论...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			// The comment text is sent as given, with type "0".
			params.put("contents", content);
			params.put("type", "0");
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/IndexService.asmx/CommentRedEnvelopes", params,
					new VolleySuccessListener(mRedEnvelopeView, "评论", 3) {

						@Override
						public void onSuccessResponse(String success) {
							mRedEnvelopeView.addTalkSuccess();
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "评论", "评论失败，请稍后再试！"));
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

	/**
	 * 删除评论
	 */
	public void delTalk(final String id, final String talk_id, final int position) {
		if (mRedEnvelopeView != null) {
			mRedEnvelopeView.showLoading("正在删除评论...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// Only talk_id is sent, under the key "id". The envelope id and the position are not
			// sent; they are kept in the closure and returned unchanged on success.
			params.put("id", talk_id);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/IndexService.asmx/DeleteCommnet", params,
					new VolleySuccessListener(mRedEnvelopeView, "删除评论", 3) {

						@Override
						public void onSuccessResponse(String success) {
							mRedEnvelopeView.delTalkSuccess(id, talk_id, position);
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "删除评论", "删除评论失败，请稍后再试！"));
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

	/**
	 * 采纳答案
	 */
	public void adoptAnswer(final String id, final String talk_id, final int position) {
		if (mRedEnvelopeView != null) {
			mRedEnvelopeView.showLoading("正在采纳答案...");
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", talk_id);
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/BusinessService.asmx/AdoptAnswer", params,
					new VolleySuccessListener(mRedEnvelopeView, "采纳答案", 3) {

						@Override
						public void onSuccessResponse(String success) {
							// It returns the same three arguments the caller passed in, so the
							// view can find the affected comment row.
							mRedEnvelopeView.adoptAnswerSuccess(id, talk_id, position);
						}

					}, new VolleyErrorListener(mRedEnvelopeView, "采纳答案", "采纳答案失败，请稍后再试！"));
			ZmVolley.request(request, mRedEnvelopeView.getRequestTag());
		}
	}

}
