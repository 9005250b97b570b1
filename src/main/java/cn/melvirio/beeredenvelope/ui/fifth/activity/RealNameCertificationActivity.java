/*
 * Screen that checks a real name and an ID card number locally and submits them as a real-name
 * application. A submit click validates the fields, and addRealNameApply posts them with the user
 * token. On success, a local user_is_real_name flag is recorded and the screen closes.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 实名认证：提交真实姓名和身份证号
 */
public class RealNameCertificationActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_real_name;
	private EditText et_id_card;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("实名认证").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_real_name_certification);
	}

	@Override
	public void initView() {
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// Only tv_submit has this listener, so the click is not checked by id; the checks stop at
		// the first failure.
		if (AtyUtils.isTextEmpty(et_real_name)) {
			AtyUtils.showShort(mActivity, "请输入真实姓名", false);
		} else if (AtyUtils.isTextEmpty(et_id_card)) {
			AtyUtils.showShort(mActivity, "请输入身份证号", false);
		} else if (!AtyUtils.getText(et_id_card).matches("\\d{15}|\\d{17}[\\dXx]")) {
			AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
		} else {
			addRealNameApply(AtyUtils.getText(et_real_name), AtyUtils.getText(et_id_card));
		}
	}

	private void addRealNameApply(String trueName, String idCard) {
		showLoading("正在提交...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("trueName", trueName);
		params.put("idCard", idCard);
		ZmVolley.request(new ZmStringRequest("http://www.appserver.example/MyService.asmx/AddRealNameApply", params,
				new VolleySuccessListener(this, "实名认证", 3) {
					@Override
					public void onSuccessResponse(String response) {
						// The flag is written only after the server reports success; on failure it
						// stays unset and the screen stays open.
						SpUtils.putData(mActivity, "user_is_real_name", true);
						finish();
					}
				}, new VolleyErrorListener(this, "实名认证", "提交失败，请稍后再试！")), REQUEST_TAG);
	}
}
