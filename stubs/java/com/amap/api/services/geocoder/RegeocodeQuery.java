// Stand-in for com.amap.api.services.geocoder.RegeocodeQuery (AMap's search SDK, not served): a
// point to turn into an address, for GeocodeSearch. The radius in metres and the coordinate
// type (GeocodeSearch.AMAP) have no counterpart in android.location.Geocoder and are not kept.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
