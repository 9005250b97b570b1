// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper): the crop screen.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the largest centred rectangle of the asked aspect ratio out of the source picture (scaled
 * to at most 2048 px), writes it as JPEG to the cache dir and finishes with RESULT_OK and its uri;
 * on failure finishes with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error. No cropping UI.
 */
public class CropImageActivity extends Activity {

	private static final int MAX_SIDE = 2048;

	/**
	 * This crops at once and shows nothing, so the result is never RESULT_CANCELED, while the
	 * library's activity shows the picture and waits for the user to place the window and confirm.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			Uri uri = crop((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE),
					intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
			setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, uri));
		} catch (Exception e) {
			setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
		}
		finish();
	}

	private Uri crop(Uri source, int aspectX, int aspectY) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(source, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(source, options);
		if (bitmap == null) {
			throw new IllegalArgumentException("cannot decode " + source);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// 按比例取居中的最大矩形
			if ((long) width * aspectY > (long) height * aspectX) {
				width = (int) ((long) height * aspectX / aspectY);
			} else {
				height = (int) ((long) width * aspectY / aspectX);
			}
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
				Math.max(1, width), Math.max(1, height));
		File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = new FileOutputStream(file);
		try {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return Uri.fromFile(file);
	}

	private Bitmap decode(Uri source, BitmapFactory.Options options) throws Exception {
		InputStream in = getContentResolver().openInputStream(source);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
