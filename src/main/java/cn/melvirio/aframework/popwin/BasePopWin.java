/*
 * Base for popup windows built once, at construction, through the subclass's initPop(Context),
 * which usually calls an initXxxPop helper. showAsDown and dismissPop act only when visibility
 * changes, and onClick is the default handler for the subclass's clicks.
 */
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 弹出窗基类：构造时由initPop(Context)创建pop
 */
public abstract class BasePopWin implements View.OnClickListener {

	protected Context context;
	protected OnCallbackListener onCallbackListener;
	public PopupWindow pop;

	public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		// As with BaseDialog, initPop runs before the subclass constructor body, so fields the
		// subclass sets there are not yet available to it.
		this.pop = initPop(context);
	}

	public abstract PopupWindow initPop(Context context);

	@Override
	public void onClick(View v) {
	}

	/** 宽高自适应 */
	protected PopupWindow initWrapPop(View view) {
		return initPop(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 宽高铺满 */
	protected PopupWindow initMatchPop(View view) {
		return initPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 点击外部关闭 */
	protected PopupWindow initPop(View view, int width, int height) {
		// The last argument makes the popup focusable, so it takes key and touch input while it is
		// shown.
		PopupWindow pop = new PopupWindow(view, width, height, true);
		// A background drawable, here transparent, is what lets an outside touch close the popup
		// on older platform versions.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		return pop;
	}

	/** 显示在anchor下方 */
	public void showAsDown(View anchor) {
		showAsDown(anchor, 0, 0);
	}

	public void showAsDown(View anchor, int xoff, int yoff) {
		if (pop != null && !pop.isShowing()) {
			pop.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		pop.setOnDismissListener(listener);
	}
}
