// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient.
// The place it reports comes from Java system properties, read at each report:
//   beeredenvelope.location           "lat,lng" (bd09ll), e.g. "22.5396,113.9424"; unset or unparsable = no fix
//   beeredenvelope.location.province  e.g. "广东省"     beeredenvelope.location.city     e.g. "深圳市"
//   beeredenvelope.location.district  e.g. "南山区"     beeredenvelope.location.street   e.g. "南海大道" (optional)
//   beeredenvelope.location.address   full address text (optional; default province+city+district+street)
// A fix is reported with locType TypeNetWorkLocation; no fix as a BDLocation with TypeCriteriaException and
// Double.MIN_VALUE coordinates. Reports go to the registered listeners on the main thread, once after start()
// and once per requestLocation()/requestOfflineLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String KEY = "beeredenvelope.location";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Only one report follows start() in this stub, whatever scan span was set, whereas the SDK
	 * keeps reporting at that span when it is 1000 ms or more.
	 */
	public void start() {
		if (!mStarted) {
			mStarted = true;
			report();
		}
	}

	public void stop() {
		mStarted = false;
	}

	/** @return 0 when a report is on its way, 1 when the client is not started */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		report();
		return 0;
	}

	public int requestOfflineLocation() {
		return requestLocation();
	}

	private void report() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = readLocation(mOption.isNeedAddress);
				for (BDLocationListener listener : new ArrayList<>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readLocation(boolean needAddress) {
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeCriteriaException;
		String value = System.getProperty(KEY);
		String[] parts = value == null ? new String[0] : value.split(",");
		if (parts.length != 2) {
			return location;
		}
		try {
			location.latitude = Double.parseDouble(parts[0].trim());
			location.longitude = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			location.latitude = location.longitude = Double.MIN_VALUE;
			return location;
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		location.radius = 40f;
		if (needAddress) {
			location.province = System.getProperty(KEY + ".province", "");
			location.city = System.getProperty(KEY + ".city", "");
			location.district = System.getProperty(KEY + ".district", "");
			location.street = System.getProperty(KEY + ".street", "");
			location.streetNumber = "";
			location.addrStr = System.getProperty(KEY + ".address",
					location.province + location.city + location.district + location.street);
		}
		return location;
	}
}
