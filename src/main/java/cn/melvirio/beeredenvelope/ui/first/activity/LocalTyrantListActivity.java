/*
 * Hosts LocalTyrantListFragment and lets its callback start a cover upload. The picked image is
 * cropped to a 2:1 ratio, and the cropped result is read back as a bitmap, encoded to base64 and
 * posted with the user token. The fragment receives the new bitmap only after the server accepts
 * the upload. The picker dialog and the bitmap helpers come from BaseImageActivity.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseImageActivity;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.fragment.LocalTyrantListFragment;

import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 当地土豪榜
public class LocalTyrantListActivity extends BaseImageActivity implements OnCallbackListener {

	/**
	 * Kept so the upload success callback can hand the bitmap to the fragment it added.
	 */
	LocalTyrantListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("土豪榜").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		fragment = new LocalTyrantListFragment();
		fragment.setOnCallbackListener(this);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// Every callback from the fragment opens the image picker dialog, whatever its type or
		// arguments.
		dialogUpload.showDialog();
	}



	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The picked image goes to the cropper first. The cropped result comes back through
		// onActivityResult, not here.
		CropImage.activity(imageUri)
				.setAspectRatio(2, 1)
				.start(this);
	}

	/**
	 * Base64 text of the last cropped bitmap, which addImage reads.
	 */
	private String avatarImage = "";// 图片base64

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			bitmap = imageBitmap;
			avatarImage = bitmapToBase64(imageBitmap);
			addImage();
		}
	}

	/**
	 * The cropped bitmap, kept so the success handler shows exactly the image that was uploaded.
	 */
	private Bitmap bitmap = null;

	public void addImage() {
		showLoading("正在上传。。。");
		final IBaseView mView = (IBaseView) mActivity;
		Map<String, String> map = API.getUserTokenMap();
		// 榜封面
		map.put("imgUrl", API.base64ToArray(avatarImage));
		ZmStringRequest zsr = new ZmStringRequest("http://www.app-server.example/BusinessService.asmx/AddImgUrl", map,
				new VolleySuccessListener(mView, "上传榜封面", 3) {
					@Override
					public void onSuccessResponse(String response) {
						// The fragment updates only after the server accepted the image.
						fragment.setBitmap(bitmap);
					}
				}, new VolleyErrorListener(mView, "上传榜封面", ""));
		ZmVolley.request(zsr, mView.getRequestTag());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// handle result of CropImageActivity
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null && result.getUri() != null) {
				Uri resultUri = result.getUri();
				Bitmap bitmap = uriToBitmap(resultUri);
				getImageBitmap(bitmap);
			}
		}
	}
}
