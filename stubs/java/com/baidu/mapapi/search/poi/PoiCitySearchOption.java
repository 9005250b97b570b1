// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption. Pages count from 0.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String mCity;
	String mKeyword;
	int mPageNum;
	int mPageCapacity = 10;

	public PoiCitySearchOption city(String city) {
		mCity = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	/** @param pageNum page number, the first page is 0 */
	public PoiCitySearchOption pageNum(int pageNum) {
		mPageNum = pageNum;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}
}
