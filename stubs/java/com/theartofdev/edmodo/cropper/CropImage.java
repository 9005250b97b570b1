// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper): starting the crop screen and reading its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * CropImage.activity(uri).setAspectRatio(x, y).start(activity) opens CropImageActivity; the
 * activity gets CROP_IMAGE_ACTIVITY_REQUEST_CODE back with the cropped picture.
 */
public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

	static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
	static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
	static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
	static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

	private CropImage() {
	}

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	/** null when the crop screen gave no data (cancelled) */
	public static ActivityResult getActivityResult(Intent data) {
		if (data == null) {
			return null;
		}
		return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
				(Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
	}

	public static final class ActivityBuilder {

		private final Uri mSource;
		private int mAspectX;
		private int mAspectY;

		private ActivityBuilder(Uri source) {
			mSource = source;
		}

		/** Width:height of the cut; unset: the whole picture */
		public ActivityBuilder setAspectRatio(int x, int y) {
			mAspectX = x;
			mAspectY = y;
			return this;
		}

		public void start(Activity activity) {
			// Only the source and the ratio are sent here, while the library's builder passes a
			// full CropImageOptions set, such as output size and guidelines.
			activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
					.putExtra(EXTRA_SOURCE, mSource)
					.putExtra(EXTRA_ASPECT_X, mAspectX)
					.putExtra(EXTRA_ASPECT_Y, mAspectY), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {

		private final Uri mUri;
		private final Exception mError;

		ActivityResult(Uri uri, Exception error) {
			mUri = uri;
			mError = error;
		}

		/** The cropped JPEG in the cache dir; null on error */
		public Uri getUri() {
			return mUri;
		}

		public Exception getError() {
			return mError;
		}
	}
}
