/*
 * Stand-in for the map SDK's driving route (com.baidu.mapapi.search.route.DrivingRouteLine).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
		DrivingStep(LatLng entrance, LatLng exit, int distance, String instructions) {
			super(entrance, exit, distance, instructions);
		}
	}

	DrivingRouteLine(LatLng starting, LatLng terminal, List<DrivingStep> steps) {
		super(starting, terminal, steps);
	}
}
