/*
 * An AppCompatImageView that adds no behavior; its constructors pass straight to the superclass so
 * it can be built in code or inflated from layouts.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 通用图片控件（头像、封面等），可在布局中直接使用
 */
public class SuperImageView extends AppCompatImageView {

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
