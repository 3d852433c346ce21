/*
 * Shows a full activity list screen. It reads type, tid and name from the launching Intent with
 * defaults 1, "0" and the Category string, then passes them to BottonPaothree when the base class
 * calls settingHomePage1Menu.
 */
package com.norlemex.activity;

import android.os.Bundle;

import com.norlemex.uniclubber.R;

/**
 * 活动列表-更多-查看全部
 */
public class SeeActivityListActivity extends AfterLandingActivity {
	private String name;
	private int type;
	private String tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			type = getIntent().getIntExtra("type", 1);
			tid = getIntent().getStringExtra("tid");
			name = getIntent().getStringExtra("name");
		} catch (Exception e) {
		}
		if (tid == null) {
			tid = "0";
		}
		if (name == null) {
			name = getResources().getString(R.string.Category);
		}
	}

	@Override
	public void settingHomePage1Menu() {
		BottonPaothree(type, tid, name);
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
