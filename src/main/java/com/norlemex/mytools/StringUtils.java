package com.norlemex.mytools;

public class StringUtils {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
