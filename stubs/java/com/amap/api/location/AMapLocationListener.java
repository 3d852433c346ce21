// Stand-in for com.amap.api.location.AMapLocationListener (AMap's old location SDK, not served):
// an android.location.LocationListener that also gets each fix as an AMapLocation, called by
// LocationManagerProxy on the thread that asked for updates.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
