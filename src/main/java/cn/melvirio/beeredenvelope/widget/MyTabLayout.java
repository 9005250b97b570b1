/*
 * A TabLayout that switches itself to scrollable mode at construction, so a long row of tabs
 * scrolls sideways instead of being squeezed into the width.
 */
package cn.melvirio.beeredenvelope.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 可横向滚动的 TabLayout（标签多时不挤在一屏内）
 */
public class MyTabLayout extends TabLayout {

	public MyTabLayout(Context context) {
		this(context, null);
	}

	public MyTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTabMode(MODE_SCROLLABLE);
	}
}
