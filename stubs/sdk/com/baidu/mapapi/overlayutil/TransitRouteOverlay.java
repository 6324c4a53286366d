/*
 * Stand-in for the map SDK's transit route overlay (com.baidu.mapapi.overlayutil.TransitRouteOverlay):
 * the route's markers as RouteOverlay puts them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {
	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}
}
