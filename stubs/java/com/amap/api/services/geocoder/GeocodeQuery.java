// Stand-in for com.amap.api.services.geocoder.GeocodeQuery (AMap's search SDK, not served): an
// address to look up for GeocodeSearch. The city (null in every caller) narrows nothing here,
// as android.location.Geocoder takes none.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
