/*
 * Caches the child views of one row by id, so findViewById runs at most once per id while the row
 * is reused; getView casts the result to whatever type the caller expects.
 */
package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * ZmAdapter 的条目持有者，缓存条目里按 id 找到的控件
 */
public class ZmHolder {

	private final View mConvertView;
	private final SparseArray<View> mViews = new SparseArray<View>();

	public ZmHolder(View convertView) {
		mConvertView = convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A null lookup is stored too, but get returns null for it, so a missing id is searched
		// again on each call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
