package com.norlemex.mytools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every call opens the preferences file named sName in private mode. The setters write
 * synchronously with commit and return its result.
 */
public class SharePrefHelper {
	private Context context;
	private String sName;

	public SharePrefHelper(Context context, String sName) {
		this.context = context;
		this.sName = sName;
	}

	/**
	 * Missing keys read as "", 0, false or -1. These also match real stored values, so use
	 * isContains to tell an absent key from a stored one.
	 */
	public String getSharePre(String sKey) {
		String value;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		value = s.getString(sKey, "");
		return value;
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException.
	 */
	public float getSharePreFloat(String sKey) {
		float value;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		value = s.getFloat(sKey, 0);

		return value;
	}

	public  boolean getSharePreBoolean(String key) {
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		return s.getBoolean(key, false);
	}

	public int getSharePreInt(String sKey) {
		int value;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		value = s.getInt(sKey, -1);
		return value;
	}

	public boolean setSharePre(String sKey, String sValue) {
		boolean isSuccess = false;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putString(sKey, sValue);
		isSuccess = editor.commit();
		return isSuccess;
	}

	public boolean setSharePre(String sKey, boolean sValue) {
		boolean isSuccess = false;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(sKey, sValue);
		isSuccess = editor.commit();
		return isSuccess;
	}

	public boolean setSharePre(String sKey, float sValue) {
		boolean isSuccess = false;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putFloat(sKey, sValue);
		isSuccess = editor.commit();
		return isSuccess;
	}

	public boolean setSharePre(String sKey, int sValue) {
		boolean isSuccess = false;
		SharedPreferences s = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putInt(sKey, sValue);
		isSuccess = editor.commit();
		return isSuccess;
	}

	/**
	 * Unlike the other setters, this one discards the commit result.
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
