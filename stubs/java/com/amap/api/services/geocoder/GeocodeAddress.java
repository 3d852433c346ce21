// Stand-in for com.amap.api.services.geocoder.GeocodeAddress (AMap's search SDK, not served): one
// match of an address lookup, made by GeocodeSearch from an android.location.Address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private LatLonPoint latLonPoint;
	private String formatAddress;
	private String city;

	public GeocodeAddress(LatLonPoint latLonPoint, String formatAddress, String city) {
		this.latLonPoint = latLonPoint;
		this.formatAddress = formatAddress;
		this.city = city;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
