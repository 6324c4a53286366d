/*
 * Stand-in for the map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder). It answers from
 * the stand-in's table of known places (PlaceTable), through the listener on the main thread, as
 * the online service would: an address it doesn't know, or a point far from every known place,
 * gives RESULT_NOT_FOUND. A reverse answer names the nearest known place.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
		listener = l;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null) return false;
		final GeoCodeResult r = new GeoCodeResult();
		PlaceTable.Place p = PlaceTable.find(option.city, option.address);
		if (p == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.location = p.location;
			r.address = p.address();
		}
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) listener.onGetGeoCodeResult(r);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null) return false;
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		PlaceTable.Place p = PlaceTable.nearest(option.location);
		if (p == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.address = p.address();
			r.location = option.location;
			r.detail.city = p.city;
			r.detail.district = p.district;
			r.detail.street = p.street;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
