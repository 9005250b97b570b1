// Stand-in for the grid divider of the SmartRefreshLayout sample code (com.scwang.smartrefresh.layout.divider).
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Gaps of equal width between the cells of a GridLayoutManager grid, painted in one color; with
 * hasHeader the adapter's header row is not a cell and gets no gap.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

	private final Context mContext;
	private final BaseQuickAdapter mAdapter;
	private final boolean mHasHeader;
	private final Paint mPaint = new Paint();
	private int mHeight;

	public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean hasHeader) {
		mContext = context;
		mAdapter = adapter;
		mHasHeader = hasHeader;
		mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		mPaint.setColor(0xFFEEEEEE);
	}

	public void setDecorationColorRes(int colorRes) {
		mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
	}

	/** Gap width in dp */
	public void setDecorationHeight(float heightDp) {
		mHeight = (int) (heightDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, 0);
		int index = parent.getChildAdapterPosition(view) - (mHasHeader ? mAdapter.getHeaderLayoutCount() : 0);
		if (index < 0 || index >= mAdapter.getData().size() || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
			return;
		}
		int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
		int column = index % spanCount;
		outRect.left = column * mHeight / spanCount;
		outRect.right = mHeight - (column + 1) * mHeight / spanCount;
		outRect.top = index >= spanCount ? mHeight : 0;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int left = manager.getDecoratedLeft(child);
			int top = manager.getDecoratedTop(child);
			int right = manager.getDecoratedRight(child);
			int bottom = manager.getDecoratedBottom(child);
			c.drawRect(left, top, right, child.getTop(), mPaint);
			c.drawRect(left, child.getTop(), child.getLeft(), bottom, mPaint);
			c.drawRect(child.getRight(), child.getTop(), right, bottom, mPaint);
		}
	}
}
