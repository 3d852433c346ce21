package com.norlemex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norlemex.fragment.MyClubFragmentyoutianjian;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

/**
 * 好友的俱乐部
 * Shows the clubs of the user whose "uid" and "nickName" come in the intent, in the same club
 * fragment as ClubMyClubActivity. The fragment gets the friend's uid, the viewer's own uid as fid
 * and type "0" (joined clubs).
 */
public class ClubFriendsActivity extends BaseActivity {

	private FragmentManager manager;
	private String uid, fid, nickName;
	private MyClubFragmentyoutianjian fragmente0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_club_friends);
		manager = getSupportFragmentManager();
		uid = getIntent().getStringExtra("uid");
		nickName = getIntent().getStringExtra("nickName");
		fid = Utils.getUid(this);
		if (uid == null) {
			uid = fid;
		}
		init();
		FragmentTransaction transaction = manager.beginTransaction();
		fragmente0 = MyClubFragmentyoutianjian.getInstance();
		Bundle bun = new Bundle();
		bun.putString("uid", uid);
		bun.putString("fid", fid);
		bun.putString("type", "0");
		fragmente0.setArguments(bun);
		transaction.replace(R.id.club_overview_layout, fragmente0);
		transaction.commit();
	}

	private void init() {
		if (nickName != null) {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.friend_clubs, nickName));
		}
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
