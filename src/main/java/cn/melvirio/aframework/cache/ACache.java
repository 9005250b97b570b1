/*
 * Stores strings on disk, one file per key in an ACache folder under the app cache directory. Each
 * file holds an expiry time in milliseconds, a newline, then the value. getAsString reads the
 * whole file; if it has expired it deletes the file and returns null, otherwise it returns the
 * text after the first newline.
 */
package cn.melvirio.aframework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 磁盘缓存：每个key一个文件，第一行是过期时间（毫秒，0为永不过期），其后是内容
 */
public class ACache {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static ACache instance;

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The shared instance is rebuilt only when a context gives a different cache directory.
		if (instance == null || !instance.cacheDir.equals(dir)) {
			instance = new ACache(dir);
		}
		return instance;
	}

	public void put(String key, String value) {
		write(key, "0\n" + value);
	}

	/**
	 * @param saveTimeSeconds 保存的秒数，过期后读取为null
	 */
	public void put(String key, String value, int saveTimeSeconds) {
		// Example: saveTimeSeconds 60 at time T stores T+60000, and the 1000L keeps the product in
		// long. A value of 0 stores the current time, so the entry reads as expired afterwards.
		write(key, (System.currentTimeMillis() + saveTimeSeconds * 1000L) + "\n" + value);
	}

	/** 没有或已过期时为null */
	public String getAsString(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		String text;
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int off = 0;
				int n;
				// read may return fewer bytes than requested, so it loops until the buffer is full
				// or the stream ends.
				while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
					off += n;
				}
				text = new String(bytes, 0, off, UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		int line = text.indexOf('\n');
		long deadline = Long.parseLong(text.substring(0, line));
		// A deadline of 0, as written by put without a time, never expires.
		if (deadline != 0 && System.currentTimeMillis() > deadline) {
			file.delete();
			return null;
		}
		return text.substring(line + 1);
	}

	private void write(String key, String content) {
		// Runs on every write, so the folder is recreated after AtyUtils.clearAllCache removes it.
		cacheDir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(getFile(key));
			try {
				out.write(content.getBytes(UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// 缓存写入失败时忽略
		}
	}

	private File getFile(String key) {
		// Files are named by key.hashCode(), so keys with equal hash codes share one file.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
