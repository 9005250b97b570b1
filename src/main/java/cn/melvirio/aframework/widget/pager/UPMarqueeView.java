/*
 * A ViewFlipper that every 3000 ms slides the current child up and out while the next one slides
 * up from below, each over 500 ms. setViews replaces the children and only starts flipping when
 * there is more than one.
 */
package cn.melvirio.aframework.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的跑马灯：依次上移显示 setViews 给出的各条视图
 */
public class UPMarqueeView extends ViewFlipper {

	public UPMarqueeView(Context context) {
		this(context, null);
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		// Y values are multiples of the view's own height: the in animation moves from 1 to 0, the
		// out animation from 0 to -1.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * 替换全部条目，多于一条时开始滚动
	 */
	public void setViews(List<View> views) {
		// Stopping first keeps the old flip timer from running while the children are swapped.
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}
}
