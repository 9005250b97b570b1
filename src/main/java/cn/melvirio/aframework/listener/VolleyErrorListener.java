/*
 * Handles a failed request. It logs the error under requestName when debugging, closes the view's
 * loading indicator if there is a view, and shows errorToast.
 */
package cn.melvirio.aframework.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 网络错误的回调：关闭加载框，提示errorToast（为空时不提示）
 */
public class VolleyErrorListener implements Response.ErrorListener {

	private IBaseView view;
	private String requestName;
	private String errorToast;

	public VolleyErrorListener(IBaseView view, String requestName) {
		this(view, requestName, null);
	}

	public VolleyErrorListener(IBaseView view, String requestName, String errorToast) {
		this.view = view;
		this.requestName = requestName;
		this.errorToast = errorToast;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AtyUtils.e(requestName, error);
		if (view != null) {
			view.dismissLoading();
		}
		// Uses the application context, so the toast still works after the screen is gone; a null
		// or empty errorToast shows nothing, because AtyUtils.show returns early.
		AtyUtils.showShort(AfApplication.appContext, errorToast, false);
	}
}
