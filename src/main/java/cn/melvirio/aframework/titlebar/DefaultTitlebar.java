/*
 * Title bar inflated from af_titlebar and configured only through Builder. The setters store
 * options, and create builds a new bar, shows the back button when an image was given, and shows
 * at most one menu view. The click handlers read the Builder's listener fields at click time, so a
 * listener set after create still takes effect.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;

/**
 * 默认标题栏：左边返回图标，中间标题，右边文字或图标菜单。用Builder创建。
 */
public class DefaultTitlebar extends BaseTitlebar {

	private ImageView iv_back;
	public TextView tv_title;
	private TextView tv_menu;
	private ImageView iv_menu;

	/**
	 * Private, so every bar is configured through Builder.create.
	 */
	private DefaultTitlebar(Context context) {
		super(context);
		// Inflated into this view itself, so the ids below are found among its own children.
		LayoutInflater.from(context).inflate(R.layout.af_titlebar, this, true);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_menu = (TextView) findViewById(R.id.tv_menu);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
	}

	public static class Builder {

		private Context context;
		private String title;
		private int backResId;
		private String menuText;
		private Drawable menuDrawable;
		private int menuResId;
		private OnClickBackListener backListener;
		private OnClickMenuListener menuListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** 设置了返回图标才显示返回按钮 */
		public Builder setBackImage(int resId) {
			this.backResId = resId;
			return this;
		}

		/** 不设置时点击返回关闭当前Activity */
		public Builder setBackListener(OnClickBackListener listener) {
			this.backListener = listener;
			return this;
		}

		public Builder setMenuImage(int resId) {
			this.menuResId = resId;
			return this;
		}

		public Builder setMenuImage(Drawable drawable) {
			this.menuDrawable = drawable;
			return this;
		}

		public Builder setMenuText(String text) {
			this.menuText = text;
			return this;
		}

		public Builder setMenuListener(OnClickMenuListener listener) {
			this.menuListener = listener;
			return this;
		}

		public DefaultTitlebar create() {
			DefaultTitlebar bar = new DefaultTitlebar(context);
			bar.tv_title.setText(title);
			// A resource id of 0 means no back button is shown.
			if (backResId != 0) {
				bar.iv_back.setImageResource(backResId);
				bar.iv_back.setVisibility(View.VISIBLE);
				bar.iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a listener, a click finishes the context only if it is an
						// Activity; otherwise it does nothing.
						if (backListener != null) {
							backListener.onClickBack(v);
						} else if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				});
			}
			View menu = null;
			// Text takes priority over an image: when both are set, only tv_menu is shown.
			if (menuText != null) {
				bar.tv_menu.setText(menuText);
				menu = bar.tv_menu;
			} else if (menuDrawable != null || menuResId != 0) {
				// A Drawable takes priority over a resource id.
				if (menuDrawable != null) {
					bar.iv_menu.setImageDrawable(menuDrawable);
				} else {
					bar.iv_menu.setImageResource(menuResId);
				}
				menu = bar.iv_menu;
			}
			if (menu != null) {
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no menu listener the click is ignored.
						if (menuListener != null) {
							menuListener.onClickMenu(v);
						}
					}
				});
			}
			return bar;
		}
	}
}
