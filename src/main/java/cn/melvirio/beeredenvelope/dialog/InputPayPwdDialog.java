/*
 * Shows a bottom dialog with a grid password field. It must be opened through
 * showInputPayPwdDialog, which clears the last entry and forces focus, and it closes itself as
 * soon as input is finished.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;
import cn.melvirio.beeredenvelope.R;

/**
 * 输入6位支付密码，输完即关闭并回调 onCallback(0, 密码)
 */
public class InputPayPwdDialog extends BaseDialog implements GridPasswordView.OnPasswordChangedListener {

	private GridPasswordView mGridPasswordView;

	public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
		mGridPasswordView = (GridPasswordView) view.findViewById(R.id.mGridPasswordView);
		mGridPasswordView.setOnPasswordChangedListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_close) {
			dismissDialog();
		}
	}

	public void showInputPayPwdDialog() {
		// Clears any earlier entry, so a reopened dialog starts empty.
		mGridPasswordView.clearPassword();
		showDialog();
		// Focus is forced after the dialog is shown, when the field is on screen, so input goes
		// straight to it.
		mGridPasswordView.setForceInputViewGetFocus();
	}

	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onInputFinish(String psw) {
		// Dismissed before the callback, so the listener runs with the dialog already closed.
		dismissDialog();
		if (onCallbackListener != null) {
			// Code 0, with the entered password as the only extra value.
			onCallbackListener.onCallback(0, psw);
		}
	}
}
