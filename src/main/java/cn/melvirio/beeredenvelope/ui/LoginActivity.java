/*
 * Login screen that accepts a phone and password, WeChat authorization through ShareSdkUtils, or a
 * QR-code flow, and forwards each to LoginPresenter. The register, forgot-password and
 * phone-binding screens all start under REQUEST_REGISTER. When one returns RESULT_OK with phone
 * and pwd, the fields are filled and login() runs as if the button had been pressed. WeChat and QR
 * results both call the presenter's thirdLogin with type 2, and the presenter answers through
 * loginSuccess or thirdLoginSuccess.
 */
package cn.melvirio.beeredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.MainActivity;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.Appversion;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.presenter.LoginPresenter;
import cn.melvirio.beeredenvelope.share.ShareSdkUtils;
import cn.melvirio.beeredenvelope.ui.first.activity.QrcodeLoginActivity;
import cn.melvirio.beeredenvelope.view.LoginView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 登录：手机号密码登录、微信登录、扫码登录，注册和找回密码在 RegisterActivity。
 * 注册、找回密码、绑定手机号成功后带回手机号和密码，直接登录。
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener,
		PlatformActionListener {

	/**
	 * One request code covers register (type 1), forgot password (type 2) and phone binding (type
	 * 3), because all three return the same phone and pwd extras.
	 */
	private static final int REQUEST_REGISTER = 1;
	private static final int REQUEST_QRCODE = 2;

	private EditText et_login_phone;
	private EditText et_login_pwd;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("登录").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login);
	}

	@Override
	public void initView() {
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		CheckBox cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
		cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.tv_login_wx).setOnClickListener(this);
		findViewById(R.id.tv_qrcode_login).setOnClickListener(this);
	}

	@Override
	public LoginPresenter initPresenter() {
		return new LoginPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Prefills the last saved phone; when nothing is stored, the field gets an empty string.
		et_login_phone.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			login();
			break;
		case R.id.tv_register:
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1), REQUEST_REGISTER);
			break;
		case R.id.tv_forget_pwd:
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 2), REQUEST_REGISTER);
			break;
		case R.id.tv_login_wx:
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
			break;
		case R.id.tv_qrcode_login:
			startActivityForResult(new Intent(mActivity, QrcodeLoginActivity.class), REQUEST_QRCODE);
			break;
		}
	}

	private void login() {
		// Checks run in order and stop at the first failure: empty phone, malformed phone, then
		// empty password, so only one message shows per tap.
		if (AtyUtils.isTextEmpty(et_login_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(et_login_pwd)) {
			AtyUtils.showShort(mActivity, "请输入密码", false);
		} else {
			hideSoftKeyboard();
			mPresenter.login(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without data, does nothing and leaves the typed fields as
		// they were.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
			et_login_phone.setText(data.getStringExtra("phone"));
			et_login_pwd.setText(data.getStringExtra("pwd"));
			login();
		} else if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK && data != null) {
			// The QR result supplies openid, nickname, headimgurl and sex, which map onto the same
			// thirdLogin call that WeChat authorization uses.
			mPresenter.thirdLogin(2, data.getStringExtra("openid"), data.getStringExtra("nickname"),
					data.getStringExtra("headimgurl"), data.getStringExtra("sex"));
		}
	}

	@Override
	public void loginSuccess(UserInfo info) {
		// The user data and the is_login flag are stored before MainActivity opens, so the next
		// screen can read them. CLEAR_TOP drops activities above an existing MainActivity, and
		// finish removes this screen.
		info.saveUserInfo(mActivity);
		SpUtils.putData(mActivity, "is_login", true);
		MyApplication.isQueen = info.IsQueen;
		AtyUtils.showShort(mActivity, "登录成功", false);
		startActivity(new Intent(mActivity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/** 微信登录：没有绑定手机号的新用户先去绑定，绑定后带回手机号和密码登录 */
	@Override
	public void thirdLoginSuccess(int type, String openid, UserInfo info) {
		if (TextUtils.isEmpty(info.Phone)) {
			// 绑定手机号用这个微信账号的token
			info.saveUserInfo(mActivity);
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 3)
					.putExtra("third_type", type).putExtra("open_id", openid), REQUEST_REGISTER);
		} else {
			loginSuccess(info);
		}
	}

	@Override
	public void setVersion(Appversion version) {
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action leads to a login; other completed actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			// The presenter and UI work is posted with runOnUiThread, as in onError and onCancel,
			// so it runs on the main thread whatever thread calls this listener.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformDb db = platform.getDb();
					// PlatformDb holds the authorized account, and its user id is passed to the
					// presenter as the openid.
					mPresenter.thirdLogin(2, db.getUserId(), db.getUserName(), db.getUserIcon(), db.getUserGender());
				}
			});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AtyUtils.showShort(mActivity, "授权失败", false);
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AtyUtils.showShort(mActivity, "取消授权", false);
			}
		});
	}
}
