// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.SupportMapFragment: a support Fragment showing a
// MapView; its BaiduMap exists from construction on.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final BaiduMap mBaiduMap = new BaiduMap();
	private MapView mMapView;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(inflater.getContext(), mBaiduMap);
		return mMapView;
	}

	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}
}
