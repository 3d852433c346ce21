// Stand-in for com.amap.api.location.LocationManagerProxy (AMap's old location SDK, not served).
// It hands on to android.location.LocationManager: requestLocationUpdates registers with the
// system location service and passes each fix on as an AMapLocation, so under Robolectric a test
// sets the position with ShadowLocationManager (simulateLocation for the network or gps provider).
// AMap's provider "lbs" (its own mixed locator) is asked of both the network and the gps provider.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private LocationManager locationManager;
	private Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, final AMapLocationListener listener) {
		LocationListener forward = listeners.get(listener);
		if (forward == null) {
			forward = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(location));
				}
			};
			listeners.put(listener, forward);
		}
		if ("lbs".equals(provider)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward);
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, minTime, minDistance, forward);
		} else {
			locationManager.requestLocationUpdates(provider, minTime,
					minDistance, forward);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
	}
}
