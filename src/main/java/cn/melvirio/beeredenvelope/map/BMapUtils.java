/*
 * Static helpers around map search objects that the caller creates and listens to. Each search
 * method only starts the query; the result comes back through the listener set on the GeoCoder or
 * PoiSearch that was passed in. The class also maps search errors to toast messages and plays a
 * short jump animation on a view.
 */
package cn.melvirio.beeredenvelope.map;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.melvirio.aframework.utils.AtyUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * 百度地图检索的常用方法
 */
public class BMapUtils {

	/** 反地理编码：坐标 → 地址，结果在 onGetReverseGeoCodeResult */
	public static void searchLatLngToAddress(GeoCoder geoCoder, LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/** 地理编码：城市 + 地址 → 坐标，结果在 onGetGeoCodeResult */
	public static void searchAddressToLatLng(GeoCoder geoCoder, String city, String address) {
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	/** 城市内检索，pageNum 从 1 开始（百度从 0 开始） */
	public static void searchInCity(PoiSearch poiSearch, String city, String keyword, int pageNum) {
		// Converts the caller's one-based page to the zero-based value the option takes; for
		// example, page 1 becomes 0.
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum - 1));
	}

	public static void showErrorToast(Context context, SearchResult result) {
		String msg = "抱歉，未找到结果";
		// A null result, a null error, or an error type not listed keeps the default not-found
		// message.
		if (result != null && result.error != null) {
			switch (result.error) {
			case NETWORK_ERROR:
			case NETWORK_TIME_OUT:
				msg = "网络异常，请稍后再试";
				break;
			case KEY_ERROR:
			case PERMISSION_UNFINISHED:
				msg = "地图授权失败";
				break;
			case AMBIGUOUS_KEYWORD:
			case AMBIGUOUS_ROURE_ADDR:
				msg = "请输入更准确的地址";
				break;
			default:
				break;
			}
		}
		AtyUtils.showShort(context, msg, false);
	}

	/** 中心图标向上跳一下 */
	public static void startTranslateAnim(View view, BMapAnimationListener listener) {
		// Moves up by 15 dp. With REVERSE and one repeat, it rises for 200 ms and falls back for
		// 200 ms, and onAnimationEnd fires only after the return.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -AtyUtils.dip2px(view.getContext(), 15));
		anim.setDuration(200);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(1);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
	}
}
