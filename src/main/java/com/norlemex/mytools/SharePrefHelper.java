/*
 * Reads and writes typed values in one named, private SharedPreferences file. Each call looks the
 * file up again by name. A getter returns a default when the key is missing: "", 0, false or -1.
 * Reading a key with a getter of a different type than the one it was stored with throws
 * ClassCastException.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefHelper {
	private Context context;
	private String sName;

	public SharePrefHelper(Context context, String sName) {
		this.context = context;
		this.sName = sName;
	}

	public String getSharePre(String sKey) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		// A missing key and a stored empty string both return "". Use isContains to tell them
		// apart.
		return s.getString(sKey, "");
	}

	public float getSharePreFloat(String sKey) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		return s.getFloat(sKey, 0);
	}

	public  boolean getSharePreBoolean(String key) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		return s.getBoolean(key, false);
	}

	public int getSharePreInt(String sKey) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		// The default of -1 cannot be told apart from a stored -1 without isContains.
		return s.getInt(sKey, -1);
	}

	public boolean setSharePre(String sKey, String sValue) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putString(sKey, sValue);
		// commit writes to disk synchronously and returns true only if the write succeeded. That
		// result is passed back to the caller.
		return editor.commit();
	}

	public boolean setSharePre(String sKey, boolean sValue) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(sKey, sValue);
		return editor.commit();
	}

	public boolean setSharePre(String sKey, float sValue) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putFloat(sKey, sValue);
		return editor.commit();
	}

	public boolean setSharePre(String sKey, int sValue) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putInt(sKey, sValue);
		return editor.commit();
	}

	/**
	 * Unlike the other setters, this one returns nothing, so the caller cannot see whether the
	 * commit succeeded.
	 */
	public void setSharePre(String sKey, long sValue) {

		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putLong(sKey, sValue);
		editor.commit();

	}

	public boolean isContains(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sName, Context.MODE_PRIVATE);
		return sharedPreferences.contains(key);
	}
}
