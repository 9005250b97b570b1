// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer: no engine to start; it keeps the
// application context, which BitmapDescriptorFactory.fromResource needs (as in the real SDK).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context applicationContext) {
		sContext = applicationContext.getApplicationContext();
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return sContext;
	}
}
