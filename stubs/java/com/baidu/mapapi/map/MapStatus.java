// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: where the map looks (centre and zoom).
// A status built without target or zoom leaves that part of the map unchanged when applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {
		private LatLng mTarget;
		private float mZoom = Float.NaN;

		public Builder() {
		}

		public Builder(MapStatus status) {
			mTarget = status.target;
			mZoom = status.zoom;
		}

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		/** Zoom levels run from 4 to 21 (as on the Baidu map); other values are clamped. Unset: kept as is. */
		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mTarget, Float.isNaN(mZoom) ? mZoom : Math.max(4f, Math.min(21f, mZoom)));
		}
	}
}
