// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (no detail search here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
