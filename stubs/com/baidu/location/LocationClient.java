package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (named in the README). It hands on Android's
 * LocationManager: start() and requestLocation() deliver ONE BDLocation to the registered
 * listeners on the main thread, from the last known fix of the GPS provider, else the network
 * provider. Without a fix, or without the location permission, the fix is 0,0.
 */
public final class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is stored but never read, so no repeated fixes come at the scan span as with
	 * Baidu's client.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started, 6 when one is already pending. */
	public int requestLocation() {
		// Here 6 means a fix is still queued; Baidu returns 6 for too-frequent requests, and 2
		// without a listener, which is never checked here.
		if (!started) {
			return 1;
		}
		if (pending) {
			return 6;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location = lastKnownLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (fix != null) {
				return new BDLocation(fix.getLatitude(), fix.getLongitude());
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return new BDLocation(0, 0);
	}
}
