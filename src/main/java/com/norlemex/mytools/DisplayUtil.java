package com.norlemex.mytools;

import android.content.Context;

/**
 * Converts dp and sp sizes to pixels for the screen density of the given context.
 */
public class DisplayUtil {

	/**
	 * dp to px, rounded: 10 dp on a 1.5 density screen gives 15 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * sp to px, rounded, with the user's font scale.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
