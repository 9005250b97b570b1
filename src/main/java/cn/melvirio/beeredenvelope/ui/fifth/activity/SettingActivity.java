/*
 * Builds the settings screen. One onClick routes each row either to another activity or to an
 * action in place. Actions include clearing the cache, offering an upgrade and logging out after
 * confirmation. initData restores the sound switch from SpUtils, shows the cache size and local
 * version, then asks VersionPresenter for the server version. setVersion shows the tv_new badge
 * only when the server is newer, and the upgrade click relies on that badge.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.Appversion;
import cn.melvirio.beeredenvelope.presenter.VersionPresenter;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.view.VersionView;

public class SettingActivity extends BaseActivity<VersionPresenter>
		implements VersionView,View.OnClickListener {
	private TextView tv_update_pwd;
	private TextView tv_update_pay_pwd;
	private TextView tv_update_phone;
	private CheckBox cb_update_voice;
	private TextView tv_feed_back;
	private TextView tv_about_us;
	private LinearLayout ll_clear_cache;
	private TextView tv_clear_cache;
	private LinearLayout ll_upgrade_app;
	/**
	 * Badge made visible only by setVersion. The upgrade click uses its visibility as the sign
	 * that an appversion with a newer build is loaded.
	 */
	private TextView tv_new;
	private TextView tv_upgrade_app;
	private TextView tv_exit_app;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("设置").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
		tv_update_pay_pwd = (TextView) findViewById(R.id.tv_update_pay_pwd);
		tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
		cb_update_voice = (CheckBox) findViewById(R.id.cb_update_voice);
		tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
		ll_upgrade_app = (LinearLayout) findViewById(R.id.ll_upgrade_app);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_upgrade_app = (TextView) findViewById(R.id.tv_upgrade_app);
		tv_exit_app = (TextView) findViewById(R.id.tv_exit_app);
		tv_update_pwd.setOnClickListener(this);
		tv_update_pay_pwd.setOnClickListener(this);
		tv_update_phone.setOnClickListener(this);
		tv_feed_back.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		ll_clear_cache.setOnClickListener(this);
		ll_upgrade_app.setOnClickListener(this);
		tv_exit_app.setOnClickListener(this);
		// Used only to attach the click listener, so it stays a local.
		TextView tvRealnameCer = (TextView) findViewById(R.id.tv_realname_cer);
		tvRealnameCer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear_cache:
			try {
				// The cache is treated as empty when the formatted size equals the zero string. In
				// that case it only reports that everything is cleared.
				if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
					AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
				} else {
					AtyUtils.clearAllCache(mActivity);
					// The size is checked again after clearing. The label update and image toast
					// appear only if the size now reads as zero; otherwise nothing is shown.
					if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
						tv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
						Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
						ImageView imageView = new ImageView(mActivity);
						imageView.setImageResource(R.drawable.delete_cache);// 设置清除缓存的图片
						toast.setView(imageView);
						toast.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_upgrade_app:// 版本更新
			// Reaching this branch with the badge visible means setVersion stored a non-null
			// appversion, so its fields can be read here.
			if (tv_new.getVisibility() == View.VISIBLE) {
				DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
				upgradeDialog.showHintDialog2("版本升级", appversion.AndroidContents,
						new ConfirmHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								// The download address is a fixed host prefix joined with the
								// server-supplied AndroidFilePath and opened in a browser.
								AtyUtils.openBrowser(mActivity, "http://www.appserver.example" + appversion.AndroidFilePath);
							}
						});
			} else {
				AtyUtils.showShort(mActivity, "当前是最新版", false);
			}
			break;
		case R.id.tv_exit_app:
			new DefaultHintDialog(mActivity).showHintDialog2("确定退出登录么？", new ConfirmHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					// User data is cleared at once on confirm. The 2000 ms delay then keeps a
					// loading indicator on screen before logoutApp runs and the screen closes with
					// RESULT_OK.
					clearUserData();
					showLoading("正在退出...");
					// postDelayed on a view of this screen runs the closing steps on the main
					// thread after 2000 ms.
					tv_exit_app.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							logoutApp();
							AtyUtils.showShort(mActivity, "退出成功", false);
							setResult(RESULT_OK);
							finish();
						}
					}, 2000);
				}
			});
			break;
		case R.id.tv_about_us:
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 9));
			break;
		case R.id.tv_feed_back:
			startActivity(new Intent(mActivity, FeedBackActivity.class));
			break;
		case R.id.tv_realname_cer:
			startActivity(new Intent(mActivity, RealNameCertificationActivity.class));
			break;
		case R.id.tv_update_pay_pwd:
			startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
			break;
		case R.id.tv_update_phone:// 修改手机号
			startActivity(new Intent(mActivity, UpdatePhoneActivity.class));
			break;
		case R.id.tv_update_pwd:
			startActivity(new Intent(mActivity, UpdatePwdActivity.class));
			break;
		}
	}

	@Override
	public VersionPresenter initPresenter() {
		return new VersionPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// 声音开关
		boolean is_play_voice = (Boolean) SpUtils.getData(mActivity, "is_play_voice", true);
		// Set before the listener is attached, so restoring the saved value does not write it
		// back.
		cb_update_voice.setChecked(is_play_voice);
		cb_update_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SpUtils.putData(mActivity, "is_play_voice", isChecked);
			}
		});
		// 缓存
		try {
			// A failure to measure the cache leaves the label unchanged.
			tv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_upgrade_app.setText("V" + AtyUtils.getVersionName(mActivity));
		// The result arrives asynchronously through setVersion; until then the upgrade row reports
		// the app as current.
		mPresenter.getVersion();
	}

	/**
	 * Null until setVersion runs, and also after a null result.
	 */
	private Appversion appversion;

	@Override
	public void setVersion(Appversion appversion) {
		this.appversion = appversion;
		if (appversion != null) {
			// An empty version string counts as 1, and non-numeric text makes parseInt throw. For
			// example, server "23" against local build 22 shows the badge.
			int version = TextUtils.isEmpty(appversion.AndroidVersion) ? 1
					: Integer.parseInt(appversion.AndroidVersion);
			if (version > AtyUtils.getVersionCode(mActivity)) {
				// Only ever made visible here; an older or equal server version leaves the badge
				// as it was.
				tv_new.setVisibility(View.VISIBLE);
			}
		}
	}

}
