/*
 * Stand-in for the map SDK's walking route overlay (com.baidu.mapapi.overlayutil.WalkingRouteOverlay):
 * the route's markers as RouteOverlay puts them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
