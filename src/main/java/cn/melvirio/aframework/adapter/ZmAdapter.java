/*
 * Base adapter for list-style views. getView inflates layoutId once per recycled row, stores a
 * ZmHolder in the row's tag, and passes that holder with the item to the subclass's init. Rows are
 * reused, so init must set every view it touches, or content from an earlier item stays visible.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：每个条目由 layoutId 生成，子类在 init 中绑定数据
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mList;
	private final int mLayoutId;

	public ZmAdapter(Context context, List<T> list, int layoutId) {
		mContext = context;
		mList = list;
		mLayoutId = layoutId;
	}

	/**
	 * Replacing the list does not refresh the view; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty one.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, mLayoutId, null);
			holder = new ZmHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ZmHolder) convertView.getTag();
		}
		init(holder, getItem(position), position);
		return convertView;
	}

	/**
	 * 绑定第 position 个条目的数据
	 */
	public abstract void init(ZmHolder holder, T t, int position);
}
