/*
 * Holds a name, its uppercase initial letter and a map of extra values; the letter is computed
 * once in the constructor, and setInitialLetter may override it. getLetter handles ASCII first,
 * then the listed place-name characters, then the GBK code of the first character looked up in the
 * GB_CODES ranges; anything else gets "#".
 */
package cn.melvirio.aframework.widget.side;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 按首字母排序的条目（如城市），首字母由名称第一个字得出
 */
public class Sort {

	/**
	 * GB2312 一级汉字按拼音排列，各声母第一个字的区位码（最后一个是一级汉字的末尾）
	 */
	private static final int[] GB_CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * GB_CODES has one more entry than this string has letters, so GB_CODES[i + 1] stays in range
	 * and letter i covers codes from GB_CODES[i] up to, but not including, GB_CODES[i + 1].
	 */
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/**
	 * 地名中常见的二级汉字（不按拼音排列）及其首字母
	 */
	private static final String EXTRA_LETTERS = "亳B儋D漯L濮P衢Q泸L";

	public String name;
	private String initialLetter;
	private final Map<String, Object> customInfo = new HashMap<String, Object>();

	public Sort(String name) {
		this.name = name;
		this.initialLetter = getLetter(name);
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String letter) {
		this.initialLetter = letter;
	}

	public void setCustomInfo(String key, Object value) {
		customInfo.put(key, value);
	}

	public Object getCustomInfo(String key) {
		return customInfo.get(key);
	}

	/**
	 * 名称第一个字的拼音首字母（大写），无法得出时为 "#"
	 */
	private static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
		}
		int extra = EXTRA_LETTERS.indexOf(c);
		if (extra >= 0) {
			// Each listed character is followed by its letter, so the letter sits at extra + 1; c
			// is at least 128 here, so the ASCII letters in the list are never matched.
			return String.valueOf(EXTRA_LETTERS.charAt(extra + 1));
		}
		byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
		if (bytes.length == 2) {
			// Bytes 0xB0, 0xA1 give (0xB0 - 0xA0) * 100 + (0xA1 - 0xA0) = 1601, which falls in the
			// first range, so the result is "A".
			int code = ((bytes[0] & 0xff) - 0xa0) * 100 + (bytes[1] & 0xff) - 0xa0;
			for (int i = 0; i < GB_LETTERS.length(); i++) {
				if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
					return String.valueOf(GB_LETTERS.charAt(i));
				}
			}
		}
		return "#";
	}
}
