// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker picture.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void recycle() {
		mBitmap = null;
	}
}
