/*
 * Reads fields out of server JSON replies with fastjson, looking them up under three static key
 * names; init replaces these for every later caller. getCode and getMessage swallow parse failures
 * and return -1 or null, filterJson builds on getCode, and parseJson turns the data array into
 * typed objects.
 */
package cn.melvirio.aframework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回数据的解析：{code, message, data}，字段名由init指定
 */
public class JsonUtils {

	/** 成功的状态码 */
	public static final int CODE_SUCCESS = 200;
	/** 登录过期的状态码 */
	public static final int CODE_TOKEN_INVALID = 401;

	private static String codeKey = "Code";
	private static String messageKey = "Message";
	private static String dataKey = "Data";

	public static void init(String codeKey, String messageKey, String dataKey) {
		JsonUtils.codeKey = codeKey;
		JsonUtils.messageKey = messageKey;
		JsonUtils.dataKey = dataKey;
	}

	/** 状态码，无法解析时为-1 */
	public static int getCode(String json) {
		try {
			JSONObject obj = JSON.parseObject(json);
			// A missing code key gives -1 rather than getIntValue's 0, so an absent code never
			// reads as a code the server sent.
			return obj == null || !obj.containsKey(codeKey) ? -1 : obj.getIntValue(codeKey);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public static String getMessage(String json) {
		try {
			JSONObject obj = JSON.parseObject(json);
			return obj == null ? null : obj.getString(messageKey);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 是否为成功的返回 */
	public static boolean filterJson(String json) {
		return getCode(json) == CODE_SUCCESS;
	}

	/** 把data数组解析为列表，没有数组时为空列表 */
	public static <T> List<T> parseJson(String json, Class<T> clazz) {
		Object data = JSON.parseObject(json).get(dataKey);
		if (data instanceof JSONArray) {
			// The array is serialized again and parsed as a list of clazz; a data value that is an
			// object or absent yields an empty list instead.
			return JSON.parseArray(((JSONArray) data).toJSONString(), clazz);
		}
		return new ArrayList<T>();
	}
}
