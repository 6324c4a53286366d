/*
 * Stand-in for the map SDK's route step (com.baidu.mapapi.search.core.RouteStep): one leg with
 * its length in metres, its ends and its instruction text.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private final int distance;
	private final String instructions;
	private final LatLng entrance, exit;

	protected RouteStep(LatLng entrance, LatLng exit, int distance, String instructions) {
		this.entrance = entrance;
		this.exit = exit;
		this.distance = distance;
		this.instructions = instructions;
	}

	public int getDistance() { return distance; }
	public String getInstructions() { return instructions; }
	public LatLng getEntrance() { return entrance; }
	public LatLng getExit() { return exit; }
}
