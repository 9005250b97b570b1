/*
 * Stores and reads values in one private SharedPreferences file, choosing the typed setter or
 * getter from the runtime class of the value or default. Writes go through apply, so they reach
 * disk asynchronously; clearData wipes every key in that file.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具：按值（或默认值）的类型存取
 */
public class SpUtils {

	private static final String FILE_NAME = "af_share_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other types are kept as their toString: putting 1.5 stores "1.5", and reading it
			// back with a Double default also falls to getString and returns the String "1.5".
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/**
	 * 返回值的类型与默认值相同
	 */
	public static Object getData(Context context, String key, Object defValue) {
		// The default's class must match what was stored: reading an int key with a Long default
		// makes SharedPreferences throw ClassCastException.
		SharedPreferences sp = getSp(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}

	/** 清除全部数据（如登录过期） */
	public static void clearData(Context context) {
		getSp(context).edit().clear().apply();
	}
}
