/*
 * Stand-in for the map SDK's transit route overlay (com.baidu.mapapi.overlayutil.TransitRouteOverlay):
 * a marker at the route's start, one where each step meets the next, and one at its end; a subclass
 * chooses the start and terminal icons.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine route;

	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(TransitRouteLine line) {
		route = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		List<MarkerOptions> list = new ArrayList<MarkerOptions>();
		if (route == null) return list;
		list.add(new MarkerOptions().position(route.getStarting()).icon(getStartMarker()));
		List<TransitRouteLine.TransitStep> steps = route.getAllStep();
		for (int i = 0; i < steps.size() - 1; i++) list.add(new MarkerOptions().position(steps.get(i).getExit()));
		list.add(new MarkerOptions().position(route.getTerminal()).icon(getTerminalMarker()));
		return list;
	}
}
