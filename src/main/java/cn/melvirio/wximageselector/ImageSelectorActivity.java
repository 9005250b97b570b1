/*
 * Opens the system content picker for images. When it returns, each picked image is copied into
 * the app's cache directory and the absolute paths of the copies are returned to the caller. The
 * result is RESULT_CANCELED whenever no file was copied, whether the user backed out or every copy
 * failed. The activity has no UI of its own and finishes after that single result.
 */
package cn.melvirio.wximageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 从系统相册选图（最多 extra "max_select_count" 张）：选中的图片复制到缓存目录，
 * 以文件路径列表 "select_result" 返回给启动者
 */
public class ImageSelectorActivity extends Activity {

	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_RESULT = "select_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation. After a recreation the picker is already open, and its result
		// still arrives in onActivityResult.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
					.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1) > 1);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (resultCode == RESULT_OK && data != null) {
			// Multiple selection comes back as ClipData, a single pick as getData. Either way the
			// result is one list.
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					uris.add(clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
		}
		ArrayList<String> paths = new ArrayList<String>();
		int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1);
		// The count limit is applied here, because the picker may return more images than the
		// caller allowed. Failed copies do not use up the limit.
		for (int i = 0; i < uris.size() && paths.size() < max; i++) {
			// The time plus the index keeps copies from one pass distinct. The name always ends in
			// .jpg, whatever the source format.
			File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "_" + i + ".jpg");
			if (copy(uris.get(i), file)) {
				paths.add(file.getAbsolutePath());
			}
		}
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
		}
		finish();
	}

	private boolean copy(Uri uri, File file) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
