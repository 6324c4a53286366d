/*
 * Stand-in for the map SDK's coordinate (com.baidu.mapapi.model.LatLng), in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Great-circle distance to another point, in metres. */
	public double distanceTo(LatLng o) {
		double r = 6371000d, p1 = Math.toRadians(latitude), p2 = Math.toRadians(o.latitude);
		double dp = p2 - p1, dl = Math.toRadians(o.longitude - longitude);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.asin(Math.min(1d, Math.sqrt(a)));
	}

	@Override
	public String toString() {
		return "LatLng(" + latitude + ", " + longitude + ")";
	}
}
