/*
 * Stand-in for the map SDK's overlay helper base (com.baidu.mapapi.overlayutil.OverlayManager):
 * puts a set of markers on a map, takes them off, and fits the camera to them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<MarkerOptions> added = new ArrayList<MarkerOptions>();

	protected OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public abstract List<MarkerOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (MarkerOptions m : getOverlayOptions()) {
			map.addOverlay(m);
			added.add(m);
		}
	}

	public final void removeFromMap() {
		for (MarkerOptions m : added) map.removeOverlay(m);
		added.clear();
	}

	/** Centres the camera on the markers and zooms so that their span fits (zoom 3 to 19). */
	public void zoomToSpan() {
		if (added.isEmpty()) return;
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (MarkerOptions m : added) {
			LatLng p = m.getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// The SDK fits the camera to the markers' bounds. Here the zoom is floor(log2(360 / span
		// in degrees)) instead, so a 0.05° span gives floor(log2 7200) = 12, and a lone marker
		// (span 0) gives 19.
		float zoom = span <= 0 ? 19f : (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
	}

	@Override
	public boolean onMarkerClick(MarkerOptions marker) {
		return added.contains(marker);
	}
}
