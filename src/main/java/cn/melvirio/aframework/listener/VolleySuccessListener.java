/*
 * Handles a request that reached the server. It logs the response and closes loading, then reads
 * the result code with JsonUtils. On success it runs the subclass; when the token is rejected it
 * sends the user to login; otherwise it toasts the server message.
 */
package cn.melvirio.aframework.listener;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 请求成功的回调：先关闭加载框，再按返回的状态码处理。
 * 成功时调用onSuccessResponse(整个返回文本)；登录过期时清除用户数据并回到登录界面；
 * 其它状态码为失败。showType决定是否提示返回的Message：SHOW_SUCCESS成功时提示，SHOW_FAILED失败时提示。
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

	/** 成功时提示Message */
	private static final int SHOW_SUCCESS = 1;
	/** 失败时提示Message */
	private static final int SHOW_FAILED = 2;

	private static final String LOGIN_ACTIVITY = "cn.melvirio.beeredenvelope.ui.LoginActivity";

	private IBaseView view;
	private String requestName;
	/**
	 * Bit flags: 1 toasts on success, 2 on failure, 3 on both and 0 never; the default is 2.
	 */
	private int showType;

	public VolleySuccessListener(IBaseView view, String requestName) {
		this(view, requestName, SHOW_FAILED);
	}

	public VolleySuccessListener(IBaseView view, String requestName, int showType) {
		this.view = view;
		this.requestName = requestName;
		this.showType = showType;
	}

	@Override
	public void onResponse(String response) {
		AtyUtils.i(requestName, response);
		// Loading is closed before the code is checked, so it closes on every outcome.
		dismissLoading();
		int code = JsonUtils.getCode(response);
		if (code == JsonUtils.CODE_SUCCESS) {
			if ((showType & SHOW_SUCCESS) != 0) {
				AtyUtils.showShort(AfApplication.appContext, JsonUtils.getMessage(response), false);
			}
			onSuccessResponse(response);
		} else if (code == JsonUtils.CODE_TOKEN_INVALID) {
			// This code never toasts the server message, whatever showType is.
			loginExpired();
		} else if ((showType & SHOW_FAILED) != 0) {
			AtyUtils.showShort(AfApplication.appContext, JsonUtils.getMessage(response), false);
		}
	}

	/** 登录过期：已登录时清除用户数据，提示并打开登录界面 */
	private void loginExpired() {
		Context context = AfApplication.appContext;
		// getData's result is cast to Boolean; when the user is not marked as logged in, nothing
		// happens.
		if (!(Boolean) SpUtils.getData(context, "is_login", false)) {
			return;
		}
		SpUtils.clearData(context);
		AtyUtils.showShort(context, "您之前的登录已过期，请重新登录！", true);
		// The login screen is named by a class string, so this class needs no compile-time
		// reference to it.
		Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
		// NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
		// drops the current screens so back does not return to them.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public abstract void onSuccessResponse(String response);

	public void dismissLoading() {
		if (view != null) {
			view.dismissLoading();
		}
	}
}
