// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng mPosition;
	BitmapDescriptor mIcon;

	public LatLng getPosition() {
		return mPosition;
	}

	/** Draws the marker above the others (last in BaiduMap.getOverlays()). */
	public void setToTop() {
		if (mMap != null) {
			mMap.toTop(this);
		}
	}
}
