/*
 * Paged list screen: initData requests the page in pageindex, and filterResponse parses the reply.
 * The parsed page is added to dataList, or replaces it when pageindex is 1. Pull-to-refresh resets
 * pageindex to 1, and scrolling down to the bottom raises it by one and requests again. isRequest
 * and isMore allow only one page request at a time and stop paging after an empty page. On failure
 * pageindex is rolled back, so the same page is asked for next time.
 */
package cn.melvirio.beeredenvelope.base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 分页列表：下拉刷新，滑到底部加载下一页。pageindex 从 1 开始，子类在 setParams 中带上它。
 * 列表上方依次是 topLayout（固定）、initScrollView（随列表滚走）、initFixedView（滚到顶部后停住）。
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected List<T> dataList = new ArrayList<>();
	protected int pageindex = 1;
	protected BaseQuickAdapter<T, BaseViewHolder> adapter;
	protected SwipeRefreshLayout refreshLayout;
	protected LinearLayout topLayout;
	// 请求进行中
	protected boolean isRequest;
	// 还可以加载下一页
	protected boolean isMore;

	protected RecyclerView mRecyclerView;
	/**
	 * Latest app bar offset: 0 when fully expanded, negative when partly collapsed.
	 */
	private int mAppBarOffset;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_recycler, container, false);
	}

	@Override
	public void initView(View view) {
		topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
		AppBarLayout app_bar = (AppBarLayout) view.findViewById(R.id.app_bar);
		refreshLayout.setColorSchemeResources(R.color.colorTheme);
		refreshLayout.setOnRefreshListener(this);
		// 列表或头部没有回到顶部时不触发下拉刷新
		app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				mAppBarOffset = verticalOffset;
			}
		});
		// Reports that the content can still scroll up, so a pull first scrolls back. Refresh
		// starts only when the app bar is fully expanded and the list is at its top.
		refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
				return mAppBarOffset < 0 || mRecyclerView.canScrollVertically(-1);
			}
		});
		addToContainer((FrameLayout) view.findViewById(R.id.fl_scroll), initScrollView());
		addToContainer((FrameLayout) view.findViewById(R.id.fl_fixed), initFixedView());
		initTopView();

		mRecyclerView.setLayoutManager(initLayoutManager());
		RecyclerView.ItemDecoration decoration = initItemDecoration();
		if (decoration != null) {
			mRecyclerView.addItemDecoration(decoration);
		}
		adapter = initAdapter();
		initHeaderView(adapter);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The next page loads only when scrolling down, paging is on, the last page was
				// not empty, no request is running, and the list cannot scroll further down.
				if (dy > 0 && setRefreshMode() && isMore && !isRequest && !recyclerView.canScrollVertically(1)) {
					loadMore();
				}
			}
		});
	}

	private void addToContainer(FrameLayout container, View view) {
		if (view != null) {
			container.addView(view);
		}
	}

	/** 请求第 pageindex 页 */
	@Override
	public void initData() {
		// Set before sending, so the scroll listener cannot start a second request while this one
		// runs.
		isRequest = true;
		ZmVolley.request(new ZmStringRequest(setUrl(), setParams(), new VolleySuccessListener(this, "列表") {
			@Override
			public void onResponse(String response) {
				// Every reply, valid or not, is handled here; onSuccessResponse is left empty.
				super.onResponse(response);
				isRequest = false;
				// When API.filterJson rejects the reply, any page above 1 is rolled back. For
				// example, a rejected page 3 leaves pageindex at 2, so the next scroll asks for
				// page 3 again. Page 1 stays at 1.
				if (API.filterJson(response)) {
					setData(filterResponse(response));
				} else if (pageindex > 1) {
					pageindex--;
				}
				stopRefresh();
			}

			@Override
			public void onSuccessResponse(String response) {
			}
		}, new VolleyErrorListener(this, "列表") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				isRequest = false;
				// The same rollback happens on a network error, and the adapter shows its
				// load-more failure state.
				if (pageindex > 1) {
					pageindex--;
				}
				stopRefresh();
				if (adapter != null) {
					adapter.loadMoreFail();
				}
			}
		}), REQUEST_TAG);
	}

	private void setData(List<T> datas) {
		// Page 1 replaces the list; later pages add to it.
		if (pageindex == 1) {
			dataList.clear();
		}
		if (datas != null) {
			dataList.addAll(datas);
		}
		// Any non-empty page means more may follow, and a null or empty page ends paging. With
		// pages of 10, 10 and then 0 items, paging stops after the third request.
		isMore = datas != null && datas.size() > 0;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (isMore) {
				adapter.loadMoreComplete();
			} else {
				adapter.loadMoreEnd();
			}
		}
	}

	private void loadMore() {
		// isMore is cleared before the request so the scroll listener cannot fire again; setData
		// sets it again from the new page.
		isMore = false;
		pageindex++;
		initData();
	}

	/** 回到第一页重新加载，显示刷新动画 */
	public void refresh() {
		if (refreshLayout != null) {
			// Shows the spinner by hand, because a refresh started from code does not show it.
			refreshLayout.setRefreshing(true);
		}
		onRefresh(refreshLayout);
	}

	@Override
	public void onRefresh() {
		onRefresh(refreshLayout);
	}

	public void onRefresh(SwipeRefreshLayout refreshLayout) {
		// Resetting to page 1 makes setData clear the old list when the reply arrives.
		pageindex = 1;
		initData();
	}

	public void stopRefresh() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	public void stopLoadMore() {
		if (adapter != null) {
			adapter.loadMoreComplete();
		}
	}

	public abstract String setUrl();

	public abstract Map<String, String> setParams();

	/** 从返回内容取出本页数据，失败返回 null */
	public abstract List<T> filterResponse(String result);

	public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

	public abstract RecyclerView.LayoutManager initLayoutManager();

	public RecyclerView.ItemDecoration initItemDecoration() {
		return null;
	}

	/** 给 adapter 添加头部 */
	public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
	}

	/** 列表上方随列表滚动的部分 */
	public View initScrollView() {
		return null;
	}

	/** 列表上方滚到顶部后固定的部分 */
	public View initFixedView() {
		return null;
	}

	/** 往 topLayout 中添加固定在顶部的内容 */
	public void initTopView() {
	}

	/** true：下拉刷新和加载更多；false：只有下拉刷新（不分页） */
	public boolean setRefreshMode() {
		return true;
	}
}
