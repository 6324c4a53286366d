/*
 * Stand-in for the map SDK's driving route overlay (com.baidu.mapapi.overlayutil.DrivingRouteOverlay):
 * the route's markers as RouteOverlay puts them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {
	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
