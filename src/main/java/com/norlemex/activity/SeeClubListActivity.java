/*
 * Shows a see-all club list. It reads type, tid and name from the launching Intent and defaults
 * them to "new", "0" and the Category string. The values go to BottonPaofour when the base class
 * calls settingHomePage1Menu; any exception while reading extras is ignored, and the defaults then
 * apply.
 */
package com.norlemex.activity;

import android.os.Bundle;

import com.norlemex.uniclubber.R;

/**
 * 查看全部类别，新鲜事、活跃、推荐
 */
public class SeeClubListActivity extends AfterLandingActivity {
	private String name;
	private String tid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			type = getIntent().getStringExtra("type");
			tid = getIntent().getStringExtra("tid");
			name = getIntent().getStringExtra("name");
		} catch (Exception e) {
		}
		if (type == null) {
			type = "new";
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
		// --------------------------- 查看全部内容 -------------------------------
		BottonPaofour(type, tid, name);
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
