// Stand-in for the private zm image loader (zm.imageloader): loads pictures off the main thread.
package zm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import zm.http.volley.ZmVolley;

/**
 * Loads an http(s) url (through ZmVolley.mapUrl), a content:// or file:// uri or a file path into
 * an ImageView; pictures are scaled down to at most MAX_SIDE pixels and kept in a memory cache.
 */
public class ImageLoader {

	private static final int MAX_SIDE = 1024;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 只显示最后一次请求的图片（列表复用）
	private final Map<ImageView, String> mTargets = new WeakHashMap<>();
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ImageLoader() {
	}

	public ImageLoader(Context context) {
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0, null);
	}

	public void loadImage(String url, ImageView imageView, int defaultResId) {
		loadImage(url, imageView, defaultResId, null);
	}

	public void loadImage(final String url, final ImageView imageView, int defaultResId, final LoadingBitmapListener listener) {
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		mTargets.put(imageView, url);
		Bitmap cached = url == null ? null : mCache.get(url);
		if (url == null || url.length() == 0 || cached != null) {
			show(url, imageView, cached, listener);
			return;
		}
		final Context context = imageView.getContext().getApplicationContext();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							mCache.put(url, bitmap);
						}
						show(url, imageView, bitmap, listener);
					}
				});
			}
		});
	}

	private void show(String url, ImageView imageView, Bitmap bitmap, LoadingBitmapListener listener) {
		if (bitmap != null && url.equals(mTargets.get(imageView))) {
			imageView.setImageBitmap(bitmap);
		}
		if (listener != null) {
			if (bitmap != null) {
				listener.loadingBitmapSuccess(bitmap);
			} else {
				listener.loadingBitmapFailed();
			}
		}
	}

	private static Bitmap decode(Context context, String url) {
		try {
			byte[] data = read(context, url);
			if (data == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception | OutOfMemoryError e) {
			return null;
		}
	}

	private static byte[] read(Context context, String url) throws Exception {
		InputStream in;
		HttpURLConnection conn = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(ZmVolley.mapUrl(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
		} else if (url.contains("://")) {
			in = context.getContentResolver().openInputStream(Uri.parse(url));
		} else {
			in = new FileInputStream(url);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
