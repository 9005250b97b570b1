/*
 * Screen for handing in a task screenshot. Tapping the image opens the picker dialog from
 * BaseImageActivity, and the chosen bitmap is shown and kept as a Base64 string. Submit posts it
 * with the task id, type and remark, and submitting is blocked until an image has been picked.
 * UploadTaskActivity and UploadTaskPassActivity share one endpoint, and the type value tells them
 * apart.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseImageActivity;
import cn.melvirio.beeredenvelope.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 任务红包：上传任务完成截图（type 1 手工验证，2 图片验证），等待发布者审核
 */
public class UploadTaskActivity extends BaseImageActivity implements View.OnClickListener {

	/**
	 * Read from the launching Intent; any of them is null if that extra was absent.
	 */
	private String type, taskName, id;
	private ImageView iv_task_image;
	private EditText et_remark;
	private String base64Img;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getStringExtra("type");
		taskName = intent.getStringExtra("TaskName");
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// Any type other than "2", including null, gets the manual-check title.
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("2".equals(type) ? "图片验证" : "手工验证").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_upload_task);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_task_name)).setText(taskName);
		iv_task_image = (ImageView) findViewById(R.id.iv_task_image);
		et_remark = (EditText) findViewById(R.id.et_remark);
		iv_task_image.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_task_image:
			// Picked images come back through getImageBitmap.
			dialogUpload.showDialog();
			break;
		case R.id.tv_submit:
			if (TextUtils.isEmpty(base64Img)) {
				AtyUtils.showShort(mActivity, "请上传任务完成截图", false);
			} else {
				uploadTask();
			}
			break;
		}
	}

	@Override
	public void getImageBitmap(Uri uri, String imagePath, Bitmap bmp) {
		// Both picker callbacks end in the single-argument version, so the URI and path are not
		// used.
		getImageBitmap(bmp);
	}

	@Override
	public void getImageBitmap(Bitmap bmp) {
		// A null bitmap leaves both the preview and the stored Base64 unchanged, so an earlier
		// pick still counts.
		if (bmp != null) {
			iv_task_image.setImageBitmap(bmp);
			base64Img = bitmapToBase64(bmp);
		}
	}

	// 提交任务截图
	private void uploadTask() {
		showLoading("正在提交...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("type", type);
		// The stored Base64 text goes through API.base64ToArray before being sent as imgUrl.
		params.put("imgUrl", API.base64ToArray(base64Img));
		params.put("remark", AtyUtils.getText(et_remark));
		ZmVolley.request(new ZmStringRequest("http://www.appserver.example/BusinessService.asmx/CheckTaskRed", params,
				new VolleySuccessListener(this, "提交任务", 3) {
					@Override
					public void onSuccessResponse(String response) {
						// Only a successful reply closes the screen; the error listener is given
						// its own fallback message.
						finish();
					}
				}, new VolleyErrorListener(this, "提交任务", "提交失败，请稍后再试！")), REQUEST_TAG);
	}
}
