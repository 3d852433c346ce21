/*
 * Shows a friends-list fragment under a "Friend" title and icon, and reacts to the screen's two
 * buttons. onCreate starts one fragment transaction, and init places the fragment into the shared
 * layout and commits that transaction. The back button closes the screen. The index button opens a
 * two-item choice dialog whose answer opens either group management or add-friends.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.fragment.AfterLandingMyHomePageMyFriendsFragment;
import com.norlemex.mytools.MyDiaglogInterface;
import com.norlemex.uniclubber.R;

public class AfterLandingFreindXinActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager myManager = getSupportFragmentManager();
	FragmentTransaction myTransaction;
	ImageView before_Imageview;
	Button before_fanhui;
	TextView title;
	Button indexbutton;
	Intent intent;
	private AfterLandingMyHomePageMyFriendsFragment afterLandingMyHomePageMyFriendsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_after_landing_zhan_nei_xin);
		// init both fills and commits this transaction, so it has to exist before init runs, and
		// it is committed only once.
		myTransaction = myManager.beginTransaction();
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.Friend));
		before_Imageview = (ImageView) findViewById(R.id.before_Imageview);
		before_Imageview.setBackgroundResource(R.drawable.afriend_white);
		before_fanhui = (Button) findViewById(R.id.before_fanhui);
		before_fanhui.setOnClickListener(this);
		indexbutton = (Button) findViewById(R.id.after_landing_index);
		indexbutton.setBackgroundResource(R.drawable.blue_white_add);
		indexbutton.setOnClickListener(this);
		afterLandingMyHomePageMyFriendsFragment=new AfterLandingMyHomePageMyFriendsFragment();
		// replace swaps out whatever the container already holds, so on each onCreate the
		// container ends up with this newly made fragment.
		myTransaction.replace(R.id.after_landing_layout,
				afterLandingMyHomePageMyFriendsFragment);
		myTransaction.commit();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.before_fanhui:
			finish();
			break;
		case R.id.after_landing_index:
			
			// The order here fixes the indexes that ok() receives: 0 is the editor entry and opens
			// GroupManagementActivity, and 1 is add and opens AddFriendsActivity.
			String[] items1 ={ getResources().getString(R.string.TheEditor),getResources().getString(R.string.Add)};
			MyDiaglogInterface d1 = new MyDiaglogInterface(AfterLandingFreindXinActivity.this);
			d1.singleChoice(items1);
			d1.setOnMyDiaglogInterClickListener(new MyDiaglogInterface.OnMyDiaglogInterClickListener() {
				@Override
				public void ok(int itemNum) {
					if (itemNum == 0) {
						intent = new Intent(AfterLandingFreindXinActivity.this, GroupManagementActivity.class);
					} else if (itemNum == 1 ) {
						intent = new Intent(AfterLandingFreindXinActivity.this, AddFriendsActivity.class);
					}
					// For any other index, intent stays null and nothing starts. Clearing it after
					// the start stops a later choice from reusing a stale intent.
					if (intent != null) {
						startActivity(intent);
						intent = null;
					}
				}

				@Override
				public void cancle(int itemNum) {

				}
			});
			
			break;
		}
	}

}
