// Stand-in for com.mob.tools.utils.UIHandler (a helper of the ShareSDK sign-in service, not
// served): hands a message to a Handler.Callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static void sendMessage(Message msg, Handler.Callback callback) {
		new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}

	public static void sendEmptyMessage(int what, Handler.Callback callback) {
		new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
