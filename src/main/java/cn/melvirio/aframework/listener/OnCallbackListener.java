/*
 * Generic callback; the type number tells the receiver which source is reporting, as
 * StringWheelDialog passes its own type.
 */
package cn.melvirio.aframework.listener;

/**
 * 通用回调：type区分来源，objects为回传的数据
 */
public interface OnCallbackListener {

	void onCallback(int type, Object... objects);
}
