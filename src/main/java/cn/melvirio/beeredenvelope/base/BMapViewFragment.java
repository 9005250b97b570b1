/*
 * Hosts a map fragment supplied by the subclass and sets up its map once this fragment's view
 * exists: location display on, zoom level 16, and this fragment as the marker click listener.
 * Subclasses keep location and current up to date. addMarker and toCurrentLatLng both act on
 * mBaiduMap, so they may only be called after onViewCreated has run.
 */
package cn.melvirio.beeredenvelope.base;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.presenter.BasePresenter;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;

/**
 * 带地图的Fragment：地图来自子类布局中的 SupportMapFragment，点击标记回调 onMarkerClick
 */
public abstract class BMapViewFragment<P extends BasePresenter> extends BaseFragment<P> implements BaiduMap.OnMarkerClickListener {

	protected BaiduMap mBaiduMap;
	// 最近的定位结果
	protected BDLocation location;
	// 当前位置
	protected LatLng current;

	/** 布局中的地图Fragment */
	public abstract SupportMapFragment initMapFragment();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initMapFragment is called only here, after the subclass view is built, so the map
		// fragment in its layout can be found.
		mBaiduMap = initMapFragment().getBaiduMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mBaiduMap.setOnMarkerClickListener(this);
	}

	public void addMarker(LatLng latLng, BitmapDescriptor icon, int zIndex, float rotate, Bundle extraInfo) {
		mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(icon).zIndex(zIndex).rotate(rotate)
				.extraInfo(extraInfo));
	}

	/** 地图移到当前位置 */
	public void toCurrentLatLng() {
		// Before the first position arrives, current is null and the call does nothing.
		if (current != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(current));
		}
	}
}
