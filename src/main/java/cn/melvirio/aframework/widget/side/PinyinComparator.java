/*
 * Orders Sort items by initial letter with "#" after every letter, and within one letter by name
 * using the Chinese-locale Collator.
 */
package cn.melvirio.aframework.widget.side;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按首字母排序，"#" 排在最后；首字母相同时按中文名称排序
 */
public class PinyinComparator implements Comparator<Sort> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(Sort a, Sort b) {
		String la = a.getInitialLetter();
		String lb = b.getInitialLetter();
		if (!la.equals(lb)) {
			// Two "#" items never reach here, since equal letters fall through to the name
			// comparison.
			if ("#".equals(la)) {
				return 1;
			}
			if ("#".equals(lb)) {
				return -1;
			}
			return la.compareTo(lb);
		}
		return collator.compare(a.name, b.name);
	}
}
