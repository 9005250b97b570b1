// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng mTarget;
	private final Float mZoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		mTarget = target;
		mZoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		MapStatus.Builder builder = new MapStatus.Builder(status);
		if (mTarget != null) {
			builder.target(mTarget);
		}
		if (mZoom != null) {
			builder.zoom(mZoom);
		}
		return builder.build();
	}
}
