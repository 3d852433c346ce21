// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap's search SDK, not served):
// the address found for a point, made by GeocodeSearch from an android.location.Address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private String formatAddress;
	private String city;

	public RegeocodeAddress(String formatAddress, String city) {
		this.formatAddress = formatAddress;
		this.city = city;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
