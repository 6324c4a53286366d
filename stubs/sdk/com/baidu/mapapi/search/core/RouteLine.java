/*
 * Stand-in for the map SDK's route (com.baidu.mapapi.search.core.RouteLine): start and end points,
 * the total length in metres and the steps.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final LatLng starting, terminal;
	private final List<T> steps;
	private int distance;

	protected RouteLine(LatLng starting, LatLng terminal, List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = new ArrayList<T>(steps);
		for (T s : steps) distance += s.getDistance();
	}

	public int getDistance() { return distance; }
	public List<T> getAllStep() { return steps; }
	public LatLng getStarting() { return starting; }
	public LatLng getTerminal() { return terminal; }
}
