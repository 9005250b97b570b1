/*
 * A vertical picker that draws the current item between two lines, with neighbours above and
 * below, and changes it by dragging or tapping. Dragging moves the text by mOffset and steps
 * mCurrentItem once the offset passes half a row. setCurrentItem clamps the index and notifies
 * every added listener only when the index actually changes, while setAdapter resets to item 0
 * without notifying.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一行是当前项，上下拖动或点击上下的项改变当前项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final int mItemHeight;
	/**
	 * 拖动中的偏移（像素）
	 */
	private float mOffset;
	private float mDownY, mLastY;
	private boolean mMoved;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = (int) (40 * density);
		mTextPaint.setTextSize(16 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(density);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项（超出范围时取最近的一项），改变时通知监听
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for five 40 dp rows, and resolveSize lets the parent's spec limit it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mLinePaint);
		if (mAdapter == null) {
			return;
		}
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		// Three rows are drawn on either side, one more than the five visible rows need, so rows
		// sliding in during a drag are already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index >= 0 && index < mAdapter.getItemsCount()) {
				mTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Subtracting the average of descent and ascent centres each line of text
				// vertically on its row.
				canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f, center + i * mItemHeight + mOffset - textOffset, mTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the gesture once it starts on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			mDownY = mLastY = y;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mDownY) > mItemHeight / 4f) {
				mMoved = true;
			}
			mOffset += y - mLastY;
			mLastY = y;
			// 拖过半行即切换到相邻项
			while (mOffset > mItemHeight / 2f && mCurrentItem > 0) {
				// With 80 px rows, a 50 px drag down exceeds 40, so the offset becomes -30 and the
				// item above is selected; at either end the loop stops and the offset keeps
				// following the finger until release.
				mOffset -= mItemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mOffset < -mItemHeight / 2f && mCurrentItem < mAdapter.getItemsCount() - 1) {
				mOffset += mItemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap that stayed within a quarter row selects by distance from the centre: with
				// 80 px rows, a tap 90 px below centre rounds 1.125 to 1, the next item, and
				// setCurrentItem clamps past either end.
				setCurrentItem(mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight));
			}
			invalidate();
			break;
		}
		return true;
	}
}
