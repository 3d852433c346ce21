/*
 * Shows nearby clubs by reusing ClubListActivity with the "nearby" fragment type. Other code can
 * change its title through the handler published in Constants.Activity_tital_handler: message 1
 * sets the title from "tital_name", 2 restores the nearby-clubs title, and 3 closes the progress
 * dialog and shows a network error.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class ClubNearActivity extends ClubListActivity {
	private TextView club_overview_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		InitializeFragment("nearby");
		((TextView)findViewById(R.id.typeId)).setText(getResources().getString(R.string.Nearby1));
		club_overview_title = (TextView)findViewById(R.id.club_overview_title);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen comes to the front and replaces whatever handler was stored
		// there before. Because this runs after onCreate, club_overview_title is already set when
		// a message arrives.
		Constants.Activity_tital_handler = handler;
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					club_overview_title.setText(msg.getData().getString("tital_name"));
				} catch (Exception e) {
				}
				break;
			case 2:
				club_overview_title.setText(getResources().getString(R.string.TheClubOfTheNearby));
				break;
			case 3:
				Utils.ExitPrgress(ClubNearActivity.this);
				try {
					Utils.showMessage(ClubNearActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	protected void initTabHost(int stringTab3){
		super.initTabHost(stringTab3);
	}
	protected void InitializeFragment(String type){
		super.InitializeFragment(type);
	}
}
