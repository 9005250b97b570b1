/*
 * Application subclass that sets up the multidex, Baidu map, ShareSDK and JSON helpers at startup
 * and holds process-wide static state. The province, city, district, street, address, latitude,
 * longitude and locData fields are overwritten by BMapLocationActivity on each successful fix, so
 * any screen can read the latest address and coordinates without registering its own listener.
 */
package cn.melvirio.beeredenvelope.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;

public class MyApplication extends AfApplication {
	// 测试支付
	public static boolean isTestPay = false;
	/**
	 * Prefix for HTML content: it caps every img at full width with proportional height and opens
	 * a div with 10px side margins that wraps whatever is appended after it.
	 */
	public static final String addData = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 10px;\">";
	// 省级行政区名称
	public static String province = "";
	// 市级行政区名称
	public static String city = "";
	// 区级行政区名称
	public static String district = "";
	// 街/路名称
	public static String street = "";
	// 详细地址
	public static String address = "";
	// 定位省级地区名称
	public static String ProvinceName = "";
	// 定位市级地区名称
	public static String CityName = "";
	// 定位区级地区名称
	public static String CountyName = "";
	// 定位省级地区id
	public static String provinceId = "0";
	// 定位市级地区id
	public static String cityId = "0";
	// 定位区级地区id
	public static String countyId = "0";
	// 定位纬度
	public static double latitude;
	// 定位经度
	public static double longitude;
	// 地图定位数据
	public static MyLocationData locData;

	// 当前我的栏目是否是皇后栏目
	public static boolean isQueen = false;
	// 判断泡泡提示是否是第一次启动应用
	public static boolean isFirst = true;

	// 是否显示第一次启动时的泡泡提示
	public static boolean isBubbles = true;

	public static double MinRedMoney;

	/**
	 * Data-URI prefix that turns a raw base64 JPEG string into a value an image view or web view
	 * can display.
	 */
	public static String base64Header = "data:image/jpeg;base64,";



	@Override
	public void initApplication() {
		MultiDex.install(this);
		SDKInitializer.initialize(getApplicationContext());
		ShareSDK.initSDK(this);
		// JsonUtils is told which response keys carry the status code, the message and the
		// payload.
		JsonUtils.init("Code", "Message", "Data");
		AtyUtils.isDebug = true;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before any class from a secondary dex is touched; the
		// call in initApplication repeats it.
		MultiDex.install(base);
	}

}
