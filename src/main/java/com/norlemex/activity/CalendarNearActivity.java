/*
 * Activity overview screen opened on its third tab (index 2) and labelled R.string.Nearby1.
 * handler_main sets the over_view_tital title. Message 1 sets it from the "tital_name" string in
 * the message data, and message 2 sets it to R.string.TheActivitiesOfTheNearby. Other codes are
 * ignored.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

public class CalendarNearActivity extends ActivityOverViewActivity {
	
	protected TextView over_view_tital;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabHost.setCurrentTab(2);	
		((TextView)findViewById(R.id.typeId)).setText(getResources().getString(R.string.Nearby1));
	    initGuanJianZi();
	    over_view_tital=(TextView)findViewById(R.id.over_view_tital);
	}
	
	@Override
	protected void onStart() {
		// Registered before super.onStart so messages sent during start reach this handler.
		// ActivityOverViewActivity.onStart then replaces it with its own handler_main.
		Constants.Activity_tital_handler=handler_main;
		super.onStart();
	}
	
	/**
	 * Registered in onStart, after onCreate has found over_view_tital, so messages that reach it
	 * can set the title.
	 */
	private Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				over_view_tital.setText(msg.getData().getString("tital_name"));
				break;
			case 2:
				over_view_tital.setText(getResources().getString(R.string.TheActivitiesOfTheNearby));
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void initTabHost() {
		super.initTabHost();
	}
	
	@Override
     protected void init(int t,String tid) {
		super.init(t, tid);
	}
}
