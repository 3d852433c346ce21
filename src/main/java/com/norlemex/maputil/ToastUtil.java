package com.norlemex.maputil;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the map screens: a string resource or a text.
 */
public class ToastUtil {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
