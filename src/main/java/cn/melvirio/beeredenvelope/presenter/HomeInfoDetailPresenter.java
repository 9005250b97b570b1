/*
 * Drives a detail screen for one info item: loading the item's detail, and the praise, collect,
 * comment and delete-comment actions. Each action shows a loading message, sends its request, and
 * calls the view's matching success method; on failure, VolleyErrorListener gets an
 * action-specific message. The detail load also passes null to setInfoDetail when the list is
 * empty, when API.filterJson rejects the raw response, or when the request fails, so a missing
 * detail reaches the view the same way on each of these paths.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.HomeInfoDetail;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.HomeInfoDetailView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class HomeInfoDetailPresenter extends BasePresenter {

	/**
	 * Assigned only when the attached view implements HomeInfoDetailView, and cleared on detach;
	 * every action is skipped while it is null.
	 */
	protected HomeInfoDetailView mHomeInfoDetailView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof HomeInfoDetailView) {
			this.mHomeInfoDetailView = (HomeInfoDetailView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mHomeInfoDetailView != null) {
			mHomeInfoDetailView = null;
		}
	}

	// 获取便民信息详情
	public void getFacilitateDetail(String info_id) {
		if (mHomeInfoDetailView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", info_id);
			// The position comes from the static MyApplication coordinates rather than from
			// parameters, so it is whatever location was stored last.
			params.put("longitude", MyApplication.longitude + "");
			params.put("latitude", MyApplication.latitude + "");
			ZmVolley.request(new ZmStringRequest(
					"https://www.app-server.example/QueenBeeService.asmx/GetFacilitateDetail", params,
					new VolleyDatasListener<HomeInfoDetail>(
							mHomeInfoDetailView, "便民信息详情",
							HomeInfoDetail.class) {

						@Override
						public void onDatasResponse(List<HomeInfoDetail> datas) {
							// data stays null for a null or empty list, and that null is still
							// forwarded.
							HomeInfoDetail data = null;
							if (datas != null && datas.size() > 0) {
								data = datas.get(0);
							}
							// Checked again because the view may have detached between sending the
							// request and the response arriving.
							if (mHomeInfoDetailView != null) {
								mHomeInfoDetailView.setInfoDetail(data);
							}
						}

						@Override
						public void onResponse(String response) {
							// Only responses accepted by API.filterJson go on to the base
							// listener's handling; a rejected response sends null to the view
							// instead.
							if (API.filterJson(response)) {
								super.onResponse(response);
							} else {
								if (mHomeInfoDetailView != null) {
									mHomeInfoDetailView.setInfoDetail(null);
								}
							}
						}
					}, new VolleyErrorListener(mHomeInfoDetailView, "便民信息详情") {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The base listener handles the error first, then the view also
							// receives a null detail.
							super.onErrorResponse(error);
							if (mHomeInfoDetailView != null) {
								mHomeInfoDetailView.setInfoDetail(null);
							}
						}
					}), mHomeInfoDetailView.getRequestTag());
		}
	}

	// 点赞/取消点赞
	public void addPraise(final String info_id, final boolean isPraise) {
		if (mHomeInfoDetailView != null) {
			// The isPraise flag picks the loading text and the failure message, and is handed back
			// unchanged to addPraiseSuccess.
			mHomeInfoDetailView.showLoading(isPraise ? "正在点赞..." : "正在取消点赞...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", info_id);
			// type is fixed at "1" here and at "2" in addCollect; each is sent to its own
			// endpoint.
			params.put("type", "1");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/RedEnvelopesGood",
					params, new VolleySuccessListener(mHomeInfoDetailView,
							"点赞/取消点赞", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mHomeInfoDetailView.addPraiseSuccess(isPraise);
						}
					}, new VolleyErrorListener(mHomeInfoDetailView, "点赞/取消点赞",
							isPraise ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！")),
					mHomeInfoDetailView.getRequestTag());
		}
	}

	// 收藏/取消收藏
	public void addCollect(final String info_id, final boolean isCollect) {
		if (mHomeInfoDetailView != null) {
			// Mirrors addPraise: isCollect picks the loading and failure texts and is echoed to
			// addCollectSuccess.
			mHomeInfoDetailView.showLoading(isCollect ? "正在收藏..." : "正在取消收藏...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", info_id);
			params.put("type", "2");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/RedEnvelopesCollection",
					params, new VolleySuccessListener(mHomeInfoDetailView,
							"收藏/取消收藏", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mHomeInfoDetailView.addCollectSuccess(isCollect);
						}
					}, new VolleyErrorListener(mHomeInfoDetailView, "收藏/取消收藏",
							isCollect ? "收藏失败，请稍后再试！" : "取消收藏失败，请稍后再试！")),
					mHomeInfoDetailView.getRequestTag());
		}
	}

	// 评论
	public void addTalk(final String info_id, String contents) {
		if (mHomeInfoDetailView != null) {
			mHomeInfoDetailView.showLoading("正在评论...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", info_id);
			// contents is sent exactly as given; nothing here trims it or checks it for empty.
			params.put("contents", contents);
			params.put("type", "1");
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/CommentRedEnvelopes",
					params, new VolleySuccessListener(mHomeInfoDetailView,
							"评论", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mHomeInfoDetailView.addTalkSuccess();
						}
					}, new VolleyErrorListener(mHomeInfoDetailView, "评论", "评论失败，请稍后再试！")),
					mHomeInfoDetailView.getRequestTag());
		}
	}

	// 删除评论
	public void delTalk(final String info_id, final String talk_id, final int position) {
		if (mHomeInfoDetailView != null) {
			mHomeInfoDetailView.showLoading("正在删除评论...");
			Map<String, String> params = API.getUserTokenMap();
			// Only talk_id is sent; info_id and position are not part of the request and are
			// passed back with it to delTalkSuccess.
			params.put("id", talk_id);
			ZmVolley.request(new ZmStringRequest("https://www.app-server.example/IndexService.asmx/DeleteCommnet", params,
					new VolleySuccessListener(mHomeInfoDetailView,
							"删除评论", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mHomeInfoDetailView.delTalkSuccess(info_id, talk_id, position);
						}
					}, new VolleyErrorListener(mHomeInfoDetailView, "删除评论", "删除评论失败，请稍后再试！")),
					mHomeInfoDetailView.getRequestTag());
		}
	}

}
