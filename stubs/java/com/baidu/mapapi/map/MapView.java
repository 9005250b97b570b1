// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: an empty FrameLayout holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap mMap;

	public MapView(Context context) {
		this(context, null, 0);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mMap = new BaiduMap();
	}

	MapView(Context context, BaiduMap map) {
		super(context);
		mMap = map;
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Does nothing in this stub, whereas the SDK shows or hides the map's zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
