/*
 * Shows the space of the user given by the "uid" extra on the inherited home layout. It hides the
 * tab control and drawer button, and the back button finishes the activity and sets
 * Constants.shouyeshuaxin to false. settingHomePage1Menu loads the content through jiazai(9).
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.view.View;

import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class SeeOwnSpaceActivity extends AfterLandingActivity {
	private String friendsid;
	public boolean enterCollect = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The id is stored before super.onCreate, so it is already set while the parent's creation
		// runs.
		friendsid = getIntent().getStringExtra("uid");
		if (friendsid != null) {
			Utils.setOtherid(SeeOwnSpaceActivity.this, friendsid);
		}
		super.onCreate(savedInstanceState);

		bottom_tabhost.findViewById(R.id.kongzhi)
				.setVisibility(View.GONE);
		before_fanhui_one.findViewById(R.id.before_fanhui_one).setVisibility(
				View.VISIBLE);
		closedraw_button.findViewById(R.id.after_landing_closedraw_button)
				.setVisibility(View.GONE);

		// 单击返回键返回
		before_fanhui_one.findViewById(R.id.before_fanhui_one)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						Constants.shouyeshuaxin = false;
					}
				});
	}

	@Override
	public void settingHomePage1Menu() {
		jiazai(9);// 加载Fragment
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	@Override
	protected void onRestart() {

		super.onRestart();
	}
}
