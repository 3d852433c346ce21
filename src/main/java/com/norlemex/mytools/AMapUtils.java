package com.norlemex.mytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

/**
 * Drawing on an AMap: markers, numbered coloured markers, lines, and moving the camera. A marker's
 * title is what the screens read back when it is tapped.
 */
public class AMapUtils {

	/**
	 * Marker colours by index 0 to 5, in the order of the screens' line colours.
	 */
	private static final int[] MARKER_COLORS = { Color.BLUE, Color.GREEN, Color.RED,
			Color.YELLOW, Color.CYAN, Color.MAGENTA };

	/**
	 * True when latitude is within -90..90 and longitude within -180..180.
	 */
	public static boolean LatitudeAndLongItudeIsLegal(double latitude, double longitude) {
		return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
	}

	/**
	 * Adds a default marker at latlng.
	 */
	public static void drawMarker(AMap aMap, String title, String snippet, LatLng latlng) {
		aMap.addMarker(new MarkerOptions().position(latlng).title(title).snippet(snippet)
				.icon(BitmapDescriptorFactory.defaultMarker()));
	}

	/**
	 * Centres the map on latlng, keeping the zoom.
	 */
	public static void CameraMoveTo(AMap aMap, LatLng latlng) {
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
	}

	/**
	 * Adds a marker whose colour tells the type: 1 orange, anything else azure.
	 */
	public static void drawOtherImage(Context context, AMap aMap, LatLng latlng, String title,
			int type) {
		float hue = type == 1 ? BitmapDescriptorFactory.HUE_ORANGE
				: BitmapDescriptorFactory.HUE_AZURE;
		aMap.addMarker(new MarkerOptions().position(latlng).title(title)
				.icon(BitmapDescriptorFactory.defaultMarker(hue)));
	}

	/**
	 * Adds a round marker of colour index color (0 to 5) showing number.
	 */
	public static void drawOtherColorMarker(Context context, AMap aMap, LatLng latlng,
			String title, int color, int number) {
		aMap.addMarker(new MarkerOptions().position(latlng).title(title)
				.icon(numberedIcon(context, color, number)));
	}

	/**
	 * As drawOtherColorMarker, with the title "title,aid,imgId" so a tap can find the record
	 * (aid) and its picture (imgId).
	 */
	public static void drawOtherColorMarkergy(Context context, AMap aMap, LatLng latlng,
			String title, int color, int number, String aid, String imgId) {
		drawOtherColorMarker(context, aMap, latlng, title + "," + aid + "," + imgId, color,
				number);
	}

	/**
	 * Draws a straight line of the given colour from start to end.
	 */
	public static void drawLine(AMap aMap, LatLng start, LatLng end, int color) {
		aMap.addPolyline(new PolylineOptions().add(start, end).color(color).width(5));
	}

	private static BitmapDescriptor numberedIcon(Context context, int color, int number) {
		int size = DisplayUtil.dip2px(context, 24);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(MARKER_COLORS[color]);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("" + number, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2,
				paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
