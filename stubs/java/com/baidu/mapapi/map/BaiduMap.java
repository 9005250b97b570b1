// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap. Nothing is drawn: the map keeps the
// overlays, the map status (centre, zoom) and the my-location data the app sets, and calls the listeners the
// app registers. As the real map does after a move, every status change (set or animated) calls
// onMapStatusChangeStart/Change/Finish on the main thread after the call returns; a user's drag or pinch is
// simulated with setMapStatus(..).
// Test hooks (not in the SDK): getOverlays(), performMapClick(LatLng), performMarkerClick(Marker).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
	static final float DEFAULT_ZOOM = 12f;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> mOverlays = new ArrayList<>();
	private MapStatus mStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
	private MyLocationData mLocationData;
	private boolean mMyLocationEnabled;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapStatusChangeListener mStatusListener;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.mMap = this;
		mOverlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.mMap = null;
		}
		mOverlays.clear();
	}

	void removeOverlay(Overlay overlay) {
		if (mOverlays.remove(overlay)) {
			overlay.mMap = null;
		}
	}

	void toTop(Overlay overlay) {
		if (mOverlays.remove(overlay)) {
			mOverlays.add(overlay);
		}
	}

	/** Test hook: the overlays now on the map, bottom first. */
	public List<Overlay> getOverlays() {
		return new ArrayList<>(mOverlays);
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/**
	 * In this stub the duration is ignored: the status jumps at once and the listener hears start,
	 * change and finish together, whereas the SDK animates over durationMs.
	 */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		final MapStatus from = mStatus;
		final MapStatus to = update.applyTo(from);
		mStatus = to;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mStatusListener != null) {
					mStatusListener.onMapStatusChangeStart(from);
					mStatusListener.onMapStatusChange(to);
					mStatusListener.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	/** The stand-in map is ready at once: the callback runs on the main thread after this call. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onMapLoaded();
				}
			}
		});
	}

	/** Test hook: a user's tap on an empty spot of the map. */
	public void performMapClick(LatLng latLng) {
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(latLng);
		}
	}

	/**
	 * Test hook: a user's tap on a marker that is on this map.
	 *
	 * @return what the listener returned; false when the marker is not on the map or nobody listens
	 */
	public boolean performMarkerClick(Marker marker) {
		return marker != null && marker.mMap == this && mMarkerClickListener != null
				&& mMarkerClickListener.onMarkerClick(marker);
	}
}
