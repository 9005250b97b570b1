/*
 * Lets the user pick a point on a Baidu map and returns it to the caller. Each time the map stops
 * moving, its center is reverse-geocoded. After the center pin animates, the result fills
 * province, city, district, address and a display name, preferring the first nearby POI. The
 * search menu opens SearchAddressActivity with request code 11, and the point it returns is
 * reverse-geocoded with isFromSearch set so the screen returns at once. The first location fix
 * centers the map once. The confirm button returns the selection with RESULT_OK.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BMapLocationViewActivity;
import cn.melvirio.beeredenvelope.map.BMapAnimationListener;
import cn.melvirio.beeredenvelope.map.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends BMapLocationViewActivity implements BaiduMap.OnMapStatusChangeListener,
		OnGetGeoCoderResultListener, View.OnClickListener {

	private TextView tv_choose_address;
	private TextView tv_address_name;
	private TextView tv_address;
	private ImageView iv_to_location;
	private ImageView iv_center;

	/**
	 * Created and wired to this listener in initData, and destroyed in onDestroy before the
	 * superclass teardown.
	 */
	public GeoCoder mGeoSearch = null;

	private double latitude;
	private double longitude;
	private BDLocation location;
	/**
	 * Only the first fix moves the map. Later fixes only refresh location, which the locate button
	 * uses.
	 */
	private boolean isFirstLocation = true;
	/**
	 * Set in onActivityResult and consumed by the next reverse-geocode result, which clears it.
	 */
	private boolean isFromSearch;

	/**
	 * These stay empty until the first successful reverse geocode. While city is empty the search
	 * menu does nothing, and while address_name is empty the confirm button does nothing.
	 */
	private String province = "";
	private String city = "";
	private String district = "";
	private String address = "";
	private String address_name = "";

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择地址")
				.setMenuImage(R.drawable.ic_menu_search).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						if (!TextUtils.isEmpty(city)) {
							startActivityForResult(new Intent(mActivity, SearchAddressActivity.class)
									.putExtra("city", city).putExtra("address_name", address_name), 11);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_address);
	}

	@Override
	public void initView() {
		initMap((MapView) findViewById(R.id.mMapView));
		iv_center = (ImageView) findViewById(R.id.iv_center);
		tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		iv_to_location = (ImageView) findViewById(R.id.iv_to_location);

		iv_to_location.setOnClickListener(this);
		tv_choose_address.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	protected void onDestroy() {
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void initMapListener(BaiduMap mBaiduMap) {
		mBaiduMap.setOnMapStatusChangeListener(this);
	}

	/**
	 * 定位成功会调用
	 */
	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		this.location = location;
		if (isFirstLocation) {// 首次定位后移动到当前位置
			// Reuses the locate button's click path, which does nothing while location is null.
			this.onClick(iv_to_location);
			isFirstLocation = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_location:
			if (location != null) {
				toLatLngMap(location.getLatitude(), location.getLongitude());
			}
			break;
		case R.id.tv_choose_address:
			if (!TextUtils.isEmpty(address_name)) {
				final Intent data = new Intent();
				data.putExtra("province", province);
				data.putExtra("city", city);
				data.putExtra("district", district);
				// The "address" extra carries the display name, not the address field.
				data.putExtra("address", address_name);
				data.putExtra("latitude", latitude);
				data.putExtra("longitude", longitude);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	/**
	 * 地图状态改变开始时的回调
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	/**
	 * 地图状态改变的过程中的回调
	 */
	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	/**
	 * 地图状态改变结束后的回调
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (status != null) {
			// status.target is the map's center point, which the fixed center pin marks.
			BMapUtils.searchLatLngToAddress(mGeoSearch, status.target);
		}
	}

	/**
	 * 地理反编码的回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {// 反编码失败的回调
			BMapUtils.showErrorToast(mActivity, result);
		} else {// 反编码成功的回调
			// The fields and labels are updated only when the pin animation ends.
			BMapUtils.startTranslateAnim(iv_center, new BMapAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
					province = addressDetail.province;
					city = addressDetail.city;
					district = addressDetail.district;
					address = result.getAddress();

					// For a search result, the name and coordinates already set from the search
					// screen are kept. Only the region fields and the address are refreshed, and
					// then the screen confirms immediately.
					if (isFromSearch) {
						isFromSearch = false;
						onClick(tv_choose_address);
					} else {
						// The default name is built from the address components. The first POI,
						// when present, overrides the address and the name. Its city replaces the
						// geocoded city only when non-empty, and its coordinates replace those of
						// the result only when present.
						address_name = addressDetail.province + addressDetail.city + addressDetail.district
								+ addressDetail.street + addressDetail.streetNumber;
						LatLng latlng = result.getLocation();
						latitude = latlng.latitude;
						longitude = latlng.longitude;

						List<PoiInfo> poiList = result.getPoiList();
						if (poiList != null && poiList.size() > 0) {
							PoiInfo poi = poiList.get(0);
							if (!TextUtils.isEmpty(poi.city)) {
								city = poi.city;
							}
							address = poi.address;
							address_name = poi.name;
							if (poi.location != null) {
								latitude = poi.location.latitude;
								longitude = poi.location.longitude;
							}
						}
					}
					tv_address.setText(address);
					tv_address_name.setText(address_name);
				}
			});
		}
	}

	/**
	 * 地理编码的回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocoding is not started from this screen's code; this callback only reports
		// failures.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {// 编码失败的回调
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 11 matches the search menu's launch.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
			isFromSearch = true;
			address_name = data.getStringExtra("address");
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);

			LatLng ll = new LatLng(latitude, longitude);
			BMapUtils.searchLatLngToAddress(mGeoSearch, ll);
		}
	}

}
