// Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap's search SDK, not served). It
// hands on to android.location.Geocoder: getFromLocationAsyn turns a point into an address and
// getFromLocationNameAsyn an address into points. The listener is called on the main thread
// with code 0 and the result (an empty result when nothing was found), or with code 27, AMap's
// network error, and a null result when the geocoder is missing or fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** Coordinate type of AMap's own (GCJ-02) coordinates. */
	public static final String AMAP = "autonavi";
	private static final int CODE_OK = 0;
	private static final int CODE_NETWORK_ERROR = 27;

	private Geocoder geocoder;
	private OnGeocodeSearchListener listener;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		if (!Geocoder.isPresent()) {
			deliverRegeocode(null, CODE_NETWORK_ERROR);
			return;
		}
		LatLonPoint point = query.getPoint();
		geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						RegeocodeAddress address = null;
						if (!addresses.isEmpty()) {
							Address a = addresses.get(0);
							address = new RegeocodeAddress(formatAddress(a), a.getLocality());
						}
						deliverRegeocode(new RegeocodeResult(query, address), CODE_OK);
					}

					@Override
					public void onError(String errorMessage) {
						deliverRegeocode(null, CODE_NETWORK_ERROR);
					}
				});
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		if (!Geocoder.isPresent()) {
			deliverGeocode(null, CODE_NETWORK_ERROR);
			return;
		}
		geocoder.getFromLocationName(query.getLocationName(), 10,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
						for (Address a : addresses) {
							list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a
									.getLongitude()), formatAddress(a), a.getLocality()));
						}
						deliverGeocode(new GeocodeResult(list), CODE_OK);
					}

					@Override
					public void onError(String errorMessage) {
						deliverGeocode(null, CODE_NETWORK_ERROR);
					}
				});
	}

	/** The address lines joined by spaces, or the feature name when there are none. */
	private static String formatAddress(Address a) {
		if (a.getMaxAddressLineIndex() < 0) {
			return a.getFeatureName();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(a.getAddressLine(i));
		}
		return sb.toString();
	}

	private void deliverRegeocode(final RegeocodeResult result, final int rCode) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, rCode);
				}
			}
		});
	}

	private void deliverGeocode(final GeocodeResult result, final int rCode) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, rCode);
				}
			}
		});
	}
}
