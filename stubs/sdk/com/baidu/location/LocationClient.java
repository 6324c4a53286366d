/*
 * Stand-in for the location SDK's client (com.baidu.location.LocationClient). It hands on to the
 * platform: each fix is the LocationManager's last known location (GPS when the option opens it,
 * else the network provider; the newer of the two), or null when there is none or location is
 * not permitted. The first fix reaches the registered listeners on the main thread after start(),
 * then one every scan span until stop(). Coordinates are passed on as the platform gives them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			BDLocation fix = lastKnown();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) this.option = option;
	}

	public void start() {
		if (started) return;
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) return null;
		Location best = null;
		String[] providers = option.openGps
				? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
				: new String[]{LocationManager.NETWORK_PROVIDER};
		for (String p : providers) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			} catch (SecurityException e) {
				// not permitted: no fix from this provider
			} catch (IllegalArgumentException e) {
				// provider absent on this device
			}
		}
		return best == null ? null : new BDLocation(best);
	}
}
