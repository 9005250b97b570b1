/*
 * Base screen that puts every subclass layout into a shared frame with an optional title bar, and
 * runs a fixed setup sequence in onCreate. After setup it registers on the event bus and, when the
 * user is logged in, checks the token on the server. All network requests are tagged with
 * REQUEST_TAG, so onDestroy can cancel them together while it also detaches the presenter and
 * closes the loading dialog. It also offers shared helpers: a loading dialog, keyboard hiding, a
 * 60-second code countdown, double-back exit, a permission request wrapper and logout.
 */
package cn.melvirio.beeredenvelope.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.LoginActivity;

import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 界面基类：标题栏 + 内容，依次调用 initIntent、initTitlebar、initContent、initPresenter/onAttachView、initView、initData。
 * initContent 不设置布局时，内容区本身就是 R.id.fl_fragment，Fragment 放在里面。
 */
public abstract class BaseActivity<P extends BasePresenter> extends AfActivity implements IBaseView {

	/**
	 * The same code is used to ask for permissions and to match the answer in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSIONS = 100;

	protected Activity mActivity;
	protected FragmentManager mFragmentManager;
	protected P mPresenter;
	protected BaseTitlebar titlebar;
	/**
	 * Set to this instance's toString in onCreate, so each screen tags its own requests and
	 * cancelling one screen's requests leaves other screens' requests running.
	 */
	protected String REQUEST_TAG;
	// 验证码倒计时（秒）
	protected int time;

	private FrameLayout fl_fragment;
	private ProgressDialog mLoadingDialog;
	/**
	 * Holds the pending callback between requestPermissions and its result. Only one can be held,
	 * so a second request before the answer replaces the first callback.
	 */
	private PermissionsResultAction mPermissionsAction;
	/**
	 * Time of the last back press that showed the hint. It starts at 0, so the first press always
	 * shows the hint.
	 */
	private long mLastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mFragmentManager = getSupportFragmentManager();
		// Set before any init method runs, because checkToken and requests started from the init
		// methods use it as their tag.
		REQUEST_TAG = toString();
		// Runs before any view exists, so subclasses can read extras before building views.
		initIntent(getIntent());
		// Installs the shared frame. Subclass layouts go into fl_fragment through setContent.
		super.setContentView(R.layout.activity_base);
		fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
		titlebar = initTitlebar();
		if (titlebar != null) {
			((FrameLayout) findViewById(R.id.fl_titlebar)).addView(titlebar);
		}
		initContent(savedInstanceState);
		// Binding after initContent lets ButterKnife find views from the subclass layout that was
		// just added to the frame.
		ButterKnife.bind(this);
		mPresenter = initPresenter();
		if (mPresenter != null) {
			// onAttachView is called only when initPresenter returned a presenter.
			onAttachView();
		}
		initView();
		initData();
		BusProvider.getInstance().register(this);
		checkToken();
	}

	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		// Cancels every request tagged by this instance, so no callback reaches a destroyed
		// screen.
		ZmVolley.cancelAll(REQUEST_TAG);
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		// Closes a dialog that is still showing, so it is not left on a destroyed window.
		dismissLoading();
		super.onDestroy();
	}

	public abstract void initContent(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initData();

	public void initIntent(Intent intent) {
	}

	/** 标题栏，返回 null 时没有标题栏 */
	public BaseTitlebar initTitlebar() {
		return null;
	}

	public P initPresenter() {
		return null;
	}

	public void onAttachView() {
	}

	/** 已登录时向服务器验证 token，过期由请求回调处理 */
	protected void checkToken() {
		// Does nothing when not logged in. The request carries REQUEST_TAG, so onDestroy cancels
		// it.
		if (API.isLogin()) {
			ZmVolley.request(new ZmStringRequest("http://www.appserver.example/SessionService.asmx/CheckTokenIsUser",
					API.getUserTokenMap(), new VolleySuccessListener(this, "验证token") {
						@Override
						public void onSuccessResponse(String response) {
						}
					}, new VolleyErrorListener(this, "验证token")), REQUEST_TAG);
		}
	}

	public void setContent(int layoutResId) {
		// Inflates with fl_fragment as the parent but does not attach, so the layout's own layout
		// params are kept; setContent(View) then adds it.
		setContent(getLayoutInflater().inflate(layoutResId, fl_fragment, false));
	}

	public void setContent(View view) {
		// Removing the earlier content means a second call replaces the layout instead of stacking
		// it.
		fl_fragment.removeAllViews();
		fl_fragment.addView(view);
	}

	@Override
	public Object getRequestTag() {
		return REQUEST_TAG;
	}

	@Override
	public void showLoading(String message) {
		// Showing a dialog on a finishing activity can fail, so the call is ignored then.
		if (isFinishing()) {
			return;
		}
		// A single dialog is created on first use and reused; later calls only change its message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(message);
		mLoadingDialog.show();
	}

	@Override
	public void dismissLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void hideSoftKeyboard() {
		View view = getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 获取验证码后倒计时 60 秒，期间按钮不可点 */
	protected void countDown(final TextView textView) {
		// Trace: the first run shows 60 and leaves 59. Each second shows one less, so the last
		// label is 1. The run after that finds time at 0 and turns the button back on.
		time = 60;
		textView.setEnabled(false);
		textView.post(new Runnable() {
			@Override
			public void run() {
				// Checking isFinishing ends the loop when the screen closes, instead of posting
				// again forever.
				if (time <= 0 || isFinishing()) {
					textView.setEnabled(true);
					textView.setText("获取验证码");
				} else {
					textView.setText("重新获取验证码(" + time-- + ")");
					textView.postDelayed(this, 1000);
				}
			}
		});
	}

	/** 间隔内连按两次返回才退出 */
	public void doubleClickExit(long intervalMillis, String hint) {
		long now = System.currentTimeMillis();
		// Example with intervalMillis 2000: a press at 10000 ms shows the hint and stores 10000. A
		// press at 11500 ms is within 2000 ms and finishes the screen. A press at 12500 ms would
		// instead show the hint again.
		if (now - mLastBackTime > intervalMillis) {
			mLastBackTime = now;
			AtyUtils.showShort(mActivity, hint, false);
		} else {
			finish();
		}
	}

	/** 申请权限：全部已有或全部同意时 onGranted，否则对第一个被拒的权限 onDenied */
	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			// Only permissions not yet granted are asked for. If none are missing, the callback
			// runs at once without a system prompt.
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			action.onGranted();
		} else {
			mPermissionsAction = action;
			ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSIONS && mPermissionsAction != null) {
			PermissionsResultAction action = mPermissionsAction;
			// Cleared before calling back, so a callback that starts a new request is not
			// overwritten, and a repeated result is ignored.
			mPermissionsAction = null;
			for (int i = 0; i < permissions.length; i++) {
				// A missing entry in grantResults counts as denied. Only the first denied
				// permission is reported; the rest are skipped.
				if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					action.onDenied(permissions[i]);
					return;
				}
			}
			action.onGranted();
		}
	}

	/** 清除本地保存的用户数据 */
	public void clearUserData() {
		SpUtils.clearData(mActivity);
	}

	/** 退出登录：关闭所有界面，回到登录界面 */
	public void logoutApp() {
		// The two flags clear the whole task before the login screen starts, so back cannot return
		// to earlier screens.
		startActivity(new Intent(mActivity, LoginActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}
