/*
 * AfterLandingActivity subclass whose settingHomePage1Menu override instead calls jiazai with 5;
 * everything else is inherited unchanged.
 */
package com.norlemex.activity;

import android.os.Bundle;

public class ZhanNeiXinChatActivity extends AfterLandingActivity{

	
	private String friendsid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void settingHomePage1Menu() {
		jiazai(5);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
