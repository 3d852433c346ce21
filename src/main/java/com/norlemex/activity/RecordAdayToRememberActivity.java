/*
 * Shows a screen of record lists under three tabs, each backed by its own fragment, plus a record
 * button that opens record creation or, without a user id, the login screen. onCreate inflates the
 * layout, recovers any fragments the fragment manager kept under their tags, then init builds the
 * tabs. composeLayout builds each tab indicator and appends its label and underline to two lists
 * whose indexes follow tab order; the tab listener uses those indexes to restyle the selected tab.
 * Each tab change goes through LoadingFragment, which hides every known fragment and then shows or
 * creates the requested one in a single transaction.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.MyRecordList0Fragment;
import com.norlemex.fragment.MyRecordList1Fragment;
import com.norlemex.fragment.MyRecordList2Fragment;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

public class RecordAdayToRememberActivity extends BaseActivity {
	private Handler handler = new Handler();
	private Bundle bun;
	/**
	 * The three list fragments stay null until first shown, or are refilled from the manager on
	 * recreation so that LoadingFragment reuses them instead of adding new ones.
	 */
	public MyRecordList0Fragment mList0Fragment;
	MyRecordList1Fragment mList0Fragment1;
	MyRecordList2Fragment mList0Fragment2;
	private FragmentManager manager;
	public TabHost mtabhost;
	/**
	 * Tab labels and underline views, appended by composeLayout in tab creation order, so index 0,
	 * 1 and 2 match tabs "my_record one", "two" and "three".
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	public RelativeLayout bottom_btn1, bottom_btn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.my_record_list);
		// init() loads the first fragment, so the manager must be ready
		manager = getSupportFragmentManager();
		// These tags equal the type strings that LoadingFragment uses when adding, so restored
		// fragments are found here; otherwise the fields would stay null and LoadingFragment would
		// add new instances alongside the restored ones.
		if (savedInstanceState != null) {
			mList0Fragment = (MyRecordList0Fragment) manager.findFragmentByTag("new");
			mList0Fragment1 = (MyRecordList1Fragment) manager.findFragmentByTag("hot");
			mList0Fragment2 = (MyRecordList2Fragment) manager.findFragmentByTag("vote");
		}
		init();
	}

	public void init() {
		findViewById(R.id.my_record_list_bottom_button).setVisibility(View.GONE);

		findViewById(R.id.my_record_list_return_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.my_record_record).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-empty uid counts as signed in; an empty one shows a notice and
						// opens LoginActivity instead of the record editor.
						if (!Utils.getUid(RecordAdayToRememberActivity.this).equals("")) {
							Intent intent = new Intent(RecordAdayToRememberActivity.this, AddingRecordNewActivity.class);
							startActivity(intent);
						} else {
							Utils.showMessagecenter(RecordAdayToRememberActivity.this,getResources().getString(R.string.l_xb10));
							Intent intent = new Intent(RecordAdayToRememberActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				});
		mtabhost = (TabHost) findViewById(R.id.my_record_tabhost);
		mtabhost.setup();
		// Each composeLayout call appends to imageList and imageListone, so these three addTab
		// calls must stay in this order for the indexes used below to match the tabs.
		mtabhost.addTab(mtabhost.newTabSpec("my_record one")
				.setIndicator(composeLayout(getResources().getString(R.string.Newest))).setContent(R.id.tab1));
		mtabhost.addTab(mtabhost.newTabSpec("my_record two")
				.setIndicator(composeLayout(getResources().getString(R.string.Hot))).setContent(R.id.tab2));
		mtabhost.addTab(mtabhost.newTabSpec("my_record three")
				.setIndicator(composeLayout(getResources().getString(R.string.VoteRanking))).setContent(R.id.tab3));
		// The change listener is registered only further down, so the first fragment load and the
		// initial highlight here are done by hand.
		mtabhost.setCurrentTab(0);
		 LoadingFragment("new") ;
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		mtabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// All three tabs are reset to gray with a plain underline, then only the tab whose
				// id matches is marked; an unknown id leaves every tab unmarked.
				imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("my_record one")) {
					imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("my_record two")) {
					imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("my_record three")) {
					imageList.get(2).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}
				// The fragment is chosen by the current tab index, not by tabId; any index other
				// than 0, 1 or 2 falls back to the "new" list.
				switch (mtabhost.getCurrentTab()) {
				case 0:
					
					 LoadingFragment("new") ;
					break;
				case 1:
					
					 LoadingFragment("hot") ;
					break;
				case 2:
					 LoadingFragment("vote") ;
					break;
				default:
					
					 LoadingFragment("new") ;
					break;
				}

			}
		});
		
		bottom_btn1=(RelativeLayout) findViewById(R.id.my_record_bottom_btn1);
		bottom_btn2=(RelativeLayout) findViewById(R.id.my_record_bottom_btn2);
		// The first bottom button starts selected, and OnClick0 and OnClick1 then keep exactly one
		// of the two selected.
		bottom_btn1.setSelected(true);
	}
	
	
	
	/**
	 * Builds a vertical tab indicator: a centered, fake-bold 12sp label 25 dp high with 6 dp above
	 * and 7 dp below, over a 3 dp underline that starts with the white_bg background. Both views
	 * are appended to the shared lists, so each call adds one index.
	 */
	public View composeLayout(String s) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView iv = new TextView(this);
		imageList.add(iv);
		iv.setText(s);
		iv.setGravity(Gravity.CENTER);
		iv.setTextSize(12);
		TextPaint tp = iv.getPaint();
		tp.setFakeBoldText(true); 
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);
		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);
		return layout;
	}

	
	/**
	 * Hides every existing fragment, then shows the one for type or, on first use, creates it with
	 * a "type" argument and adds it to my_record_layout with type as its tag, all in one committed
	 * transaction so only the requested list stays visible. Any other type commits nothing.
	 */
	private void LoadingFragment(String type) {
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		if (type.equals("new")) {
			if (mList0Fragment != null) {
				transaction.show(mList0Fragment);
			} else {
				mList0Fragment = new MyRecordList0Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				mList0Fragment.setArguments(bun);
				transaction.add(R.id.my_record_layout, mList0Fragment, type);
			}
			transaction.commit();
		} else if (type.equals("hot")) {
			if (mList0Fragment1 != null) {
				transaction.show(mList0Fragment1);
			} else {
				mList0Fragment1 = new MyRecordList1Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				mList0Fragment1.setArguments(bun);
				transaction.add(R.id.my_record_layout, mList0Fragment1, type);
			}
			transaction.commit();
		} else if (type.equals("vote")) {
			if (mList0Fragment2 != null) {
				transaction.show(mList0Fragment2);
			} else {
				mList0Fragment2 = new MyRecordList2Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				mList0Fragment2.setArguments(bun);
				transaction.add(R.id.my_record_layout, mList0Fragment2, type);
			}
			transaction.commit();
		}
	}

	public void hideFragments(FragmentTransaction ft) {
		if (mList0Fragment != null) {
			ft.hide(mList0Fragment);
		}
		if (mList0Fragment1 != null) {
			ft.hide(mList0Fragment1);
		}
		if (mList0Fragment2 != null) {
			ft.hide(mList0Fragment2);
		}

	}
	/**
	 * Selects the clicked view and clears bottom_btn2; clicking a view that is already selected
	 * changes nothing. This relies on init having assigned bottom_btn2.
	 */
	public void OnClick0(View view) {   
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn2.setSelected(false);
		}
	}
	/**
	 * Mirror of OnClick0 that clears bottom_btn1 instead.
	 */
	public void OnClick1(View view) {   
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn1.setSelected(false);
		}
	}
	
}
