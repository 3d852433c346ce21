package com.norlemex.activity;

import android.util.Log;

/**
 * Debug log of the screens of this package.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
