/*
 * Centres an AMap on the device's position once and remembers the coordinates. dingwei starts a
 * background thread that, every 200 ms until a fix arrives, registers a location callback on its
 * AMapLocationUtils. The first non-null location is stored in two static fields, the camera is
 * animated there, the loop flag is cleared and location updates are stopped. jingdu() and weidu()
 * return the stored longitude and latitude, both 0 until a fix arrives.
 */
package com.norlemex.factory;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.norlemex.mytools.AMapLocationUtils;

public class LocateDingwei {
	private AMap aMap;
	private Context context;
	/**
	 * Longitude of the last fix, shared by all callers because it is static.
	 */
	static double jingdu=0;
	static double weidu = 0;
	
	public static void dingwei(Context context,final AMap aMap){
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(context);
		// A one-element array lets the anonymous callback clear the flag that the loop reads.
		final boolean isRun[]={true};
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun[0]) {
					try {
						// An interrupted sleep is ignored and the loop keeps going.
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
					aMapLocationUtils.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
						@Override
						public void getAMapLocation(AMapLocation aMapLocation) {
							if (aMapLocation != null) {
								jingdu = aMapLocation.getLongitude();
								weidu = aMapLocation.getLatitude();
								// LatLng takes latitude first, so weidu comes before jingdu.
								aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
										weidu, jingdu)));
								// Clearing the flag ends the loop after its current pass.
								isRun[0]=false;
								aMapLocationUtils.stopLocation();
							}
						}
					});
				}
			}
		}).start();
	}
	
	public static double jingdu(){
		return jingdu;
	}
	public static double weidu(){
		return weidu;
	}

}
