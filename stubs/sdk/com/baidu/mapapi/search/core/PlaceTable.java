/*
 * Part of the map SDK stand-in: the small table of known places the geocoder and the route
 * planner answer from (no online service). Each place is a city, a district and a street address
 * with its coordinates.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PlaceTable {
	public static class Place {
		public final String city, district, street;
		public final LatLng location;

		Place(String city, String district, String street, double lat, double lng) {
			this.city = city;
			this.district = district;
			this.street = street;
			this.location = new LatLng(lat, lng);
		}

		public String address() {
			return city + district + street;
		}

		/** The city name without its "市" suffix, as people write it. */
		public String shortCity() {
			return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
		}
	}

	/** Places farther than this from every known place are not found. */
	public static final double REACH_METRES = 30000;

	private static final Place[] PLACES = {
		new Place("上海市", "黄浦区", "人民大道200号", 31.230416, 121.473701),
		new Place("上海市", "浦东新区", "世纪大道100号", 31.239703, 121.507262),
		new Place("上海市", "徐汇区", "漕溪北路398号", 31.191248, 121.437013),
		new Place("上海市", "静安区", "南京西路1266号", 31.228651, 121.454810),
		new Place("北京市", "海淀区", "中关村大街1号", 39.983614, 116.316428),
		new Place("北京市", "朝阳区", "建国路88号", 39.908721, 116.473694),
	};

	/**
	 * The place whose address the given one names: the city and then the district may lead the
	 * street or be left out; the city given must name the place's city.
	 */
	public static Place find(String city, String address) {
		if (address == null) return null;
		for (Place p : PLACES) {
			if (city != null && !city.contains(p.shortCity())) continue;
			String a = address.replace(" ", "");
			a = a.startsWith(p.city) ? a.substring(p.city.length()) : a.startsWith(p.shortCity()) ? a.substring(p.shortCity().length()) : a;
			a = a.startsWith(p.district) ? a.substring(p.district.length()) : a;
			if (a.equals(p.street)) return p;
		}
		return null;
	}

	/** The known place nearest to a point, if one lies within reach. */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestD = REACH_METRES;
		if (point == null) return null;
		for (Place p : PLACES) {
			double d = p.location.distanceTo(point);
			if (d <= bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}
}
