/*
 * Shows a single-choice AlertDialog and reports the result to the registered listener. OK passes
 * the last tapped row, and Cancel passes -1. Call setOnMyDiaglogInterClickListener before the user
 * can press a button, because both button handlers call the listener without a null check.
 */
package com.norlemex.mytools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norlemex.uniclubber.R;

public class MyDiaglogInterface {
	
	public interface OnMyDiaglogInterClickListener {

		public void ok(int itemNum);

		public void cancle(int itemNum);
	}
	
	
	/**
	 * Holds the selection for the dialog that is currently shown. It is reset to 0 at the start of
	 * each singleChoice call.
	 */
	int itemNum = 0;
	OnMyDiaglogInterClickListener myDiaglogInterClickListener;
	Context context;

	public  MyDiaglogInterface(Context context) {
		this.context = context;
	}

	/**
	 * Example: tap row 2, then OK, and ok(2) is called. Press OK without tapping, and ok(0) is
	 * called. Press Cancel, and cancle(-1) is called.
	 */
	public void singleChoice(String[] strs) {

		// Row 0 is shown checked, so itemNum starts at 0 each time the dialog is shown and
		// changes when a row is tapped or Cancel is pressed.
		itemNum = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.PleaseChose_)
				.setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						itemNum = which;
					}
				})
				.setNegativeButton(context.getString(R.string.Cancle),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								itemNum = -1;
								myDiaglogInterClickListener.cancle(itemNum);
							}
						})
				.setPositiveButton(context.getString(R.string.OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								myDiaglogInterClickListener.ok(itemNum);
							}
						});

		builder.show();
	}

	public void setOnMyDiaglogInterClickListener(
			OnMyDiaglogInterClickListener myDiaglogInterClickListener) {

		this.myDiaglogInterClickListener = myDiaglogInterClickListener;
	}
}
