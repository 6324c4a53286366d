/*
 * Stand-in for the map SDK's map (com.baidu.mapapi.map.BaiduMap). It keeps what it is given: the
 * markers on it, the camera (centre and zoom, starting at zoom 12 with no centre), the own-position
 * data and the marker-click listener. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(MarkerOptions marker);
	}

	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private MapStatus status = new MapStatus(null, 12f);
	private MyLocationData locationData;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public void addOverlay(MarkerOptions marker) {
		overlays.add(marker);
	}

	public void removeOverlay(MarkerOptions marker) {
		overlays.remove(marker);
	}

	public void clear() {
		overlays.clear();
	}

	public List<MarkerOptions> getOverlays() {
		return new ArrayList<MarkerOptions>(overlays);
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	/** A tap on a marker of this map, handed to the listener. */
	public boolean clickMarker(MarkerOptions marker) {
		return markerClickListener != null && overlays.contains(marker) && markerClickListener.onMarkerClick(marker);
	}
}
