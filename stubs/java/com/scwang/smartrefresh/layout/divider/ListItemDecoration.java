// Stand-in for the list divider of the SmartRefreshLayout sample code (com.scwang.smartrefresh.layout.divider).
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of mHeight pixels under every row of a vertical list but the last; 1 dp light gray by default.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

	private final Context mContext;
	private final Paint mPaint = new Paint();
	private int mHeight;

	public ListItemDecoration(Context context) {
		mContext = context;
		mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		mPaint.setColor(0xFFEEEEEE);
	}

	public void setDecorationColorRes(int colorRes) {
		mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
	}

	public void setDecorationHeightRes(int dimenRes) {
		mHeight = mContext.getResources().getDimensionPixelSize(dimenRes);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? mHeight : 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int top = child.getBottom() + (int) child.getTranslationY();
			c.drawRect(left, top, right, top + parent.getLayoutManager().getBottomDecorationHeight(child), mPaint);
		}
	}
}
