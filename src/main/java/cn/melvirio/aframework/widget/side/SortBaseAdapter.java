/*
 * A BaseAdapter over a list of Sort items. It answers count, item and id from the list, hands
 * getView to the subclass's initView, and keeps a click listener for subclasses to call.
 * getPositionForSection lets a side letter bar jump to a group.
 */
package cn.melvirio.aframework.widget.side;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 按首字母分组的列表适配器（配合侧边字母栏），子类在 initView 中生成条目
 */
public abstract class SortBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List<Sort> sortList;
	protected OnSortClickListener onSortClickListener;

	public SortBaseAdapter(Context context, List<Sort> sortList) {
		this.context = context;
		this.sortList = sortList;
	}

	public void setOnSortClickListener(OnSortClickListener listener) {
		this.onSortClickListener = listener;
	}

	/**
	 * 首字母为 section（字符值）的第一个条目位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < sortList.size(); i++) {
			// A linear scan comparing the first character with section, so section 'B' (66) finds
			// the first item starting with B; the list must already be sorted by letter for that
			// item to be the start of its group.
			if (sortList.get(i).getInitialLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return sortList == null ? 0 : sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView, parent);
	}

	public abstract View initView(int position, View convertView, ViewGroup parent);

	public interface OnSortClickListener {

		void onSortClick(int position, Sort sort);
	}
}
