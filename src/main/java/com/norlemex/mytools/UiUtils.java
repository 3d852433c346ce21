/*
 * Declares one instance method that takes a Context and has an empty body.
 */
package com.norlemex.mytools;

import android.content.Context;

public class UiUtils {

	public void gengxinUiThread(Context context)
	{
	}
	
	
}
