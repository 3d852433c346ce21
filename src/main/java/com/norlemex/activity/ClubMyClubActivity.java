/*
 * Shows the current user's clubs by placing one MyClubFragmentyoutianjian into the overview
 * container. The fragment gets the user's uid, the fid from the intent and type "0" as arguments.
 * The screen takes its title from a passed club type and has buttons to go back or to create a new
 * club.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.MyClubFragmentyoutianjian;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

public class ClubMyClubActivity extends BaseActivity {
	private TabHost mTabHost;
	private int TabHostItem = 0;
	private Bundle bun = null;
	public String uid = "1", fid = "-1";
	private FragmentManager manager;
	private ClueTypeModel clubTypeModel;
	private int add_in;
	private MyClubFragmentyoutianjian fragmente0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club_myclub);
		manager = getSupportFragmentManager();
		uid = Utils.getUid(this);
		fid = getIntent().getStringExtra("fid");
		// When the intent has no fid, the fragment receives "-1", the same value the field starts
		// with.
		if (fid == null) {
			fid = "-1";
		}
		initid();
		init();
		// The fragment is placed only after setContentView, because replace needs
		// R.id.club_overview_layout to exist in the current layout.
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

	protected void initid() {
	}

	private void init() {
		clubTypeModel = (ClueTypeModel) getIntent().getSerializableExtra(
				"ClubListActivity");
		// The title stays as laid out unless a ClueTypeModel with a non-empty name was passed
		// under the "ClubListActivity" key.
		if (clubTypeModel != null
				&& !StringUtil.isNullOrEmpty(clubTypeModel.getName())) {
			((TextView) findViewById(R.id.title)).setText(""
					+ clubTypeModel.getName());
		}
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.add_Club).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sets the shared Constants.is_shuaxin flag before opening the club creation
				// screen with a slide transition.
				Constants.is_shuaxin = true;
				Intent intent = new Intent(ClubMyClubActivity.this,
						CreationNewClubActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}
		});
	}

}
