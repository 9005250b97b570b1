/*
 * Base activity that ties a Baidu LocationClient to the activity lifecycle and turns each location
 * result into a success or failure callback. The client is created and configured in onCreate,
 * started in onStart, asked for an immediate fix in onResume, stopped in onStop and released in
 * onDestroy. Each successful fix first updates the shared location fields in MyApplication and
 * then calls the subclass's onLocationSuccess; any other result type, or a result without
 * coordinates, calls onLocationFailed.
 */
package cn.melvirio.beeredenvelope.base;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.beeredenvelope.app.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public abstract class BMapLocationActivity<P extends BasePresenter> extends BaseActivity<P> implements BDLocationListener {
	// 获取定位SDK客户端对象
	protected LocationClient mLocClient = null;
	// 当前定位参数
	protected LocationClientOption mLocOption = null;
	// 定位时间间隔(单位:秒)
	protected int mLocSecond = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the client exists before the base class setup; mLocSecond
		// is read at this point, so a subclass wanting another interval must change it before
		// onCreate.
		initLocation();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		startLocation();
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Forces a fix on every resume without waiting for the scan interval, but does nothing
		// unless onStart has already started the client.
		requestLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Paired with startLocation in onStart, so periodic requests run only while the activity
		// is visible.
		stopLocation();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// After this the client is null, so every later start, request or stop call is a no-op
		// until initLocation runs again.
		destoryLocation();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 注册定位请求
	 */
	protected void initLocation() {
		// An existing client is kept, so a subclass can assign mLocClient beforehand; otherwise a
		// new one is created with this activity as its context.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		mLocClient.registerLocationListener(this);
		// Likewise a preset mLocOption is used as is; only when none is set are the defaults from
		// initLocationOption built.
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocOption(mLocOption);
	}

	/**
	 * 定位请求配置
	 * 
	 * @return LocationClientOption
	 */
	private LocationClientOption initLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// 可选，设置定位模式(包括Hight_Accuracy：高精度；Battery_Saving：低功耗；Device_Sensors：仅使用设备；)
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，设置返回经纬度坐标类型(包括gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；)
		option.setCoorType("bd09ll");
		// 可选，设置发起定位请求的间隔
		option.setScanSpan(mLocSecond * 1000);
		// 可选，设置是否需要地址信息
		option.setIsNeedAddress(true);
		// 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationDescribe(true);
		// 可选，设置是否需要POI结果
		option.setIsNeedLocationPoiList(true);
		// 可选，设置是否需要设备方向结果
		option.setNeedDeviceDirect(true);
		// 可选，false时得到的定位结果为未过滤的原始定位结果，true表示对原始定位结果的过滤
		option.SetIgnoreCacheException(false);
		// 可选，设置是否使用GPS
		option.setOpenGps(true);
		// 可选，设置是否在stop的时候杀死定位SDK的进程，true为不杀死
		option.setIgnoreKillProcess(true);
		// 可选，是否需要过滤GPS仿真结果
		option.setEnableSimulateGps(false);
		option.disableCache(true);
		return option;
	}

	/**
	 * 开始定位
	 */
	protected void startLocation() {
		// 判断是否开启了定位
		if (mLocClient != null && !mLocClient.isStarted()) {
			// The isStarted check keeps a repeated onStart from starting a client that is already
			// running.
			mLocClient.start();
		}
	}

	/**
	 * 不受定位间隔限制去请求定位
	 */
	protected void requestLocation() {
		// 判断是否开启了定位
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * 请求离线定位结果
	 */
	protected void requestOfflineLocation() {
		// 判断是否开启了定位
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestOfflineLocation();
		}
	}

	/**
	 * 停止定位
	 */
	protected void stopLocation() {
		// 判断是否开启了定位
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	/**
	 * 销毁定位请求
	 */
	protected void destoryLocation() {
		if (mLocClient != null) {
			// 判断是否开启了定位
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
	}

	/**
	 * 定位结果回调 如果此回调中有耗时操作，请采用异步线程
	 * 
	 * @param location
	 *            定位结果返回值
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result triggers neither callback.
		if(location != null) {
	        //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
	        int errorCode = location.getLocType();
	        // Only network, GPS and offline results count as success; every other type, including
	        // codes not listed in the switch, leaves this false and ends in onLocationFailed.
	        boolean isLocationSuccess = false;
	        switch (errorCode) {
			case BDLocation.TypeNetWorkLocation:
				Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeGpsLocation:
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， "
						+ "连接网络的情况下会加速GPS定位速度");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeOffLineLocation:
				Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeCacheLocation:
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			case 67:
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			case 68:
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			case BDLocation.TypeServerError:
				Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
				break;
			case BDLocation.TypeNetWorkException:
				Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
				break;
			case BDLocation.TypeCriteriaException:
				Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， "
						+ "一般关闭飞行模式或者打开wifi就可以再次定位成功");
				break;
			case BDLocation.TypeNone:
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			}
	        if(isLocationSuccess) {
				// A coordinate equal to Double.MIN_VALUE is treated as no position, so even a
				// success type then goes to onLocationFailed.
				if(location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
					// 地址
					MyApplication.province = location.getProvince();
					MyApplication.city = location.getCity();
					MyApplication.district = location.getDistrict();
					// Street and number are joined with no separator, and a null part is
					// concatenated as the text "null".
					MyApplication.street = location.getStreet() + location.getStreetNumber();
					MyApplication.address = location.getAddrStr();
					// 坐标
					MyApplication.latitude = location.getLatitude();
					MyApplication.longitude = location.getLongitude();
					// The global copy and the object passed to onLocationSuccess are built
					// separately from the same fields, so they are two distinct objects with equal
					// values.
					MyApplication.locData = new MyLocationData.Builder()
											.accuracy(location.getRadius())
											.direction(location.getDirection())
											.latitude(location.getLatitude())
											.longitude(location.getLongitude())
											.satellitesNum(location.getSatelliteNumber())
											.speed(location.getSpeed())
											.build();
					// 经纬度，GPS速度，当前手机方向，卫星数量
					onLocationSuccess(location, new MyLocationData.Builder()
											.accuracy(location.getRadius())
											.direction(location.getDirection())
											.latitude(location.getLatitude())
											.longitude(location.getLongitude())
											.satellitesNum(location.getSatelliteNumber())
											.speed(location.getSpeed())
											.build());
				} else {
					onLocationFailed();
				}
			} else {
				onLocationFailed();
			}
		}
	}
	
	/**
	 * 定位失败回调
	 */
	public void onLocationFailed() {}

	/**
	 * 定位成功回调
	 * @param location 原始定位结果
	 * @param locData 定位结果
	 */
	public abstract void onLocationSuccess(BDLocation location, MyLocationData locData);
}
