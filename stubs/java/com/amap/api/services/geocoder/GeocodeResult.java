// Stand-in for com.amap.api.services.geocoder.GeocodeResult (AMap's search SDK, not served): the
// matches of an address lookup, passed to OnGeocodeSearchListener.onGeocodeSearched.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private List<GeocodeAddress> geocodeAddressList;

	public GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
