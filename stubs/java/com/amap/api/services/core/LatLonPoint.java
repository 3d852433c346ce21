// Stand-in for com.amap.api.services.core.LatLonPoint (AMap's search SDK, not served): a latitude
// and longitude pair used by the geocoding stand-ins. The app prints it into its messages, so
// toString gives "latitude,longitude".
package com.amap.api.services.core;

public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
