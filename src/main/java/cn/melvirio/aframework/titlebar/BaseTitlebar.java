/*
 * Frame-layout base for title bars, plus the back and menu click callbacks that DefaultTitlebar's
 * Builder accepts.
 */
package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题栏基类，显示在界面内容上方
 */
public abstract class BaseTitlebar extends FrameLayout {

	public BaseTitlebar(Context context) {
		super(context);
	}

	/** 点击返回 */
	public interface OnClickBackListener {
		void onClickBack(View v);
	}

	/** 点击右侧菜单 */
	public interface OnClickMenuListener {
		void onClickMenu(View v);
	}
}
