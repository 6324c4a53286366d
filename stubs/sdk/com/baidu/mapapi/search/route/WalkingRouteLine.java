/*
 * Stand-in for the map SDK's walking route (com.baidu.mapapi.search.route.WalkingRouteLine).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
		WalkingStep(LatLng entrance, LatLng exit, int distance, String instructions) {
			super(entrance, exit, distance, instructions);
		}
	}

	WalkingRouteLine(LatLng starting, LatLng terminal, List<WalkingStep> steps) {
		super(starting, terminal, steps);
	}
}
