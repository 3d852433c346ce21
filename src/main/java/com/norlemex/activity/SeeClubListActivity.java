package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlemex.mytools.Constants;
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
	protected void onStart() {
		super.onStart();
		// The club list sends its title (the search words) here, as to ClubListActivity.
		Constants.Activity_tital_handler = handler;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				zhuyetitlename.setText(msg.getData().getString("tital_name"));
			}
		}
	};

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
