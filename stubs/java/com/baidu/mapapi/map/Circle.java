// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Circle (made from CircleOptions).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
	LatLng mCenter;
	int mRadius;
	int mFillColor;
	Stroke mStroke;

	/** @return radius in metres */
	public int getRadius() {
		return mRadius;
	}
}
