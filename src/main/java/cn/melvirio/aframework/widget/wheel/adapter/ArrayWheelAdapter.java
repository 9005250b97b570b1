/*
 * Wraps an array for WheelView, giving its length and each item's String.valueOf text, so a null
 * item shows as "null".
 */
package cn.melvirio.aframework.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	public String getItemText(int index) {
		return String.valueOf(mItems[index]);
	}
}
