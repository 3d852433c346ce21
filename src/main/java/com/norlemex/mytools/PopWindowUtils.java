package com.norlemex.mytools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Drop-down menus shown under a view.
 */
public class PopWindowUtils {

	/**
	 * Makes a tap on anchor show contentView in a popup below it. A touch outside or the back key closes it.
	 */
	public static void showPopWindow(Context context, View contentView, View anchor) {
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background is needed for the outside touch to close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAsDropDown(v);
			}
		});
	}
}
