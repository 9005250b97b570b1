/*
 * Keeps a counter TextView showing the number of typed characters over a limit, updated after
 * every change.
 */
package cn.melvirio.beeredenvelope.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入字数统计，显示为“已输入/最多”，例如 12/200
 */
public class TextWatcherCount implements TextWatcher {

	private TextView countView;
	private int maxLength;

	public TextWatcherCount(TextView countView, int maxLength) {
		this.countView = countView;
		this.maxLength = maxLength;
		// Shows 0 before any typing, so the counter is right before the first change arrives.
		countView.setText("0/" + maxLength);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only displays the length; nothing here stops input past maxLength, so a count such as
		// 205/200 can appear.
		countView.setText(s.length() + "/" + maxLength);
	}
}
