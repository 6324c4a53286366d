/*
 * Stand-in for the map SDK's reverse-geocoding answer
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the full address and its parts.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city, district, street;
	}

	String address;
	LatLng location;
	AddressComponent detail = new AddressComponent();

	public String getAddress() { return address; }
	public LatLng getLocation() { return location; }
	public AddressComponent getAddressDetail() { return detail; }
}
