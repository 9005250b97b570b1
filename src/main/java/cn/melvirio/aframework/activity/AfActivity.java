/*
 * Treats a rightward swipe that starts at the left screen edge as a back press. dispatchTouchEvent
 * records where a touch went down; when the touch lifts far enough to the right, it cancels the
 * gesture for child views and calls onBackPressed. Subclasses turn this off by overriding
 * enableSliding.
 */
package cn.melvirio.aframework.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import cn.melvirio.aframework.utils.AtyUtils;

/**
 * Activity基类：从屏幕左边缘向右滑过三分之一屏宽时按返回处理（enableSliding()返回false时关闭）
 */
public abstract class AfActivity extends AppCompatActivity {

	private float downX, downY;
	private boolean fromEdge;

	/** 是否允许侧滑返回 */
	public boolean enableSliding() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (enableSliding()) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				// The edge zone is 20dp, so at density 3 a press must start left of x=60px.
				fromEdge = downX < AtyUtils.dip2px(this, 20);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && fromEdge) {
				fromEdge = false;
				float dx = ev.getX() - downX;
				// Example: on a 1080px-wide window the swipe needs dx over 360px, and it must move
				// further right than up or down.
				if (dx > getWindow().getDecorView().getWidth() / 3f && Math.abs(ev.getY() - downY) < dx) {
					// 子View收到取消事件，避免停在按下状态
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(ev);
					onBackPressed();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
