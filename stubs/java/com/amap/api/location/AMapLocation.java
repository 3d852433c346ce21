// Stand-in for com.amap.api.location.AMapLocation (AMap's old location SDK, not served): a fix
// handed to AMapLocationListener. It is an android.location.Location copied from the fix that
// android.location.LocationManager delivered (see LocationManagerProxy).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapException;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** What went wrong with this fix: a fix from LocationManager always has error code 0. */
	public AMapException getAMapException() {
		return new AMapException();
	}
}
