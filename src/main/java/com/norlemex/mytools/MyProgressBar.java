/*
 * Shows a cancelable, indeterminate progress dialog, then closes it from a background thread after
 * sleeping for time milliseconds.
 */
package com.norlemex.mytools;

import android.app.ProgressDialog;
import android.content.Context;

import com.norlemex.uniclubber.R;

public class MyProgressBar {
	public void ProgressBarDialog(final Context context,final int time) {
		final ProgressDialog mprogressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.jiazaizhong),context.getResources().getString(R.string.jiazaizhong_qingshaohou), true,true);
		
		new Thread(){
			
			public void run() {
				try {
					sleep(time);
				} catch (Exception e) {
				}finally{
					// The dismiss is in finally, so it still runs if the sleep is interrupted.
					mprogressDialog.dismiss();
				}
			};
		}.start();
	}
}
