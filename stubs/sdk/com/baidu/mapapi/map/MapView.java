/*
 * Stand-in for the map SDK's view (com.baidu.mapapi.map.MapView): a plain View holding one map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	private boolean paused;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() { paused = true; }
	public void onResume() { paused = false; }
	public void onDestroy() { map.clear(); }
	public boolean isPaused() { return paused; }
}
