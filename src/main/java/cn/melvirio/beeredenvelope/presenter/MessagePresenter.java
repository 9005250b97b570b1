/*
 * Holds a MessageView and fetches the user's unread-message data from the server, using the token
 * parameter map. When the response arrives, the first parsed UnReadMessage is handed to the view.
 * getUnReadMessage does nothing unless onAttach received a MessageView; onDetach clears the
 * reference, so later calls are skipped.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.UnReadMessage;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.MessageView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MessagePresenter extends BasePresenter {

	/**
	 * Protected, so subclasses can reach the same view reference that the request method guards
	 * on.
	 */
	protected MessageView mMessageView;

	public void onAttach(IBaseView view) {
		if (view instanceof MessageView) {
			mMessageView = (MessageView) view;
		}
	}

	public void onDetach() {
		if (mMessageView != null) {
			mMessageView = null;
		}
	}

	/**
	 * 获取未读消息
	 */
	public void getUnReadMessage() {
		if (mMessageView != null) {
			// 传入的主要参数
			Map<String, String> params = API.getUserTokenMap();
			// 请求服务器
			ZmStringRequest request = new ZmStringRequest("https://www.app-host.example/IndexService.asmx/GetMessage", params,
					new VolleyDatasListener<UnReadMessage>(mMessageView, "未读消息", UnReadMessage.class) {

						@Override
						public void onDatasResponse(List<UnReadMessage> datas) {
							// Only the first entry is passed on. A null or empty list means
							// setUnReadMessage is not called, so the view keeps whatever it showed
							// before.
							if (datas != null && datas.size() > 0) {
								mMessageView.setUnReadMessage(datas.get(0));
							}
						}

					}, new VolleyErrorListener(mMessageView, "未读消息"));
			ZmVolley.request(request, mMessageView.getRequestTag());
		}
	}

}
