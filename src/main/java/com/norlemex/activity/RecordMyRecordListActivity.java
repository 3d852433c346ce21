/*
 * Shows a user's records in three tabs backed by fragments, with two bottom buttons switching
 * between a "myRecord" and a "collectRecord" mode. onCreate reads uid and fid from the intent and
 * init builds the tabs and listeners. Any fragments the FragmentManager kept across recreation are
 * then looked up by tag before initFragment shows the first one. LoadingFragment owns six fragment
 * slots: indices 0–2 serve the three tabs in "myRecord" mode and 3–5 the same tabs in the other
 * mode. Each slot is created once with uid, fid and showType as arguments and afterwards only
 * shown or hidden, while the showType field picks which half of the slots a tab change uses.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.RecordFragment0;
import com.norlemex.fragment.RecordFragment1;
import com.norlemex.fragment.RecordFragment2;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

public class RecordMyRecordListActivity extends BaseActivity {
	private static final String TAG = "RecordMyRecordListActivity";
	private TabHost mtabhost;
	/**
	 * Slots 0–2, loaded in "myRecord" mode for the first, second and third tab.
	 */
	public RecordFragment0 recordFragment0;// 最新
	public RecordFragment1 recordFragment1;// 人气
	public RecordFragment2 recordFragment2;// 投票
	/**
	 * Slots 3–5 use the same three fragment classes as slots 0–2 but are separate instances,
	 * loaded while showType is "collectRecord".
	 */
	public RecordFragment0 recordFragment3;// 最新
	public RecordFragment1 recordFragment4;// 人气
	public RecordFragment2 recordFragment5;// 投票
	/**
	 * Defaults that onCreate puts back when the intent carries no "uid" or "fid" extra.
	 */
	public String uid = "1";
	public String fid = "-1";
	public FragmentManager manager;
	/**
	 * Filled by composeLayout in tab order, so positions 0–2 match the tab index; imageList holds
	 * each tab's label and imageListone the 3dp bar under it, and both are recolored on every tab
	 * change.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	private RelativeLayout bottom_btn1;
	private RelativeLayout bottom_btn2;
	/**
	 * Set to "myRecord" in init and switched by OnClick0 and OnClick1; it is read when a tab
	 * changes and copied into each newly created fragment's arguments.
	 */
	private String showType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.my_record_list);
		TextView my_record_tiltle = (TextView) findViewById(R.id.my_record_tiltle);
		// init replaces this title with R.string.MyRecord right afterwards.
		my_record_tiltle.setText(getResources().getString(R.string.l_xb137));
		uid = getIntent().getStringExtra("uid");
		fid = getIntent().getStringExtra("fid");
		// A missing extra reads as null, so the defaults are restored here.
		if (uid == null)
			uid = "1";
		if (fid == null)
			fid = "-1";
		init();
		// After recreation the FragmentManager re-adds its fragments itself; finding them by their
		// "recordN" tags lets LoadingFragment show them instead of adding second copies.
		if (savedInstanceState != null) {
			recordFragment0 = (RecordFragment0) manager.findFragmentByTag("record0");
			recordFragment1 = (RecordFragment1) manager.findFragmentByTag("record1");
			recordFragment2 = (RecordFragment2) manager.findFragmentByTag("record2");
			recordFragment3 = (RecordFragment0) manager.findFragmentByTag("record3");
			recordFragment4 = (RecordFragment1) manager.findFragmentByTag("record4");
			recordFragment5 = (RecordFragment2) manager.findFragmentByTag("record5");
		}
		// Runs after the lookup, so a restored slot 0 is shown rather than recreated.
		initFragment();
	}

	/**
	 * Builds one transaction that hides every created slot, then either shows slot num or, on
	 * first use, creates it with a Bundle of uid, fid and the current showType and adds it to
	 * my_record_layout under tag "record"+num. The field is set before commit, so a later call for
	 * the same num shows that fragment instead of adding another. A num outside 0–5 matches no
	 * case and the transaction is never committed.
	 */
	protected void LoadingFragment(int num, String uid, String fid) {
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		Bundle bun;
		switch (num) {
		case 0:
			if (recordFragment0 != null) {
				transaction.show(recordFragment0);
			} else {
				recordFragment0 = RecordFragment0.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				// showType is captured only when the fragment is created; later changes to the
				// field do not reach an existing fragment.
				bun.putString("showType", showType);
				recordFragment0.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment0, "record0");
			}
			transaction.commit();
			break;
		case 1:
			if (recordFragment1 != null) {
				transaction.show(recordFragment1);
			} else {
				recordFragment1 = RecordFragment1.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				bun.putString("showType", showType);
				recordFragment1.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment1, "record1");
			}
			transaction.commit();
			break;
		case 2:
			if (recordFragment2 != null) {
				transaction.show(recordFragment2);
			} else {
				recordFragment2 = RecordFragment2.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				bun.putString("showType", showType);
				recordFragment2.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment2, "record2");
			}
			transaction.commit();
			break;
		case 3:
			if (recordFragment3 != null) {
				transaction.show(recordFragment3);
			} else {
				recordFragment3 = RecordFragment0.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				bun.putString("showType", showType);
				recordFragment3.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment3, "record3");
			}
			transaction.commit();
			break;
		case 4:
			if (recordFragment4 != null) {
				transaction.show(recordFragment4);
			} else {
				recordFragment4 = RecordFragment1.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				bun.putString("showType", showType);
				recordFragment4.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment4, "record4");
			}
			transaction.commit();
			break;
		case 5:
			if (recordFragment5 != null) {
				transaction.show(recordFragment5);
			} else {
				recordFragment5 = RecordFragment2.getInstance();
				bun = new Bundle();
				bun.putString("uid", uid);
				bun.putString("fid", fid);
				bun.putString("showType", showType);
				recordFragment5.setArguments(bun);
				transaction.add(R.id.my_record_layout, recordFragment5, "record5");
			}
			transaction.commit();
			break;
		}
	}

	/**
	 * Hides each slot that exists, so that after LoadingFragment only the chosen slot is left
	 * shown.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (recordFragment5 != null) {
			ft.hide(recordFragment5);
		}
		if (recordFragment4 != null) {
			ft.hide(recordFragment4);
		}
		if (recordFragment3 != null) {
			ft.hide(recordFragment3);
		}
		if (recordFragment2 != null) {
			ft.hide(recordFragment2);
		}
		if (recordFragment1 != null) {
			ft.hide(recordFragment1);
		}
		if (recordFragment0 != null) {
			ft.hide(recordFragment0);
		}
	}

	/**
	 * init has just set showType to "myRecord", which matches slot 0, the first tab in that mode.
	 */
	protected void initFragment() {
		LoadingFragment(0, uid, fid);
	}

    /**
     * Wires the title, return button, tabs, tab listener, bottom buttons and record button. Each
     * composeLayout call appends to imageList and imageListone, so the three addTab calls must
     * come before the get(0..2) calls that follow.
     */
    private void init() {
    	((TextView) findViewById(R.id.my_record_tiltle)).setText(getResources().getString(R.string.MyRecord));
		manager = getSupportFragmentManager();
		findViewById(R.id.my_record_list_return_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RecordMyRecordListActivity.this.finish();
					}
				});
		mtabhost = (TabHost) findViewById(R.id.my_record_tabhost);
		mtabhost.setup();
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record one")
				.setIndicator(composeLayout(getResources().getString(R.string.Newest)))
				.setContent(R.id.tab1));
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record two")
				.setIndicator(composeLayout(getResources().getString(R.string.Hot)))
				.setContent(R.id.tab2));
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record three")
				.setIndicator(composeLayout(getResources().getString(R.string.VoteRanking)))
				.setContent(R.id.tab3));
		// The tab is selected before the change listener is attached, so the first tab is
		// highlighted by hand here and no fragment is loaded from the listener.
		mtabhost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		mtabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				imageList.get(0).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("my_record one")) {
					imageList.get(0).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);

				} else if (tabId.equalsIgnoreCase("my_record two")) {
					imageList.get(1).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("my_record three")) {
					imageList.get(2).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}

				// Maps the tab to a slot: the same index in "myRecord" mode, index plus 3
				// otherwise; for example tab 1 with showType "collectRecord" loads slot 4.
				switch (mtabhost.getCurrentTab()) {
				case 0:
					if(showType.equals("myRecord"))
						LoadingFragment(0, uid, fid);
					else
						LoadingFragment(3, uid, fid);
					break;
				case 1:
					if(showType.equals("myRecord"))
						LoadingFragment(1, uid, fid);
					else
						LoadingFragment(4, uid, fid);
					break;
				case 2:
					if(showType.equals("myRecord"))
						LoadingFragment(2, uid, fid);
					else
						LoadingFragment(5, uid, fid);
					break;
				}

			}
		});
		
		bottom_btn1 = (RelativeLayout) findViewById(R.id.my_record_bottom_btn1);
		bottom_btn2 = (RelativeLayout) findViewById(R.id.my_record_bottom_btn2);
		bottom_btn1.setSelected(true);
		// Set after the tab listener is registered, which is enough because the listener reads it
		// only on a later tab change.
		showType = "myRecord";
		findViewById(R.id.my_record_record).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens AddingRecordNewActivity without extras and keeps this screen open.
						Intent intent = new Intent(RecordMyRecordListActivity.this,
								AddingRecordNewActivity.class);
						startActivity(intent);
					}
				});

	}

	/**
	 * Builds a tab indicator: a bold, centered 12sp label 25dp high with 6dp above and 7dp below,
	 * over a full-width 3dp bar that starts as white_bg. Both views are appended to the shared
	 * lists, so list positions follow call order.
	 */
	public View composeLayout(String s) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView iv = new TextView(this);
		imageList.add(iv);

		iv.setText(s);
		iv.setGravity(Gravity.CENTER);
		iv.setTextSize((float) 12.0);
		TextPaint tp = iv.getPaint();
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this,
						25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);

		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);

		return layout;
	}
	
	/**
	 * Switches to "myRecord" mode only when this button is not already selected. setCurrentTab(0)
	 * fires the tab listener only if another tab was current, so slot 0 is also loaded directly;
	 * when both run, the second call finds slot 0 created and just shows it again.
	 */
	public void OnClick0(View view) {
		if (!view.isSelected()){
			view.setSelected(true);
			bottom_btn2.setSelected(false);
			showType = "myRecord";
			mtabhost.setCurrentTab(0);
			LoadingFragment(0, uid, fid);
		}
	}

	/**
	 * Same steps for "collectRecord" mode; showType changes before setCurrentTab, so a fired tab
	 * listener also picks slot 3, the first tab's slot in this mode.
	 */
	public void OnClick1(View view) {
		if (!view.isSelected()){
			view.setSelected(true);
			bottom_btn1.setSelected(false);
			showType = "collectRecord";
			mtabhost.setCurrentTab(0);
			LoadingFragment(3, uid, fid);
		}
	}
}
