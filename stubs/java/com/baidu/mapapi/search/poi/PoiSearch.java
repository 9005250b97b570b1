// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch, answering from PlaceTable: the
// places of the city whose name or street address contains the keyword, one page (from 0) at a time.
// No match at all = RESULT_NOT_FOUND; a page past the last = NO_ERROR with an empty list. Answers reach the
// listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike the SDK's PoiSearch, which queries Baidu's online place search, this stub matches the
	 * keyword only against PlaceTable entries, so places outside that table are never found.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (option == null) {
			return false;
		}
		String keyword = option.mKeyword == null ? "" : option.mKeyword.trim();
		List<PoiInfo> found = new ArrayList<>();
		for (PlaceTable place : PlaceTable.PLACES) {
			if (!keyword.isEmpty() && place.inCity(option.mCity)
					&& (place.name.contains(keyword) || place.address().contains(keyword))) {
				found.add(place.toPoiInfo());
			}
		}
		final PoiResult result = new PoiResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int from = Math.min(found.size(), Math.max(0, option.mPageNum) * option.mPageCapacity);
			result.mAllPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.mPageCapacity)));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
