/*
 * A RecyclerView that measures tall enough for all of its items and opts out of nested scrolling,
 * leaving scrolling to an enclosing scroll container.
 */
package cn.melvirio.aframework.widget.noscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不自己滚动的 RecyclerView：高度量出全部条目，用于嵌在 ScrollView 等可滚动布局中
 */
public class NoScrollRecyclerView extends RecyclerView {

	public NoScrollRecyclerView(Context context) {
		this(context, null);
	}

	public NoScrollRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNestedScrollingEnabled(false);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The size is Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two
		// bits; AT_MOST lets the content height decide.
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
