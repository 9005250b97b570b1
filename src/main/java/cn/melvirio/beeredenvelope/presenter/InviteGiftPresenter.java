/*
 * Loads invitation-gift info for an InviteGiftView and shows the first returned item. Only
 * onAttach, given a view that implements InviteGiftView, sets the field. getInviteGift reads that
 * field directly for both listeners and the request tag, so it must be called while a view is
 * attached.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.InviteGift;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.InviteGiftView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class InviteGiftPresenter extends BasePresenter {

	protected InviteGiftView mInviteGiftView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof InviteGiftView) {
			this.mInviteGiftView = (InviteGiftView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mInviteGiftView != null) {
			mInviteGiftView = null;
		}
	}
	
	// 获取邀请有礼信息
	public void getInviteGift() {
		Map<String, String> params = API.getUserTokenMap();
		ZmVolley.request(new ZmStringRequest("https://www.app-server.example/MyService.asmx/GetInvitationInfo", params,
				new VolleyDatasListener<InviteGift>(mInviteGiftView, "邀请有礼", InviteGift.class) {

					@Override
					public void onDatasResponse(List<InviteGift> datas) {
						// A null or empty list leaves the view unchanged, and any items after the
						// first are ignored.
						if (datas != null && datas.size() > 0) {
							mInviteGiftView.setInviteGift(datas.get(0));
						}
					}
				}, new VolleyErrorListener(mInviteGiftView, "邀请有礼")),
				mInviteGiftView.getRequestTag());
	}
}
