/*
 * Lets the user take a photo or pick one from the gallery through a bottom dialog, then passes the
 * subclass a Uri, a file path and a Bitmap. Gallery picks are resolved through the content
 * resolver. Camera results arrive as an in-memory bitmap and are first written as a JPEG to the
 * cache directory, so they also have a path. bitmapToBase64 prepares a picture for upload.
 */
package cn.melvirio.beeredenvelope.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选图界面：dialogUpload 选择拍照或相册，选好后回调 getImageBitmap(uri, 路径, 图片)，
 * 需要裁剪的子类在回调里自己打开 CropImage，裁剪结果再交给 getImageBitmap(图片)。
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends BaseActivity<P> {

	/**
	 * Private request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;

	protected BaseDialog dialogUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built after super.onCreate, so dialogUpload is still null inside initView and initData,
		// which run during that call.
		dialogUpload = new BaseDialog(this) {
			@Override
			public Dialog initDialog(Context context) {
				View view = View.inflate(context, R.layout.dialog_choose_image, null);
				view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
				view.findViewById(R.id.tv_choose_photo).setOnClickListener(this);
				view.findViewById(R.id.tv_cancel).setOnClickListener(this);
				return initBottomInputMethodDialog(view, context);
			}

			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog closes whichever button was pressed, including
				// cancel.
				dismissDialog();
				if (v.getId() == R.id.tv_take_photo) {
					openActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				} else if (v.getId() == R.id.tv_choose_photo) {
					openActivity(new Intent(Intent.ACTION_PICK)
							.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_ALBUM);
				}
			}
		};
	}

	private void openActivity(Intent intent, int requestCode) {
		// When no app handles the intent, a toast is shown instead of a crash.
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			AtyUtils.showShort(this, "没有可用的应用", false);
		}
	}

	/** 选好的图片（相册或拍照） */
	public abstract void getImageBitmap(Uri uri, String imagePath, Bitmap bmp);

	/** 裁剪后的图片 */
	public abstract void getImageBitmap(Bitmap bmp);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored, and the subclass is not called.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			Uri uri = data.getData();
			// The path or bitmap can be null when its lookup fails; the subclass is still called.
			getImageBitmap(uri, uriToPath(uri), uriToBitmap(uri));
		} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// 没有指定保存位置时相机返回缩略图，存成文件后再回调
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			if (bmp != null) {
				// The timestamp gives each photo its own file in the app cache directory.
				File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
				// If writing fails, the exception is printed and the callback still runs with a
				// path to a file that may be empty or missing.
				try (FileOutputStream out = new FileOutputStream(file)) {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
				}
				getImageBitmap(Uri.fromFile(file), file.getAbsolutePath(), bmp);
			}
		}
	}

	private String uriToPath(Uri uri) {
		// A file Uri already carries the path; a content Uri needs a query for the DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A null or empty cursor leaves the path null. try-with-resources closes the cursor either
		// way.
		try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public Bitmap uriToBitmap(Uri uri) {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			// decodeStream returns null when the data is not an image, and any exception also
			// gives null.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** JPEG 压缩后转 Base64（不含 data: 头） */
	public String bitmapToBase64(Bitmap bmp) {
		if (bmp == null) {
			// A null bitmap gives an empty string instead of throwing.
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 80 shrinks the upload. NO_WRAP keeps the Base64 text on one line.
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
