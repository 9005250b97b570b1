// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder, answering from PlaceTable.
// geocode: the first place in the city whose name, street address or district contains the address.
// reverseGeoCode: the address parts of the nearest place (none within 100 km = RESULT_NOT_FOUND) and, as
// POIs, the places within 1 km, nearest first. Answers reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike the SDK's GeoCoder, which asks Baidu's online geocoding service, this stub looks the
	 * address up only in PlaceTable.PLACES, so any address outside that table gives
	 * RESULT_NOT_FOUND.
	 */
	public boolean geocode(GeoCodeOption option) {
		if (option == null) {
			return false;
		}
		final GeoCodeResult result = new GeoCodeResult();
		result.mAddress = option.mAddress;
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		String address = option.mAddress == null ? "" : option.mAddress.trim();
		for (PlaceTable place : PlaceTable.PLACES) {
			if (!address.isEmpty() && place.inCity(option.mCity) && (place.name.contains(address)
					|| place.address().contains(address) || place.district.contains(address))) {
				result.mLocation = place.location;
				result.error = SearchResult.ERRORNO.NO_ERROR;
				break;
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/**
	 * Reverse geocoding also reads only PlaceTable rather than Baidu's online service, so a point
	 * more than 100 km from every table entry gets no address.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.mLocation == null) {
			return false;
		}
		final LatLng point = option.mLocation;
		List<PlaceTable> places = new ArrayList<>(PlaceTable.PLACES);
		Collections.sort(places, new Comparator<PlaceTable>() {
			@Override
			public int compare(PlaceTable a, PlaceTable b) {
				return Double.compare(PlaceTable.distance(point, a.location), PlaceTable.distance(point, b.location));
			}
		});
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.mLocation = point;
		PlaceTable nearest = places.get(0);
		if (PlaceTable.distance(point, nearest.location) > 100000) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.district;
			detail.street = nearest.street;
			detail.streetNumber = nearest.streetNumber;
			result.mAddressDetail = detail;
			result.mAddress = nearest.province + nearest.city + nearest.district + nearest.address();
			result.mPoiList = new ArrayList<>();
			for (PlaceTable place : places) {
				if (PlaceTable.distance(point, place.location) <= 1000) {
					result.mPoiList.add(place.toPoiInfo());
				}
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
