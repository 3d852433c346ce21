package com.norlemex.maputil;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the map's LatLng and the search service's LatLonPoint.
 */
public class AMapUtil {

	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latlng) {
		return new LatLonPoint(latlng.latitude, latlng.longitude);
	}
}
