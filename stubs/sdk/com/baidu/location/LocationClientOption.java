/*
 * Stand-in for the location SDK's options (com.baidu.location.LocationClientOption): whether GPS
 * may be used, the coordinate type asked for, and the scan span in ms (under 1000: one fix only).
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean open) { openGps = open; }
	/**
	 * The type is stored but nothing here reads it, so fixes keep the platform's coordinates; the
	 * SDK instead returns them converted to the type asked for.
	 */
	public void setCoorType(String type) { coorType = type; }
	public void setScanSpan(int span) { scanSpan = span; }
}
