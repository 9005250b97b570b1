// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad): BaseQuickAdapter with header and footer views.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One item layout bound by convert(helper, item). Headers (one row at position 0) and footers (last
 * row) are extra view types; click positions are item indexes without the header row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	private static final int ITEM_VIEW = 0;
	private static final int HEADER_VIEW = 0x111;
	private static final int FOOTER_VIEW = 0x333;

	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;

	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	OnItemChildClickListener mOnItemChildClickListener;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	/** Replaces the list (null: an empty one) and redraws */
	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	/**
	 * This stub redraws every row with notifyDataSetChanged, while the library reports only the
	 * appended range as inserted.
	 */
	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = newLayout(header.getContext());
		}
		mHeaderLayout.addView(header);
		if (mHeaderLayout.getChildCount() == 1) {
			notifyItemInserted(0);
		}
		return mHeaderLayout.getChildCount() - 1;
	}

	public void removeHeaderView(View header) {
		if (getHeaderLayoutCount() == 0) {
			return;
		}
		mHeaderLayout.removeView(header);
		if (mHeaderLayout.getChildCount() == 0) {
			notifyItemRemoved(0);
		}
	}

	/** 1 while there is a header row, else 0 */
	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	public int addFooterView(View footer) {
		if (mFooterLayout == null) {
			mFooterLayout = newLayout(footer.getContext());
		}
		mFooterLayout.addView(footer);
		if (mFooterLayout.getChildCount() == 1) {
			notifyItemInserted(getItemCount() - 1);
		}
		return mFooterLayout.getChildCount() - 1;
	}

	public void removeFooterView(View footer) {
		if (getFooterLayoutCount() == 0) {
			return;
		}
		mFooterLayout.removeView(footer);
		if (mFooterLayout.getChildCount() == 0) {
			notifyItemRemoved(getItemCount());
		}
	}

	private int getFooterLayoutCount() {
		return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
	}

	// 没有设置加载更多监听：加载更多的状态不显示
	public void loadMoreComplete() {
	}

	public void loadMoreEnd() {
	}

	public void loadMoreFail() {
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	private LinearLayout newLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	@Override
	public int getItemCount() {
		return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
	}

	@Override
	public int getItemViewType(int position) {
		int index = position - getHeaderLayoutCount();
		if (index < 0) {
			return HEADER_VIEW;
		}
		return index < mData.size() ? ITEM_VIEW : FOOTER_VIEW;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		// This stub wraps each header or footer in a FrameLayout and moves the shared layout into
		// it on bind; the library instead uses the header or footer LinearLayout itself as the
		// holder's view.
		if (viewType != ITEM_VIEW) {
			// 头部、尾部放在一个外框里，绑定时再放进去
			FrameLayout frame = new FrameLayout(mContext);
			frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			K holder = (K) new BaseViewHolder(frame);
			holder.mAdapter = this;
			return holder;
		}
		View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
		final K holder = (K) new BaseViewHolder(view);
		holder.mAdapter = this;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
							holder.getLayoutPosition() - getHeaderLayoutCount());
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(
						BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		int viewType = holder.getItemViewType();
		if (viewType == ITEM_VIEW) {
			convert(holder, mData.get(position - getHeaderLayoutCount()));
			return;
		}
		View layout = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
		ViewGroup frame = (ViewGroup) holder.itemView;
		if (layout.getParent() != frame) {
			if (layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
			frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** Header and footer rows take a whole row in a grid */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == ITEM_VIEW ? 1 : gridManager.getSpanCount();
				}
			});
		}
	}

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
	}
}
