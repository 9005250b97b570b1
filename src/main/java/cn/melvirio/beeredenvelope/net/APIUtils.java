/*
 * Static helpers for the network code. The token, the login flag and the user id are read from
 * shared preferences through SpUtils with the application context, and each falls back to a
 * default when nothing is stored. The other methods format numbers and wrap Base64 image data in a
 * JSON array string.
 */
package cn.melvirio.beeredenvelope.net;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.app.MyApplication;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIUtils extends JsonUtils {

	/**
	 * Returns a new one-entry map holding the stored token, or its default, under the key token.
	 */
	public static Map<String, String> getUserTokenMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		return map;
	}

	public static boolean isLogin() {
		return (Boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
	}

	public static String getUserToken() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_token", "YOUR_DEFAULT_USER_TOKEN");
	}

	public static String getUserId() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_id", "0");
	}

	/**
	 * 小数点后一位
	 */
	public static String get1Point(double value) {
		DecimalFormat format = new DecimalFormat("#.0");
		String result = format.format(value);
		// The # pattern drops a zero integer part, so 0.46 formats as ".5" under the default
		// half-even rounding and becomes "0.5" here.
		if (result.startsWith(".")) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * 小数点后四位
	 */
	public static String get4Point(double value) {
		DecimalFormat format = new DecimalFormat("#.0000");
		String result = format.format(value);
		if (result.startsWith(".")) {
			result = "0" + result;
		}
		return result;
	}

	public static String base64ToArray(String icon) {
		String back = "";
		// Null or empty input gives an empty string; otherwise the result is a one-element JSON
		// array holding base64Header followed by the data.
		if (!TextUtils.isEmpty(icon)) {
			List<String> items = new ArrayList<>();
			items.add(MyApplication.base64Header + icon);
			back = JSON.toJSONString(items);
		}
		return back;
	}
}
