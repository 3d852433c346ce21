package com.norlemex.mytools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one private preferences file, named when the object is made. The names in use:
 * "user" (uid, Pwd, UserName, PassWord, u_Name, u_Head, black_list_id, otherid), "language"
 * (language) and "login_first" (turn_white).
 */
public class MySharePreferences {

	private SharedPreferences preferences;

	public MySharePreferences(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * Removes every key of this file, as on logging out.
	 */
	public void Clear() {
		preferences.edit().clear().commit();
	}
}
