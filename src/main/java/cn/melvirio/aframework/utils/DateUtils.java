/*
 * Turns a date-time string into a relative label. parse tries each pattern in turn, each time with
 * a new SimpleDateFormat. getTimestampString then chooses the label by elapsed milliseconds first,
 * and after that by calendar day within the same year.
 */
package cn.melvirio.aframework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

	/**
	 * SimpleDateFormat.parse accepts a matching prefix and ignores whatever follows, so patterns
	 * with time fields must come before their date-only forms or the time would be dropped.
	 */
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

	/**
	 * 显示为“刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm、yyyy-MM-dd”，无法解析时原样返回
	 */
	public static String getTimestampString(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// A time in the future gives a negative diff and also lands here.
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
		// Day-of-year differences only compare within one year, hence the sameYear checks; a time
		// 3 hours ago but before midnight gives days 1 and the 昨天 form instead of hours.
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (sameYear && days == 0) {
			return diff / (60 * 60 * 1000L) + "小时前";
		} else if (sameYear && days == 1) {
			return "昨天 " + format("HH:mm", date);
		} else if (sameYear) {
			return format("MM-dd HH:mm", date);
		}
		return format("yyyy-MM-dd", date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// 换下一个格式
			}
		}
		return null;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
