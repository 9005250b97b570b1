/*
 * Base for dialogs built once, at construction. The constructor calls the subclass's
 * initDialog(Context), which inflates a view and usually hands it to an initXxxDialog helper to
 * get a styled Dialog. showDialog and dismissDialog act only when visibility actually changes, and
 * onClick is the default handler for the subclass's buttons.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 对话框基类：构造时由initDialog(Context)创建对话框，子类用initXxxDialog(view, ..)设置位置、动画和大小
 */
public abstract class BaseDialog implements View.OnClickListener {

	protected Context context;
	protected OnCallbackListener onCallbackListener;
	private Dialog dialog;

	public BaseDialog(Context context) {
		this(context, null);
	}

	public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		// initDialog runs before the subclass constructor body, so fields the subclass sets in its
		// constructor are still unset inside initDialog. Fields assigned inside initDialog must
		// not also have initializers, because those run afterwards and overwrite them.
		this.dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	@Override
	public void onClick(View v) {
	}

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Requires initDialog to have returned a dialog.
		dialog.setOnDismissListener(listener);
	}

	/** 宽高自适应 */
	protected Dialog initWrapDialog(View view, Context context, int gravity, int animStyle) {
		return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	}

	/** 宽度铺满，高度自适应 */
	protected Dialog initMatchWrapDialog(View view, Context context, int gravity, int animStyle) {
		return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	}

	/** 居中，Toast动画 */
	protected Dialog initCenterToastDialog(View view, Context context) {
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	/** 底部，输入法动画 */
	protected Dialog initBottomInputMethodDialog(View view, Context context) {
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	/**
	 * @param themeStyle 对话框主题，0为默认
	 */
	protected Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height, int themeStyle) {
		// A themeStyle of 0 selects the context's default dialog theme.
		Dialog dialog = new Dialog(context, themeStyle);
		// The platform requires the no-title feature to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// A transparent background and zero decor padding let the content fill the window edge to
		// edge, so a MATCH_PARENT width reaches the screen sides.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(gravity);
		window.setWindowAnimations(animStyle);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		return dialog;
	}
}
