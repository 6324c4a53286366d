/*
 * Stand-in for the location SDK's fix (com.baidu.location.BDLocation): the position, accuracy
 * radius and time of one fix, taken from the platform's android.location.Location.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final long time;

	BDLocation(android.location.Location l) {
		latitude = l.getLatitude();
		longitude = l.getLongitude();
		radius = l.hasAccuracy() ? l.getAccuracy() : 0f;
		time = l.getTime();
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public long getTime() { return time; }
}
