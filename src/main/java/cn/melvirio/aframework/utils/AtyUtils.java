/*
 * Static helpers used across the framework: debug logging gated by isDebug, toasts that skip empty
 * text, and text and number formatting. They also cover package version lookup, browser and dialer
 * intents, and cache sizing and clearing over the internal and external cache directories, plus
 * screen and tab layout measurements.
 */
package cn.melvirio.aframework.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.io.File;
import java.text.DecimalFormat;

import cn.melvirio.aframework.activity.AfActivity;

/**
 * 常用工具：日志、Toast、文本、格式化、版本、缓存等
 */
public class AtyUtils {

	/** 为true时输出日志 */
	public static boolean isDebug;

	public static void i(String tag, String msg) {
		// isDebug starts false, so nothing is logged until the app sets it; String.valueOf turns a
		// null message into the text "null".
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, VolleyError error) {
		if (isDebug) {
			Log.e(tag, String.valueOf(error), error);
		}
	}

	/**
	 * @param isCenter 是否在屏幕中间显示
	 */
	public static void showShort(Context context, CharSequence text, boolean isCenter) {
		show(context, text, Toast.LENGTH_SHORT, isCenter);
	}

	public static void showLong(Context context, CharSequence text, boolean isCenter) {
		show(context, text, Toast.LENGTH_LONG, isCenter);
	}

	private static void show(Context context, CharSequence text, int duration, boolean isCenter) {
		// Returning here is what makes an empty message, such as VolleyErrorListener's default
		// null errorToast, show nothing.
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast toast = Toast.makeText(context, text, duration);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/** 去掉首尾空白的文字 */
	public static String getText(TextView textView) {
		return textView.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView textView) {
		return TextUtils.isEmpty(getText(textView));
	}

	public static boolean isSameText(EditText a, EditText b) {
		return getText(a).equals(getText(b));
	}

	/** 11位手机号 */
	public static boolean isMobile(String mobile) {
		// Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9, e.g.
		// 13812345678.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 隐藏中间四位：138****1234 */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		// Keeps the first three characters and everything from index 7, so 13812345678 gives
		// 138****5678.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 保留两位小数 */
	public static String get2Point(double value) {
		// DecimalFormat rounds half-even by default; 3.1 gives "3.10".
		return new DecimalFormat("0.00").format(value);
	}

	public static String get2Point(String value) {
		// Null or empty text counts as 0 and gives "0.00"; other non-numeric text throws
		// NumberFormatException.
		return get2Point(TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value));
	}

	/** 不足两位补0，如 5 → 05 */
	public static String formatInt(int value) {
		// Negative values are not padded: -3 stays "-3".
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// which gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 for the code and an empty name for the version are returned when the package lookup
		// fails.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void openBrowser(Context context, String url) {
		try {
			// When no app can handle the link, a toast is shown instead of letting
			// ActivityNotFoundException propagate.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			showShort(context, "没有可以打开链接的浏览器", false);
		}
	}

	/** 打开拨号界面 */
	public static void callPhone(AfActivity activity, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 内部和外部缓存目录的总大小，如 0.0Byte、1.25MB */
	public static String getTotalCacheSize(Context context) {
		// getExternalCacheDir may return null, which getFolderSize counts as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		double value = size;
		String[] units = {"Byte", "KB", "MB", "GB", "TB"};
		// Sizes under 1024 print as an unrounded double, e.g. "512.0Byte".
		if (value < 1024) {
			return value + units[0];
		}
		int unit = 0;
		// Divides by 1024 once per unit and stops at TB: 1310720 bytes becomes 1280 and then 1.25,
		// giving "1.25MB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return get2Point(value) + units[unit];
	}

	public static void clearAllCache(Context context) {
		// This also removes ACache's folder; ACache.write recreates it with mkdirs on the next
		// write.
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when a directory cannot be listed, and such a directory then adds
		// nothing.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 删除目录下的全部内容（保留目录本身） */
	private static void deleteDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are removed first, so each directory is empty when it is deleted.
				deleteDir(f);
				f.delete();
			}
		}
	}

	/** 通知媒体库扫描新文件（如保存到相册的图片） */
	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/** 屏幕真实高度（包含导航栏） */
	public static int getRealHeight(Context context) {
		// getRealMetrics measures the whole display, unlike getMetrics, which can leave out system
		// bars.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	/** 状态栏高度 */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform has no status_bar_height dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 设置TabLayout每个tab左右的间距（dp），指示器随tab变短 */
	public static void setTabLayoutIndicator(TabLayout tabs, int leftDip, int rightDip) {
		// Relies on the TabLayout's first child being the container that holds the tab views.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		int left = dip2px(tabs.getContext(), leftDip);
		int right = dip2px(tabs.getContext(), rightDip);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View child = strip.getChildAt(i);
			// Each tab gets width 0 and weight 1, so the tabs share the width equally; the margins
			// narrow each tab and therefore its indicator.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}
}
