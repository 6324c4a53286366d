/*
 * Stand-in for the map SDK's transit route (com.baidu.mapapi.search.route.TransitRouteLine).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
		TransitStep(LatLng entrance, LatLng exit, int distance, String instructions) {
			super(entrance, exit, distance, instructions);
		}
	}

	TransitRouteLine(LatLng starting, LatLng terminal, List<TransitStep> steps) {
		super(starting, terminal, steps);
	}
}
