/*
 * Lets the user upload an advertisement image for an ad id taken from the intent. The user picks
 * an image, crops it to a fixed aspect ratio and enters a title and an address. Tapping either
 * image view shows dialogUpload, and the picked image arrives through getImageBitmap(Uri, ...) and
 * goes to the cropper. The crop returns in onActivityResult and becomes a Base64 string in
 * avatarImage, which UploadInfo sends through the presenter. A successful upload finishes the
 * screen with RESULT_OK.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseImageActivity;
import cn.melvirio.beeredenvelope.presenter.UploadADImagePresenter;
import cn.melvirio.beeredenvelope.view.UploadADImageView;

import com.theartofdev.edmodo.cropper.CropImage;

public class UploadADImageActivity extends BaseImageActivity<UploadADImagePresenter>
		implements View.OnClickListener, UploadADImageView {

	@Bind(R.id.et_title)
	EditText et_title;
	@Bind(R.id.iv_choose_image)
	ImageView iv_choose_image;
	@Bind(R.id.iv_result_image)
	ImageView iv_result_image;
	@Bind(R.id.et_address)
	EditText et_address;
	@Bind(R.id.tv_upload)
	TextView tv_upload;
	@Bind(R.id.tv_proportion)
	TextView tv_proportion;

	private String id;
	/**
	 * Base64 of the cropped image; it stays empty until a crop succeeds, and UploadInfo uses that
	 * to require an image.
	 */
	private String avatarImage = "";
	private Bitmap bitmap = null;
	/**
	 * A value of 2 selects a 1:1 crop and hint; any other value, including the default 0 when the
	 * extra is missing, selects 2:1.
	 */
	private int AdvertiType;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle("上传广告图")
				.create();
	}

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		AdvertiType = intent.getIntExtra("AdvertiType", 0);
		// The ad id is passed to the upload call, so the screen closes at once without it.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_upload_ad_image);
	}

	@Override
	public void initView() {
		if (AdvertiType == 2) {

			tv_proportion.setText("图片上传比例1:1");
		} else {

			tv_proportion.setText("图片上传比例2:1");
		}
	}

	@Override
	public UploadADImagePresenter initPresenter() {
		return new UploadADImagePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (AdvertiType == 2) {
			// Matches the ratio named in the tv_proportion hint set by initView.
			CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);

		} else {
			CropImage.activity(imageUri).setAspectRatio(2, 1).start(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null) {
				Uri imageUri = result.getUri();
				if (imageUri != null) {
					// The cropper returns a URI, which is turned back into a Bitmap and handed to
					// the bitmap overload.
					getImageBitmap(uriToBitmap(imageUri));
				}
			}
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			this.bitmap = imageBitmap;
			// Swaps the picker placeholder for the preview; the result image stays tappable so the
			// user can pick again.
			if (iv_choose_image != null) {
				iv_choose_image.setVisibility(View.GONE);
				iv_result_image.setVisibility(View.VISIBLE);
				iv_result_image.setImageBitmap(imageBitmap);
			}
			avatarImage = bitmapToBase64(imageBitmap);
		}
	}

	@OnClick({ R.id.iv_choose_image, R.id.iv_result_image, R.id.tv_upload })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose_image:
			dialogUpload.showDialog();
			break;
		case R.id.iv_result_image:
			dialogUpload.showDialog();
			break;
		case R.id.tv_upload:
			UploadInfo();
			break;
		default:
			break;
		}

	}

	private void UploadInfo() {
		// Checks the title first, then the image; the address is sent as typed, even when empty.
		if (AtyUtils.isTextEmpty(et_title)) {
			AtyUtils.showShort(mActivity, "请输入标题", false);
		} else if (TextUtils.isEmpty(avatarImage)) {
			AtyUtils.showShort(mActivity, "请选择图片", false);
		} else {
			mPresenter.UploadADImage(id, et_title.getText().toString(), avatarImage, et_address.getText().toString());

		}
	}

	@Override
	public void UploadADImage() {
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);

		finish();
	}
}
