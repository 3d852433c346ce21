// Stand-in for com.amap.api.location.core.AMapException (AMap's old location SDK, not served):
// what went wrong with a fix. The fixes handed on from android.location.LocationManager are real
// fixes, so the error code is always 0 (none).
package com.amap.api.location.core;

public class AMapException extends Exception {

	public int getErrorCode() {
		return 0;
	}
}
