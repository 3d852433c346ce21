/*
 * Shows the user's own home page on the inherited layout; its only change is that
 * settingHomePage1Menu calls BottonPaofive.
 */
package com.norlemex.activity;

import android.os.Bundle;

public class SeeOwnHomePageActivity extends AfterLandingActivity{

	protected ViewPaopaobtn Vp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public void settingHomePage1Menu() {
		// 底部点击事件
		// 发布操作
		BottonPaofive();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
