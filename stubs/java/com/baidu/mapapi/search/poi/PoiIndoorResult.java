// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult (no indoor search here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {

	/** Indoor places: none in the stand-in. */
	public List<Object> getmArrayPoiInfo() {
		return null;
	}
}
