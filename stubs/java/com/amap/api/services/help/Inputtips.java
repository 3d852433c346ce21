// Stand-in for com.amap.api.services.help.Inputtips (AMap's search SDK, not served): address
// suggestions for typed text. It hands on to android.location.Geocoder (up to 10 matches, each a
// Tip named by its address lines joined by spaces, or its feature name when it has none). The
// listener is called on the main thread with code 0 and the tips, or with code 27, AMap's
// network error, and an empty list when the geocoder is missing or fails. The city (null in
// every caller) narrows nothing, as Geocoder takes none.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private static final int CODE_OK = 0;
	private static final int CODE_NETWORK_ERROR = 27;

	private Geocoder geocoder;
	private InputtipsListener listener;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsListener listener) {
		this.geocoder = new Geocoder(context);
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		if (!Geocoder.isPresent()) {
			deliver(new ArrayList<Tip>(), CODE_NETWORK_ERROR);
			return;
		}
		geocoder.getFromLocationName(keyword, 10, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				List<Tip> tips = new ArrayList<Tip>();
				for (Address a : addresses) {
					tips.add(new Tip(name(a)));
				}
				deliver(tips, CODE_OK);
			}

			@Override
			public void onError(String errorMessage) {
				deliver(new ArrayList<Tip>(), CODE_NETWORK_ERROR);
			}
		});
	}

	private static String name(Address a) {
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

	private void deliver(final List<Tip> tips, final int rCode) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, rCode);
			}
		});
	}
}
