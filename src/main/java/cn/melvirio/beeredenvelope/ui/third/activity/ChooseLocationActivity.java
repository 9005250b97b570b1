/*
 * Lets the user pick a map location and a publishing scope, then returns scope, province, city,
 * district, address name and coordinates as the activity result. Whenever a pan or zoom of the
 * Baidu map finishes, the new center is reverse-geocoded, and onGetReverseGeoCodeResult fills the
 * shared address and coordinate fields and the address label. Choosing an area in the wheel dialog
 * forward-geocodes it and animates the map there, so a reverse-geocode of the new center follows
 * once the move ends. The confirm views return the shared fields only when a scope and an address
 * name are set. A map tap sets isClicked, so the next successful reverse-geocode result is
 * returned at once.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BMapLocationViewActivity;
import cn.melvirio.beeredenvelope.dialog.AreaWheelDialog2;
import cn.melvirio.beeredenvelope.map.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class ChooseLocationActivity extends BMapLocationViewActivity implements
		BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		AreaWheelDialog2.OnGetAddressAreaListener {

	/**
	 * The two groups together hold scopes 1 to 3 and 4 to 7, and onCheckedChanged clears the other
	 * group, so at most one button across both groups stays checked.
	 */
	private RadioGroup group_scope1, group_scope2;
	private RadioButton btn_scope1, btn_scope2, btn_scope3, btn_scope4,
			btn_scope5, btn_scope6, btn_scope7;
	private TextView tv_location_center, tv_address, tv_choose_location;
	private View location_center;
	private LinearLayout ll_1, ll_2;

	/**
	 * Read from the "type" extra, -1 when absent; only 1 changes the screen, in initView.
	 */
	private int type;
	/**
	 * 0 means no scope chosen and blocks confirming; otherwise 1 to 7, taken from the checked
	 * button.
	 */
	private int scope;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("选择位置")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_location);
	}

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", -1);
	}

	@Override
	public void initView() {
		MapView mMapView = (MapView) findViewById(R.id.mMapView);
		initMap(mMapView);

		tv_address = (TextView) findViewById(R.id.tv_address);
		group_scope1 = (RadioGroup) findViewById(R.id.group_scope1);
		btn_scope1 = (RadioButton) findViewById(R.id.btn_scope1);
		btn_scope2 = (RadioButton) findViewById(R.id.btn_scope2);
		btn_scope3 = (RadioButton) findViewById(R.id.btn_scope3);
		group_scope2 = (RadioGroup) findViewById(R.id.group_scope2);
		btn_scope4 = (RadioButton) findViewById(R.id.btn_scope4);
		btn_scope5 = (RadioButton) findViewById(R.id.btn_scope5);
		btn_scope6 = (RadioButton) findViewById(R.id.btn_scope6);
		btn_scope7 = (RadioButton) findViewById(R.id.btn_scope7);
		tv_choose_location = (TextView) findViewById(R.id.tv_choose_location);
		location_center = findViewById(R.id.location_center);

		btn_scope1.setOnCheckedChangeListener(this);
		btn_scope2.setOnCheckedChangeListener(this);
		btn_scope3.setOnCheckedChangeListener(this);
		btn_scope4.setOnCheckedChangeListener(this);
		btn_scope5.setOnCheckedChangeListener(this);
		btn_scope6.setOnCheckedChangeListener(this);
		btn_scope7.setOnCheckedChangeListener(this);

		tv_address.setOnClickListener(this);
		tv_choose_location.setOnClickListener(this);
		location_center.setOnClickListener(this);

		// The listeners are attached above, so this check runs onCheckedChanged and scope starts
		// at 7 rather than 0.
		btn_scope7.setChecked(true);

		tv_location_center = (TextView) findViewById(R.id.tv_location_center);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);

		// Hiding the rows does not reset scope, so with type 1 the result still carries the 7 set
		// above.
		if (type == 1) {// 广告
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			tv_location_center.setText("广告发这里");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so clearing the other group never resets scope. For example,
		// checking btn_scope2 while btn_scope5 is checked sets scope to 2; the uncheck of
		// btn_scope5 then changes nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_scope1:
				scope = 1;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope2:
				scope = 2;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope3:
				scope = 3;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope4:
				scope = 4;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope5:
				scope = 5;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope6:
				scope = 6;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope7:
				scope = 7;
				group_scope1.clearCheck();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			// Built on the first tap and reused afterwards; its area result arrives in
			// onGetAddressArea.
			if (dialogArea == null) {
				dialogArea = new AreaWheelDialog2(mActivity);
				dialogArea.setOnAddressAreaListener(this);
			}
			dialogArea.showDialog();
			break;
		case R.id.tv_choose_location:
		case R.id.location_center:
			// The scope check comes first, so with neither set only the scope toast appears. The
			// extras match those sent after a map tap in onGetReverseGeoCodeResult.
			if (scope == 0) {
				AtyUtils.showShort(mActivity, "请选择发布范围", false);
			} else if (TextUtils.isEmpty(address_name)) {
				AtyUtils.showShort(mActivity, "请选择发布位置", false);
			} else {
				Intent intent = new Intent();
				intent.putExtra("scope", scope);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				intent.putExtra("address", address_name);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	// 地图
	public GeoCoder mGeoSearch = null;

	@Override
	public void initData() {
		// Created only once, and both forward and reverse geocode results are routed to this
		// activity's callbacks.
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	protected void onDestroy() {
		// Released before the superclass teardown, and only if initData created it.
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void initMapListener(BaiduMap mBaiduMap) {
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapClickListener(this);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
	}

	/**
	 * Only the first location fix moves the camera, so later fixes do not pull the map away from
	 * where the user has panned; every fix is still stored in location.
	 */
	private boolean isFirstLocation = true;
	private BDLocation location;

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		this.location = location;
		if (isFirstLocation) {
			// Zoom 16 is the same level used after an area is geocoded in onGetGeoCodeResult.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(location.getLatitude(), location
							.getLongitude()), 16));
			isFirstLocation = false;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Each finished move reverse-geocodes the new map center; the answer arrives in
		// onGetReverseGeoCodeResult.
		if (status != null) {
			LatLng p = status.target;
			BMapUtils.searchLatLngToAddress(mGeoSearch, p);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a missing or failed result the previous address fields and label are kept.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
			return;
		}
		// The fields are first filled from the address components, with address_name built from
		// province, city, district, street and street number. The first POI then overrides them.
		ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
		province = detail.province;// 省
		city = detail.city;// 市
		district = detail.district;// 区县
		address = result.getAddress();// 地址
		address_name = detail.province + detail.city + detail.district
				+ detail.street + detail.streetNumber;// 具体地址名字
		LatLng latlng = result.getLocation();// 经纬度
		latitude = latlng.latitude;
		longitude = latlng.longitude;
		List<PoiInfo> poiList = result.getPoiList();// 兴趣点列表
		if (poiList != null && poiList.size() > 0) {
			// 默认显示第一个信息
			PoiInfo poi = poiList.get(0);
			// An empty POI city keeps the city from the address components; a POI without a
			// location keeps the geocoded coordinates.
			if (!TextUtils.isEmpty(poi.city)) {
				city = poi.city;
			}
			address = poi.address;// 地址
			address_name = poi.name;// 具体地址名字
			if (poi.location != null) {
				latitude = poi.location.latitude;
				longitude = poi.location.longitude;
			}
		}
		tv_address.setText(address_name);
		// Reached only after a map tap; the flag is reset before returning. Unlike the confirm
		// views, this path does not check scope or address_name.
		if (isClicked) {
			isClicked = false;
			Intent intent = new Intent();
			intent.putExtra("scope", scope);
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("district", district);
			intent.putExtra("address", address_name);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The empty defaults make TextUtils.isEmpty(address_name) in onClick block confirming until a
	 * reverse-geocode succeeds; the coordinates stay 0.0 until then.
	 */
	private String province = "";
	private String city = "";
	private String district = "";
	private String address = "";
	private String address_name = "";
	private double latitude;
	private double longitude;

	private AreaWheelDialog2 dialogArea;

	@Override
	public void onGetAddressArea(String provinceId, String cityId,
			String districtId, String provinceName, String cityName,
			String districtName) {
		// These are overwritten again when the map moves to the geocoded point and the center is
		// reverse-geocoded.
		this.province = provinceName; // 省
		this.city = cityName; // 市
		this.district = districtName; // 区县
		BMapUtils.searchAddressToLatLng(mGeoSearch, city, district);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only the coordinates are taken here; the address fields are refreshed by the
		// reverse-geocode that follows the camera move.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
			return;
		}
		LatLng latlng = result.getLocation();// 经纬度
		latitude = latlng.latitude;
		longitude = latlng.longitude;
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newLatLngZoom(new LatLng(latitude, longitude), 16));
	}

	private boolean isClicked;

	@Override
	public void onMapClick(LatLng latLng) {
		// Consumed by the next successful reverse-geocode result, which then finishes with that
		// point.
		isClicked = true;
		BMapUtils.searchLatLngToAddress(mGeoSearch, latLng);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker with z-index -3 acts as the confirm view, with the same scope and address
		// checks; other markers return false.
		if (marker.getZIndex() == -3) {
			onClick(tv_choose_location);
			return true;
		}
		return false;
	}

}
