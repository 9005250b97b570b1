/*
 * Animation listener base whose start and repeat callbacks do nothing, so users only write
 * onAnimationEnd.
 */
package cn.melvirio.beeredenvelope.map;

import android.view.animation.Animation;

/**
 * 动画监听，只需实现结束回调
 */
public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public abstract void onAnimationEnd(Animation animation);

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
