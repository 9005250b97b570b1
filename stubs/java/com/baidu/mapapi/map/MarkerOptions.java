// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions. Anchor, drag, rotation and the
// appear animation only concern drawing and are accepted without effect.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	public enum MarkerAnimateType {
		none, drop, grow, jump
	}

	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private int mZIndex;
	private Bundle mExtraInfo;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
		return this;
	}

	/**
	 * The Baidu SDK keeps the anchor, drag, rotation and animation values and hands them back
	 * through its getters, while this stub stores none of them.
	 */
	public MarkerOptions anchor(float anchorX, float anchorY) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (mPosition == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		if (mIcon == null) {
			throw new IllegalArgumentException("marker's icon can not be null");
		}
		Marker marker = new Marker();
		marker.mPosition = mPosition;
		marker.mIcon = mIcon;
		marker.mZIndex = mZIndex;
		marker.mExtraInfo = mExtraInfo;
		return marker;
	}
}
