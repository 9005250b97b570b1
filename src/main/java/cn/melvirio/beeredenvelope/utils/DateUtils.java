/*
 * Formats the date that lies a given number of days away from now.
 */
package cn.melvirio.beeredenvelope.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 距今天 distanceDays 天的日期（负数为之前，正数为之后），按 pattern 格式化
	 */
	public static String getOldDate(int distanceDays, String pattern) {
		Calendar date = Calendar.getInstance();
		// Calendar.add carries across month and year ends, so -1 on the first of a month gives the
		// previous month's last day.
		date.add(Calendar.DAY_OF_MONTH, distanceDays);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
	}
}
