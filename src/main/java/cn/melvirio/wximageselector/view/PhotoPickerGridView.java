/*
 * A grid of picked photo paths, up to nine, followed by an add cell while there is room. The add
 * cell starts ImageSelectorActivity for the remaining count, using the request code from the image
 * loader. The host activity's onActivityResult must pass the returned paths to addPhotos. Each
 * photo cell has a delete mark that removes its path. getBase64Photos turns every stored path into
 * a downscaled JPEG in Base64 and joins them into one string. Cells are rebuilt on every
 * notifyDataSetChanged, so the list mPhotos is the only state.
 */
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.wximageselector.ImageSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 已选照片网格（最多 9 张）：末尾的 "+" 格打开相册选图，结果由宿主 Activity 的 onActivityResult
 * 交给 addPhotos；每张照片右上角可删除。网格高度包含全部条目，不自己滚动
 */
public class PhotoPickerGridView extends GridView {

	private static final int MAX_COUNT = 9;
	/**
	 * Upper bound, in pixels, for the longer side of an image before it is encoded.
	 */
	private static final int MAX_SIDE = 1280;

	private final ArrayList<String> mPhotos = new ArrayList<String>();
	private final PhotoAdapter mAdapter = new PhotoAdapter();
	private DefaultPhotoPickerImageLoader mImageLoader;

	public PhotoPickerGridView(Context context) {
		this(context, null);
	}

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getNumColumns() == AUTO_FIT) {
			setNumColumns(4);
		}
		setAdapter(mAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode. AT_MOST with that size makes GridView measure every row, so the grid
		// grows tall enough to show all cells, for example inside a scrolling parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setImageLoader(DefaultPhotoPickerImageLoader loader) {
		mImageLoader = loader;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加照片路径，超出最多张数的部分不添加
	 */
	public void addPhotos(ArrayList<String> paths) {
		// Paths beyond the ninth are dropped silently. With 7 stored and 4 passed, the first two
		// are added and the other two are ignored.
		for (String path : paths) {
			if (mPhotos.size() < MAX_COUNT) {
				mPhotos.add(path);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public int getPhotoSize() {
		return mPhotos.size();
	}

	/**
	 * 把全部照片压缩为 JPEG 并 Base64 编码（不带 data: 头），用 separator 连接后交给 listener；没有照片时为 ""
	 */
	public void getBase64Photos(Context context, String separator, GetBase64PhotosListener listener) {
		// Runs on the calling thread and calls the listener before returning. The separator goes
		// only between successful encodings, so a photo that fails to decode leaves no empty slot.
		// With no photos, or all failing, the listener receives "".
		StringBuilder sb = new StringBuilder();
		for (String path : mPhotos) {
			String base64 = toBase64(path);
			if (base64 != null) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(base64);
			}
		}
		listener.getBase64Photos(sb.toString());
	}

	private static String toBase64(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves the sample size until the longer side fits. Example: a 4000x3000 photo gives 4000
		// at 1 and 2000 at 2, then 1000 at 4, so it decodes at about 1000x750. If the bounds
		// cannot be read, outWidth is -1, the loop never runs, and the decode below returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is recycled as soon as the JPEG bytes exist, since only the bytes are needed.
		// NO_WRAP keeps each encoding on one line, so the separator alone splits the parts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private void openSelector() {
		// The context must be an Activity. The result goes to that activity's onActivityResult
		// under the loader's request code, so setImageLoader must have been called before the add
		// cell is tapped.
		Activity activity = (Activity) getContext();
		activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
				.putExtra(ImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_COUNT - mPhotos.size()), mImageLoader.getRequestCode());
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Example: 3 photos give 4 cells, the last being the add cell. 9 photos give exactly 9
			// cells and no add cell.
			return mPhotos.size() < MAX_COUNT ? mPhotos.size() + 1 : MAX_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position < mPhotos.size() ? mPhotos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			int padding = (int) (4 * getResources().getDisplayMetrics().density);
			// 正方形格子
			FrameLayout cell = new FrameLayout(context) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			cell.setPadding(padding, padding, padding, padding);
			// The add cell is always the position right after the last photo.
			if (position == mPhotos.size()) {
				TextView tv_add = new TextView(context);
				tv_add.setText("+");
				tv_add.setTextSize(32);
				tv_add.setTextColor(Color.GRAY);
				tv_add.setGravity(Gravity.CENTER);
				tv_add.setBackgroundColor(0xFFEEEEEE);
				tv_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openSelector();
					}
				});
				cell.addView(tv_add);
				return cell;
			}
			ImageView iv_photo = new ImageView(context);
			iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(iv_photo);
			// Without a loader the photo cell stays blank but can still be deleted.
			if (mImageLoader != null) {
				mImageLoader.loadImage(mPhotos.get(position), iv_photo);
			}
			TextView tv_delete = new TextView(context);
			tv_delete.setText("×");
			tv_delete.setTextColor(Color.WHITE);
			tv_delete.setBackgroundColor(0x99000000);
			tv_delete.setPadding(padding * 2, 0, padding * 2, 0);
			tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the cell is built. Since every change triggers a
					// rebuild through notifyDataSetChanged, it still matches the current list when
					// tapped.
					mPhotos.remove(position);
					notifyDataSetChanged();
				}
			});
			cell.addView(tv_delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
			return cell;
		}
	}

	public static abstract class DefaultPhotoPickerImageLoader {

		public DefaultPhotoPickerImageLoader() {
		}

		/**
		 * 把 path 的图片显示到 imageView
		 */
		public abstract void loadImage(String path, ImageView imageView);

		/**
		 * 选图时 startActivityForResult 用的请求码
		 */
		public abstract int getRequestCode();
	}

	public interface GetBase64PhotosListener {

		void getBase64Photos(String base64Photos);
	}
}
