/*
 * Stand-in for the map SDK's initializer (com.baidu.mapapi.SDKInitializer): remembers the
 * application context the map, geocoder and route planner stand-ins work in.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static boolean isInitialized() {
		return context != null;
	}
}
