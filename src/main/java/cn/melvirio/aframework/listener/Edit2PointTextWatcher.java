/*
 * Trims an EditText's input to at most two digits after the first decimal point, and turns a
 * leading point into "0.", working on the Editable after each change.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框最多保留两位小数
 */
public class Edit2PointTextWatcher implements TextWatcher {

	private EditText editText;

	public Edit2PointTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// 以小数点开头时补0
		if (text.startsWith(".")) {
			s.insert(0, "0");
			// The insert triggers afterTextChanged again with the new text, and that pass does the
			// digit check.
			return;
		}
		int point = text.indexOf('.');
		// Example: "1.2345" has its point at index 1 and four decimals, so everything from index 4
		// is deleted, leaving "1.23".
		if (point >= 0 && text.length() - point - 1 > 2) {
			s.delete(point + 3, s.length());
			editText.setSelection(s.length());
		}
	}
}
