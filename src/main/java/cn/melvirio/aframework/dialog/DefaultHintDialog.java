/*
 * A centred hint dialog with an optional title, content, and cancel and confirm buttons. Each
 * showHintDialog2 call fills in the text and records which listener to use, and onClick closes the
 * dialog before calling that listener. A ConfirmHintDialogListener hears only confirm, while a
 * DefaultHintDialogListener hears both buttons.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.beeredenvelope.R;

/**
 * 提示对话框：可选标题、内容，取消和确定按钮，点任一按钮后关闭
 */
public class DefaultHintDialog extends BaseDialog {

	private TextView tv_hint_title;
	private TextView tv_hint_content;
	private ConfirmHintDialogListener confirmListener;
	private DefaultHintDialogListener defaultListener;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_hint, null);
		tv_hint_title = (TextView) view.findViewById(R.id.tv_hint_title);
		tv_hint_content = (TextView) view.findViewById(R.id.tv_hint_content);
		view.findViewById(R.id.tv_hint_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_hint_confirm).setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	public void showHintDialog2(String content, ConfirmHintDialogListener listener) {
		showHintDialog2(null, content, listener);
	}

	public void showHintDialog2(String content, DefaultHintDialogListener listener) {
		show(null, content, null, listener);
	}

	/** 带标题 */
	public void showHintDialog2(String title, String content, ConfirmHintDialogListener listener) {
		show(title, content, listener, null);
	}

	private void show(String title, String content, ConfirmHintDialogListener confirm, DefaultHintDialogListener listener) {
		// Both listeners are replaced on every show, so a listener from an earlier call is never
		// reused.
		confirmListener = confirm;
		defaultListener = listener;
		tv_hint_title.setText(title);
		// A null or empty title hides the title view.
		tv_hint_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		tv_hint_content.setText(content);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		// Closing first lets a listener show this dialog again at once; otherwise showDialog would
		// see it still showing and skip.
		dismissDialog();
		boolean confirm = v.getId() == R.id.tv_hint_confirm;
		// Example: with only a confirm listener set, tapping cancel calls nothing, because
		// defaultListener is null.
		if (confirm && confirmListener != null) {
			confirmListener.clickConfirmButton();
		} else if (defaultListener != null) {
			if (confirm) {
				defaultListener.clickConfirmButton();
			} else {
				defaultListener.clickCancelButton();
			}
		}
	}
}
