/*
 * Stand-in for the map SDK's route planner listener
 * (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener).
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetTransitRouteResult(TransitRouteResult result);
	void onGetDrivingRouteResult(DrivingRouteResult result);
	void onGetWalkingRouteResult(WalkingRouteResult result);
}
