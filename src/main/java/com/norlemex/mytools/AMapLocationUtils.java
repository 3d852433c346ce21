package com.norlemex.mytools;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Starts locating as soon as it is made (on a thread with a Looper, e.g. the main thread) and keeps
 * the latest fix. setOnAMapLocationClistener hands that fix to the listener at once, null until a
 * first fix has come, so callers ask again until they get one, then call stopLocation.
 */
public class AMapLocationUtils implements AMapLocationListener {

	/**
	 * Gets the latest fix, or null when there is none yet.
	 */
	public interface getAMapLocation {
		void getAMapLocation(AMapLocation aMapLocation);
	}

	/**
	 * AMap's own mixed network and GPS provider.
	 */
	private static final String PROVIDER = "lbs";

	private LocationManagerProxy locationManagerProxy;
	private volatile AMapLocation aMapLocation;

	public AMapLocationUtils(Context context) {
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		locationManagerProxy.requestLocationUpdates(PROVIDER, 2000, 10, this);
	}

	/**
	 * Calls listener with the latest fix (null before the first one), on the caller's thread.
	 */
	public void setOnAMapLocationClistener(getAMapLocation listener) {
		listener.getAMapLocation(aMapLocation);
	}

	/**
	 * Stops the updates; the last fix stays.
	 */
	public void stopLocation() {
		locationManagerProxy.removeUpdates(this);
		locationManagerProxy.destory();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			aMapLocation = location;
		}
	}

	/**
	 * The proxy delivers each fix through onLocationChanged(AMapLocation) above.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
}
