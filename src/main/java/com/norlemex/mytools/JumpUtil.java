/*
 * Starts the given Activity class with a plain explicit Intent from the given context.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.content.Intent;

public class JumpUtil {
	/* 之间页面的跳转 */
	public static void JumpActivity(Context context,Class MyClass) {
		Intent intent = new Intent(context,MyClass);
		context.startActivity(intent);
	}
}
