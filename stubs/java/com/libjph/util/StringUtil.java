// Stand-in for com.libjph.util.StringUtil (string helpers of the libjph library, not served): the
// one helper the app calls.
package com.libjph.util;

public class StringUtil {

	/** True for null and for "" (no trimming; "null" and " " are not empty). */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
