/*
 * Stand-in for the map SDK's route planner (com.baidu.mapapi.search.route.RoutePlanSearch). Both
 * ends must lie within reach of the stand-in's known places (PlaceTable), else the answer is
 * RESULT_NOT_FOUND; a transit route must stay in the city asked for (NOT_SUPPORT_BUS_2CITY when
 * its ends lie in two cities). A found route is one line of one step from start to end, as long
 * as the great-circle distance between them, named after the nearest known places. The answer
 * reaches the listener on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
		listener = l;
	}

	/** The error for a route between two points, or null when it can be planned. */
	private static SearchResult.ERRORNO check(PlanNode from, PlanNode to, String city) {
		if (from == null || to == null) return SearchResult.ERRORNO.RESULT_NOT_FOUND;
		PlaceTable.Place a = PlaceTable.nearest(from.location), b = PlaceTable.nearest(to.location);
		if (a == null || b == null) return SearchResult.ERRORNO.RESULT_NOT_FOUND;
		if (city == null) return null;
		if (!a.city.equals(b.city)) return SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY;
		return city.contains(a.shortCity()) ? null : SearchResult.ERRORNO.RESULT_NOT_FOUND;
	}

	private static String step(PlanNode from, PlanNode to, String how) {
		PlaceTable.Place a = PlaceTable.nearest(from.location), b = PlaceTable.nearest(to.location);
		return "从" + a.district + a.street + how + "到" + b.district + b.street;
	}

	private static int metres(PlanNode from, PlanNode to) {
		return (int) Math.round(from.location.distanceTo(to.location));
	}

	public boolean transitSearch(TransitRoutePlanOption o) {
		final TransitRouteResult r = new TransitRouteResult();
		SearchResult.ERRORNO e = check(o.from, o.to, o.city == null ? "" : o.city);
		if (e != null) {
			r.error = e;
		} else {
			LatLng s = o.from.location, t = o.to.location;
			r.lines.add(new TransitRouteLine(s, t, Collections.singletonList(
					new TransitRouteLine.TransitStep(s, t, metres(o.from, o.to), step(o.from, o.to, "乘公交")))));
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetTransitRouteResult(r);
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption o) {
		final DrivingRouteResult r = new DrivingRouteResult();
		SearchResult.ERRORNO e = check(o.from, o.to, null);
		if (e != null) {
			r.error = e;
		} else {
			LatLng s = o.from.location, t = o.to.location;
			r.lines.add(new DrivingRouteLine(s, t, Collections.singletonList(
					new DrivingRouteLine.DrivingStep(s, t, metres(o.from, o.to), step(o.from, o.to, "驾车")))));
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetDrivingRouteResult(r);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption o) {
		final WalkingRouteResult r = new WalkingRouteResult();
		SearchResult.ERRORNO e = check(o.from, o.to, null);
		if (e != null) {
			r.error = e;
		} else {
			LatLng s = o.from.location, t = o.to.location;
			r.lines.add(new WalkingRouteLine(s, t, Collections.singletonList(
					new WalkingRouteLine.WalkingStep(s, t, metres(o.from, o.to), step(o.from, o.to, "步行")))));
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetWalkingRouteResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
