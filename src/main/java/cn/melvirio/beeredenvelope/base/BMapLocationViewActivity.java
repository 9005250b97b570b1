/*
 * Adds a Baidu map to a location activity. A subclass calls initMap with its MapView, which hides
 * the zoom buttons, enables the my-location layer, registers for the load callback and lets the
 * subclass add its own listeners. Lifecycle calls are forwarded to the MapView and do nothing if
 * initMap was never called.
 */
package cn.melvirio.beeredenvelope.base;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.beeredenvelope.app.MyApplication;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 带地图的定位界面：子类在 initView 中调用 initMap，地图随界面生命周期暂停、销毁
 */
public abstract class BMapLocationViewActivity<P extends BasePresenter> extends BMapLocationActivity<P> implements
		BaiduMap.OnMapLoadedCallback {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	public void initMap(MapView mapView) {
		mMapView = mapView;
		mMapView.showZoomControls(false);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapLoadedCallback(this);
		initMapListener(mBaiduMap);
	}

	/** 设置地图的监听 */
	public abstract void initMapListener(BaiduMap baiduMap);

	/** 地图加载完成：已有定位时显示并移到当前位置 */
	@Override
	public void onMapLoaded() {
		if (MyApplication.locData != null) {
			mBaiduMap.setMyLocationData(MyApplication.locData);
			toLatLngMap(MyApplication.latitude, MyApplication.longitude);
		}
	}

	/** 地图移到该坐标 */
	public void toLatLngMap(double latitude, double longitude) {
		// Animates to the point at zoom level 16, so every call also resets the zoom.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The map pauses and is destroyed before the activity does the same, but resumes only
		// after the activity has resumed.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
