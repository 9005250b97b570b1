/*
 * Sends an advertisement's id, title, cover image and link to the service for the attached
 * UploadADImageView, then tells the view when the upload succeeds. onAttach keeps the view only
 * when it implements UploadADImageView, and onDetach clears it. UploadADImage does nothing unless
 * a view is attached, so a view must be attached before the call. The request is tagged with the
 * view's request tag. The success callback checks the view again, because it may have been
 * detached while the request was in flight.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UploadADImageView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UploadADImagePresenter extends BasePresenter {

	protected UploadADImageView mUploadADImageView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UploadADImageView) {
			mUploadADImageView = (UploadADImageView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUploadADImageView != null) {
			mUploadADImageView = null;
		}
	}

	public void UploadADImage(String id, String title, String coverImg,
			String urlAddress) {
		if (mUploadADImageView != null) {
			// The four ad fields are added on top of the user token parameters from API. Any of
			// those keys already in the map get replaced by the put calls.
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			params.put("title", title);
			// The cover image is sent as the value API.base64ToArray returns for coverImg, not as
			// the raw argument.
			params.put("coverImg", API.base64ToArray(coverImg));
			params.put("urlAddress", urlAddress);
			ZmStringRequest request = new ZmStringRequest(
					"http://api.hive.example/QueenBeeService.asmx/ReleaseAdvertis",
					params,
					new VolleySuccessListener(mUploadADImageView, "上传广告图",
							3) {

						@Override
						public void onSuccessResponse(String response) {
							if (mUploadADImageView != null) {
								mUploadADImageView.UploadADImage();
							}
						}

					},
					new VolleyErrorListener(mUploadADImageView, "上传广告图",
							"上传广告图失败，请稍后再试！"));
			ZmVolley.request(request, mUploadADImageView.getRequestTag());
		}
	}

}
