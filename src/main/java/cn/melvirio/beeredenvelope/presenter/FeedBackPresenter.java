/*
 * Submits user feedback text with the user's token and a fixed title. It shows a loading state and
 * tells the attached FeedBackView when the request succeeds. The view is held between onAttach and
 * onDetach, and addFeedBack does nothing while it is null.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.FeedBackView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FeedBackPresenter extends BasePresenter {

	private FeedBackView mFeedBackView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof FeedBackView) {
			this.mFeedBackView = (FeedBackView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mFeedBackView != null) {
			mFeedBackView = null;
		}
	}

	public void addFeedBack(String content) {
		if (mFeedBackView != null) {
            mFeedBackView.showLoading("正在提交意见反馈...");
			Map<String, String> params = API.getUserTokenMap();
            // The content is sent unchanged under contents, and the title is always the same
            // constant.
            params.put("contents", content);
            params.put("title", "意见反馈");
			ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/MyService.asmx/ReleaseFeedBack", params,
					new VolleySuccessListener(mFeedBackView, "意见反馈", 3) {

                @Override
                public void onSuccessResponse(String response) {
                    // This is reached only through the success listener. Failures go to the error
                    // listener, which carries its own failure message.
                    mFeedBackView.addFeedBackSuccess();
				}

			}, new VolleyErrorListener(mFeedBackView, "意见反馈", "提交意见反馈失败，请稍后再试！")),
                    mFeedBackView.getRequestTag());
		}
	}
}
