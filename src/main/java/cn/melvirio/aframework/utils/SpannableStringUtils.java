/*
 * Builds styled text in one SpannableStringBuilder. append records where the newly added text
 * begins, and each style setter spans from there to the current end, so styles apply to the latest
 * append and several can stack on it.
 */
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

/**
 * 富文本拼接：样式作用于最后一次添加的文字
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private SpannableStringBuilder ssb = new SpannableStringBuilder();
		private int start;

		private Builder(CharSequence text) {
			append(text);
		}

		public Builder append(CharSequence text) {
			start = ssb.length();
			// Null appends as empty text, so a style set right after it spans zero characters.
			ssb.append(text == null ? "" : text);
			return this;
		}

		/** 字体相对大小 */
		public Builder setProportion(float proportion) {
			return setSpan(new RelativeSizeSpan(proportion));
		}

		public Builder setForegroundColor(int color) {
			return setSpan(new ForegroundColorSpan(color));
		}

		/** 删除线 */
		public Builder setStrikethrough() {
			return setSpan(new StrikethroughSpan());
		}

		private Builder setSpan(Object span) {
			// Exclusive on both ends, so text appended later does not inherit the span;
			// getBuilder("¥").append("99").setProportion(1.5f) enlarges only "99".
			ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public SpannableStringBuilder create() {
			return ssb;
		}
	}
}
