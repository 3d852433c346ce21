// Stand-in for com.amap.api.services.geocoder.RegeocodeResult (AMap's search SDK, not served): the
// query and the address found for it, passed to OnGeocodeSearchListener.onRegeocodeSearched.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeQuery query;
	private RegeocodeAddress regeocodeAddress;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress regeocodeAddress) {
		this.query = query;
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
