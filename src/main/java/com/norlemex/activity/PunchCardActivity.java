/*
 * Starts AMap location updates on create. On the first good fix it stops them, keeps longitude and
 * latitude as text, and asks for an async reverse geocode whose formatted address fills the
 * editable field. Refresh restarts location from scratch, and OK returns the field's text and the
 * coordinates to the caller. Location is stopped again in onDestroy.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

/**
 * 打卡
 * Finds where the user is, turns the place into an address that the user may edit, and answers
 * the caller with result code 2: "result" the address, "Longitude" and "Latitude" as text.
 */
public class PunchCardActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

	private EditText address;
	private LocationManagerProxy mAMapLocationManager;
	private GeocodeSearch geocoderSearch;
	/**
	 * Longitude and latitude as text; they stay null until the first fix, so OK pressed before one
	 * returns null coordinates.
	 */
	private String jingdu, weidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_punch_card);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.shuaxindingwei).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		address = (EditText) findViewById(R.id.address);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		location();
	}

	/**
	 * 开始定位
	 */
	private void location() {
		// Location starts only while no manager is held, which prevents registering twice.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Uses the "lbs" provider, with updates at most every 2000 ms or 10 m of movement.
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Cleared so the next location() call builds a new manager.
		mAMapLocationManager = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.shuaxindingwei:// 重新定位
			// Stop first, because location() does nothing while a manager is still held.
			stopLocation();
			location();
			break;
		case R.id.btn_ok:
			String result = address.getText().toString().trim();
			// The returned address is whatever the user left in the field, which may differ from
			// the geocoded text.
			if (result.equals("")) {
				Utils.showMessage(this, getResources().getString(R.string.AddressNotNull));
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.putExtra("Longitude", jingdu);
			intent.putExtra("Latitude", weidu);
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only fixes with error code 0 are used; stopping before the geocode means each start
		// yields one fix.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			// 只取一次位置
			stopLocation();
			jingdu = "" + aLocation.getLongitude();
			weidu = "" + aLocation.getLatitude();
			// LatLonPoint takes latitude first; 200 is the search radius around the point.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aLocation.getLatitude(),
					aLocation.getLongitude()), 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);// 逆地理编码
		}
	}

	/**
	 * Empty callbacks that the listener interfaces require; only the AMapLocation variant is used.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On any other result a message is shown and the field keeps its current text.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			address.setText(result.getRegeocodeAddress().getFormatAddress());
		} else {
			Utils.showMessage(this, getResources().getString(R.string.no_result));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
}
