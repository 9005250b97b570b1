/*
 * Draws a prize wheel of equal sectors, one per prize, each showing its name and an optional
 * bitmap, under a fixed red pointer at 12 o'clock. The whole wheel turns by the single shared
 * angle mAngle: the animators write it and onDraw reads it. startRolling spins the wheel endlessly
 * from the current angle. setStop replaces that spin with a decelerating one that brings the
 * chosen sector's middle under the pointer, then reports onStop. Each start cancels the previous
 * animator first, so only one runs at a time.
 */
package cn.melvirio.beeredenvelope.widget.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：每个奖品一个扇形（名称 + 图片），顶部为指针。
 * startRolling() 开始匀速转动，setStop(position) 减速停在该奖品上，停下后回调 onStop(position)。
 */
public class NewLuckView extends View {

	/**
	 * Sectors alternate between these two fills by index.
	 */
	private static final int[] COLORS = {0xFFFFD966, 0xFFFFF2CC};

	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final RectF mImageRect = new RectF();

	private List<LuckItemInfo> items = new ArrayList<>();
	private List<Bitmap> bitmaps = new ArrayList<>();
	// 转盘当前转过的角度
	private float mAngle;
	private ValueAnimator mAnimator;
	private LuckViewListener mListener;

	public NewLuckView(Context context) {
		this(context, null);
	}

	public NewLuckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 奖品和对应的图片（同序，图片可为 null） */
	public void loadData(LuckBean luckBean, ArrayList<Bitmap> bitmaps) {
		// Items and bitmaps are paired by index. If there are fewer bitmaps than items, the extra
		// sectors simply show no image. A null details list becomes an empty wheel, but luckBean
		// itself must not be null.
		this.items = luckBean.details != null ? luckBean.details : new ArrayList<LuckItemInfo>();
		this.bitmaps = bitmaps != null ? bitmaps : new ArrayList<Bitmap>();
		invalidate();
	}

	public void setLuckViewListener(LuckViewListener listener) {
		this.mListener = listener;
	}

	public void setEnable(boolean enable) {
		setEnabled(enable);
	}

	/** 开始匀速转动 */
	public void startRolling() {
		cancelAnimator();
		// Each repeat covers 0 to 360 degrees in 800 ms. The animated value is added to the angle
		// captured at start, so the spin continues from wherever the wheel stands, without a jump.
		mAnimator = ValueAnimator.ofFloat(0, 360);
		mAnimator.setDuration(800);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		final float start = mAngle;
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mAngle = (start + (float) animation.getAnimatedValue()) % 360;
				invalidate();
			}
		});
		mAnimator.start();
		if (mListener != null) {
			mListener.onStart();
		}
	}

	/** 再转两圈后停在 position 的奖品（指针对准扇形中间） */
	public void setStop(final int position) {
		cancelAnimator();
		// With no items the count is treated as 1, so the sweep is 360 and there is no division by
		// zero.
		int count = Math.max(items.size(), 1);
		float sweep = 360f / count;
		// This is the angle that puts the middle of sector position at -90, which is where the
		// pointer sits. Example: 6 prizes give a sweep of 60, and position 2 gives 360 - 150 =
		// 210. A result below 0, for a position past the end, is wrapped back into 0 to 360.
		float target = (360 - (position + 0.5f) * sweep) % 360;
		if (target < 0) {
			target += 360;
		}
		// The wheel always runs forward for between 720 and 1080 degrees. Example: target 210 from
		// mAngle 300 gives end 1290, which is 990 degrees of travel. From mAngle 100 the end is
		// 930. In both cases 1290 % 360 and 930 % 360 land on 210.
		float end = target + 720 + (target < mAngle ? 360 : 0);
		mAnimator = ValueAnimator.ofFloat(mAngle, end);
		mAnimator.setDuration(2000);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The end value can exceed 1000, so the angle is folded back into 0 to 360 for
				// drawing.
				mAngle = (float) animation.getAnimatedValue() % 360;
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					mListener.onStop(position);
				}
			}
		});
		mAnimator.start();
	}

	private void cancelAnimator() {
		if (mAnimator != null) {
			// Cancelling fires onAnimationEnd. Removing the listeners first stops an interrupted
			// stop animation from reporting onStop for a position the wheel never reached.
			mAnimator.removeAllListeners();
			mAnimator.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the endless spin once the view leaves the window. Because the listeners are
		// removed first, no onStop is reported.
		cancelAnimator();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius comes from the shorter side, so the wheel is a circle centered in the view
		// whatever its aspect ratio.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		int count = items.size();
		if (count > 0) {
			float sweep = 360f / count;
			for (int i = 0; i < count; i++) {
				// 第 0 个扇形从 12 点方向开始，顺时针排列
				float startAngle = mAngle + i * sweep - 90;
				mArcPaint.setColor(COLORS[i % 2]);
				canvas.drawArc(mRect, startAngle, sweep, true, mArcPaint);
				canvas.save();
				// Rotates the canvas so this sector's middle points straight up. The name and
				// image can then be drawn upright at cx, centered on the sector near the rim. save
				// and restore undo the rotation for the next sector.
				canvas.rotate(startAngle + sweep / 2 + 90, cx, cy);
				canvas.drawText(items.get(i).prize_name == null ? "" : items.get(i).prize_name, cx, cy - radius * 0.78f, mTextPaint);
				// A missing or null bitmap leaves the sector with only its name.
				Bitmap bmp = i < bitmaps.size() ? bitmaps.get(i) : null;
				if (bmp != null) {
					float size = radius * 0.25f;
					// The image is a square of side 0.25 r. It spans from 0.7 r down to 0.45 r
					// above the center, just inside the name, which sits at 0.78 r.
					mImageRect.set(cx - size / 2, cy - radius * 0.7f, cx + size / 2, cy - radius * 0.7f + size);
					canvas.drawBitmap(bmp, null, mImageRect, null);
				}
				canvas.restore();
			}
		}
		// 顶部指针
		Path pointer = new Path();
		pointer.moveTo(cx - radius * 0.06f, cy - radius);
		pointer.lineTo(cx + radius * 0.06f, cy - radius);
		pointer.lineTo(cx, cy - radius * 0.85f);
		pointer.close();
		mArcPaint.setColor(Color.RED);
		canvas.drawPath(pointer, mArcPaint);
	}

	public interface LuckViewListener {
		void onStart();

		void onStop(int position);
	}
}
