/*
 * Runs paged Baidu POI keyword searches inside one city, lists the hits, and returns the tapped
 * place's name and coordinates to the host activity. initData starts a search for the current
 * pageindex, and the answer comes back asynchronously in onGetPoiResult. That method fills
 * dataList, drives the adapter's load-more state and stops the refresh or load-more indicator. The
 * isRequest flag is set before each search and cleared only in onGetPoiResult, which keeps a
 * second search from starting while one is pending.
 */
package cn.melvirio.beeredenvelope.ui.third.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.map.BMapUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

//搜索结果
@SuppressLint("ValidFragment")
public class SearchAddressFragment extends BaseRecyclerFragment<PoiInfo> implements OnGetPoiSearchResultListener {

	/**
	 * Created in initView only if still null and destroyed in onDestroy; initData hands it to each
	 * search.
	 */
	public PoiSearch mPoiSearch = null;

	private String city;
	private String keyword;

	public SearchAddressFragment() {

	}

	public SearchAddressFragment(String city, String keyword) {
		this.city = city;
		this.keyword = keyword;
	}

	/**
	 * Changing city or keyword only stores the value and calls refresh; the next search in
	 * initData reads these fields.
	 */
	public void refreshByCity(String city) {
		this.city = city;
		refresh();
	}

	public void refreshByKeyword(String keyword) {
		this.keyword = keyword;
		refresh();
		hideSoftKeyboard();
	}

	@Override
	public void initView(View view) {
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		// The listener is registered on every view build so results reach this fragment's
		// onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		super.initView(view);
	}

	@Override
	public void onDestroy() {
		if (mPoiSearch != null) {
			// Releases the PoiSearch's resources before the base teardown.
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<PoiInfo, BaseViewHolder> initAdapter() {
		return new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_search_address, dataList) {

			@Override
			protected void convert(BaseViewHolder helper, final PoiInfo item) {
				helper.setText(R.id.tv_name, item.name);
				helper.setText(R.id.tv_address, item.address);
				helper.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LatLng latlng = item.location;
						// A hit without a location can't be returned, so the user is asked to pick
						// another and the activity stays open.
						if (latlng == null) {
							AtyUtils.showShort(mActivity, "未检测到该地址经纬度，请选择其他地址", false);
						} else {
							Intent data = new Intent();
							data.putExtra("address", item.name);
							data.putExtra("latitude", latlng.latitude);
							data.putExtra("longitude", latlng.longitude);
							getActivity().setResult(Activity.RESULT_OK, data);
							getActivity().finish();
						}
					}
				});
			}
		};
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<PoiInfo> filterResponse(String response) {
		return null;
	}

	@Override
	public void initData() {
		// While a search is pending, a repeat call starts nothing: it stops the indicator for the
		// current page (refresh on page 1, load-more otherwise), ends load-more and returns.
		if (isRequest) {
			if (pageindex == 1) {
				stopRefresh();
			} else {
				stopLoadMore();
			}
			if (adapter != null) {
				adapter.loadMoreEnd();
			}
			return;
		}
		// Set before the search so overlapping calls are turned away until onGetPoiResult clears
		// it.
		isRequest = true;
		BMapUtils.searchInCity(mPoiSearch, city, keyword, pageindex);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A new search (page 1) drops the previous results, whether or not it finds any.
		if (pageindex == 1) {
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		// Success with hits appends them and marks more pages possible; success with no hits ends
		// load-more; a null result or error code marks load-more failed and shows an error toast.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				if (pageindex == 1) {
					dataList.clear();
				}
				dataList.addAll(result.getAllPoi());
				adapter.loadMoreComplete();
				adapter.setNewData(dataList);
				adapter.notifyDataSetChanged();
				isMore = true;
			} else {
				adapter.loadMoreEnd();
			}
		} else {
			adapter.loadMoreFail();
			BMapUtils.showErrorToast(mActivity, result);
		}
		// Runs on every outcome so the indicator stops, and clearing isRequest lets the next
		// initData search.
		if (pageindex == 1) {
			stopRefresh();
		} else {
			stopLoadMore();
		}
		isRequest = false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Detail and indoor results are only checked for errors, which raise a toast; their data
		// is not used.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getmArrayPoiInfo() == null
				|| result.getmArrayPoiInfo().size() <= 0) {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}
}
