// Part of the Baidu search stand-in (not in the SDK): the small table of places that GeoCoder and PoiSearch
// answer from, in the regions the server stand-in knows. Coordinates are bd09ll.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PlaceTable {
	public final String name, province, city, district, street, streetNumber;
	public final LatLng location;

	private PlaceTable(String name, String province, String city, String district, String street, String streetNumber,
			double lat, double lng) {
		this.name = name;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.location = new LatLng(lat, lng);
	}

	public static final List<PlaceTable> PLACES = new ArrayList<>();

	static {
		add("深圳大学", "广东省", "深圳市", "南山区", "南海大道", "3688号", 22.5396, 113.9424);
		add("海岸城购物中心", "广东省", "深圳市", "南山区", "文心五路", "33号", 22.5232, 113.9434);
		add("世界之窗", "广东省", "深圳市", "南山区", "深南大道", "9037号", 22.5405, 113.9793);
		add("深圳市民中心", "广东省", "深圳市", "福田区", "福中三路", "2012号", 22.5494, 114.0660);
		add("华强北商业街", "广东省", "深圳市", "福田区", "华强北路", "1002号", 22.5480, 114.0935);
		add("莲花山公园", "广东省", "深圳市", "福田区", "红荔路", "6030号", 22.5618, 114.0650);
		add("广州塔", "广东省", "广州市", "天河区", "阅江西路", "222号", 23.1125, 113.3310);
		add("天河城", "广东省", "广州市", "天河区", "天河路", "208号", 23.1389, 113.3298);
		add("华南理工大学", "广东省", "广州市", "天河区", "五山路", "381号", 23.1569, 113.3509);
		add("国贸大厦", "北京市", "北京市", "朝阳区", "建国门外大街", "1号", 39.9148, 116.4655);
		add("三里屯太古里", "北京市", "北京市", "朝阳区", "三里屯路", "19号", 39.9398, 116.4617);
		add("北京大学", "北京市", "北京市", "海淀区", "颐和园路", "5号", 39.9988, 116.3165);
		add("中关村广场", "北京市", "北京市", "海淀区", "中关村大街", "27号", 39.9897, 116.3226);
	}

	private static void add(String name, String province, String city, String district, String street,
			String streetNumber, double lat, double lng) {
		PLACES.add(new PlaceTable(name, province, city, district, street, streetNumber, lat, lng));
	}

	/** Street address as the search answers give it, e.g. "南海大道3688号". */
	public String address() {
		return street + streetNumber;
	}

	public PoiInfo toPoiInfo() {
		PoiInfo poi = new PoiInfo();
		poi.name = name;
		poi.address = address();
		poi.city = city;
		poi.location = location;
		return poi;
	}

	/** True when city is empty or names this place's city, with or without the trailing 市. */
	public boolean inCity(String city) {
		return city == null || city.trim().isEmpty() || this.city.replace("市", "").equals(city.trim().replace("市", ""));
	}

	/** Distance in metres (haversine). */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
