package com.norlemex.mytools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * Gives the tabs of a TabHost the app's plain look: text only, centred.
 */
public class TabHostUtils {

	/**
	 * Call after the tabs are added. The icons the tabs were made with are hidden.
	 */
	public static void SetTabHost(Context context, TabHost tabHost) {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tab = tabWidget.getChildAt(i);
			tab.findViewById(android.R.id.icon).setVisibility(View.GONE);
			((TextView) tab.findViewById(android.R.id.title)).setGravity(Gravity.CENTER);
		}
	}
}
