/*
 * Screen for password-checked tasks: the user types the password obtained from the task publisher.
 * checkTaskPwd posts it with the task id and type to the same endpoint that UploadTaskActivity
 * uses, and a successful reply closes the screen. Nothing is stored locally.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 任务红包：输入向发布者索要的密码（type 3 密码验证），密码正确即完成任务并领取红包
 */
public class UploadTaskPassActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Copied from the launching Intent in initIntent; type is forwarded to the server unchanged.
	 */
	private String type, taskName, id;
	private EditText et_task_pwd;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getStringExtra("type");
		taskName = intent.getStringExtra("TaskName");
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("密码验证").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_upload_task_pass);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_task_name)).setText(taskName);
		et_task_pwd = (EditText) findViewById(R.id.et_task_pwd);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// Only tv_submit has this listener, so every click means submit; an empty field only shows
		// a hint.
		if (AtyUtils.isTextEmpty(et_task_pwd)) {
			AtyUtils.showShort(mActivity, "请输入任务密码", false);
		} else {
			checkTaskPwd(AtyUtils.getText(et_task_pwd));
		}
	}

	// 验证任务密码
	private void checkTaskPwd(String password) {
		showLoading("正在验证...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("type", type);
		// The password is sent in the password field, where UploadTaskActivity sends imgUrl and
		// remark instead.
		params.put("password", password);
		ZmVolley.request(new ZmStringRequest("http://www.appserver.example/BusinessService.asmx/CheckTaskRed", params,
				new VolleySuccessListener(this, "验证任务密码", 3) {
					@Override
					public void onSuccessResponse(String response) {
						finish();
					}
				}, new VolleyErrorListener(this, "验证任务密码", "验证失败，请稍后再试！")), REQUEST_TAG);
	}
}
