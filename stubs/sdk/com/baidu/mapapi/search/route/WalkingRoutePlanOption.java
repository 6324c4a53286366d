/*
 * Stand-in for the map SDK's walking route query (com.baidu.mapapi.search.route.WalkingRoutePlanOption).
 */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
	PlanNode from, to;

	public WalkingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
	public WalkingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
