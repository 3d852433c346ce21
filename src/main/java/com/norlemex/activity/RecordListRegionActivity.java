/*
 * Shows records for one area under three tabs. Each tab is a separate RegionRecordList0Fragment
 * that differs only by a "type" argument of "1", "2" or "3", and all three share the areaid taken
 * from the intent. onCreate reads the intent, recovers fragments the manager kept under those type
 * tags, then builds the screen in init. Tab indicators come from composeLayout, whose label and
 * underline lists follow tab order for the listener's restyling, and each tab switch goes through
 * LoadingFragment. While the screen is started, its handler is published in
 * Constants.UpLoad_Tital.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.RegionRecordList0Fragment;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

public class RecordListRegionActivity extends BaseActivity {
	/**
	 * Published as Constants.UpLoad_Tital between onStart and onDestroy; every message falls to
	 * the default case and is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private TextView my_record_tiltle;
	private Button record;
	private String areaid;
	private String title;
	private TabHost mtabhost;
	/**
	 * Three instances of one class that stay null until first shown, or are refilled in onCreate
	 * by tag so LoadingFragment reuses them.
	 */
	public RegionRecordList0Fragment recordList0Fragment;
	public RegionRecordList0Fragment recordList0Fragment1;
	public RegionRecordList0Fragment recordList0Fragment2;

	/**
	 * Labels and underlines appended by composeLayout, so index 0, 1 and 2 match the three tabs in
	 * the order they are added.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	private Bundle bun;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.region_record_list);
		// If the intent lacks these extras, areaid and title stay null; the same areaid is passed
		// to all three fragments.
		try {
			areaid = getIntent().getStringExtra("areaid");
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
		}

		manager = getSupportFragmentManager();
		// The tags "1", "2" and "3" are the ones LoadingFragment adds with, so fragments restored
		// after recreation are found and shown rather than duplicated.
		if (savedInstanceState != null) {
			recordList0Fragment = (RegionRecordList0Fragment) manager.findFragmentByTag("1");
			recordList0Fragment1 = (RegionRecordList0Fragment) manager.findFragmentByTag("2");
			recordList0Fragment2 = (RegionRecordList0Fragment) manager.findFragmentByTag("3");
		}
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constants.UpLoad_Tital = handler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared field is cleared only while it still holds this handler, so a handler
		// published later by another screen is not wiped.
		if (Constants.UpLoad_Tital == handler) {
			Constants.UpLoad_Tital = null;
		}
	}

	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		record = (Button) findViewById(R.id.record);
		record.setVisibility(View.GONE);
		my_record_tiltle = (TextView) findViewById(R.id.my_record_tiltle);
		// The title is the area title from the intent, a space, then a fixed suffix string.
		my_record_tiltle.setText(title +" "+ getResources().getString(R.string.l_xb136));
		mtabhost = (TabHost) findViewById(R.id.my_record_tabhost);
		mtabhost.setup();
		// The addTab order fixes the list indexes read below and in the listener, so it must stay
		// one, two, three.
		mtabhost.addTab(mtabhost.newTabSpec("my_record one")
				.setIndicator(composeLayout(getResources().getString(R.string.Newest))).setContent(R.id.tab1));
		mtabhost.addTab(mtabhost.newTabSpec("my_record two")
				.setIndicator(composeLayout(getResources().getString(R.string.Hot))).setContent(R.id.tab2));
		mtabhost.addTab(mtabhost.newTabSpec("my_record three")
				.setIndicator(composeLayout(getResources().getString(R.string.VoteRanking))).setContent(R.id.tab3));
		// The first list is loaded and tab 0 highlighted by hand because the change listener is
		// registered only afterwards.
		LoadingFragment("1");
		mtabhost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
				mtabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabId) {
						// All tabs are reset to gray and a plain underline, then only the tab
						// matching tabId is marked blue with the show1 underline.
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
						// The list is chosen by tab index; an index outside 0 to 2 falls back to
						// type "1".
						switch (mtabhost.getCurrentTab()) {
						case 0:
							
							LoadingFragment("1");
							break;
						case 1:
							
							LoadingFragment("2");
							break;
						case 2:
							LoadingFragment("3");
							break;
						default:
							
							LoadingFragment("1");
							break;
						}

					}
				});

	}

	/**
	 * Builds one tab indicator: a bold 12sp label 25 dp high with 6 dp and 7 dp margins over a 3
	 * dp underline. Each call appends one entry to each shared list.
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
	 * Adds a hide for each fragment that exists; the caller then shows one fragment in the same
	 * transaction, so only that one stays visible.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (recordList0Fragment2 != null) {
			ft.hide(recordList0Fragment2);
		}
		if (recordList0Fragment1 != null) {
			ft.hide(recordList0Fragment1);
		}
		if (recordList0Fragment != null) {
			ft.hide(recordList0Fragment);
		}
	}

	/**
	 * For example, choosing the second tab calls this with "2": the other fragments are hidden,
	 * and on first visit a fragment with type "2" and the areaid is added under tag "2", which
	 * onCreate looks up after recreation. Any other type commits nothing.
	 */
	private void LoadingFragment(String type) {
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		if (type.equals("1")) {
			if (recordList0Fragment != null) {
				transaction.show(recordList0Fragment);
			} else {
				recordList0Fragment = new RegionRecordList0Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				bun.putString("areaid", areaid);
				recordList0Fragment.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordList0Fragment, type);
			}
			transaction.commit();
		} else if (type.equals("2")) {
			if (recordList0Fragment1 != null) {
				transaction.show(recordList0Fragment1);
			} else {
				recordList0Fragment1 = new RegionRecordList0Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				bun.putString("areaid", areaid);
				recordList0Fragment1.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordList0Fragment1, type);
			}
			transaction.commit();
		} else if (type.equals("3")) {
			if (recordList0Fragment2 != null) {
				transaction.show(recordList0Fragment2);
			} else {
				recordList0Fragment2 = new RegionRecordList0Fragment();
				bun = new Bundle();
				bun.putString("type", type);
				bun.putString("areaid", areaid);
				recordList0Fragment2.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordList0Fragment2, type);
			}
			transaction.commit();
		}
	}

}
