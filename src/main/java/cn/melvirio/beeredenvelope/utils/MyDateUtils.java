/*
 * Passes a time string to the framework DateUtils for its relative-time display.
 */
package cn.melvirio.beeredenvelope.utils;

import cn.melvirio.aframework.utils.DateUtils;

/**
 * 时间显示
 */
public class MyDateUtils {

	/** 显示为“刚刚、x分钟前、x小时前…”，与框架的 DateUtils 相同 */
	public static String getTimestampString(String time) {
		return DateUtils.getTimestampString(time);
	}
}
