/*
 * What the stand-ins for the map SDK's route overlays (DrivingRouteOverlay, TransitRouteOverlay,
 * WalkingRouteOverlay in com.baidu.mapapi.overlayutil) share: a marker at the route's start, one
 * where each step meets the next, and one at its end; a subclass chooses the start and terminal icons.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {
	private L route;

	RouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(L line) {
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
		List<? extends RouteStep> steps = route.getAllStep();
		for (int i = 0; i < steps.size() - 1; i++) list.add(new MarkerOptions().position(steps.get(i).getExit()));
		list.add(new MarkerOptions().position(route.getTerminal()).icon(getTerminalMarker()));
		return list;
	}
}
