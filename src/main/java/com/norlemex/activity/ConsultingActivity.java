/*
 * Hosts three tabs that each show their own ConsultingFragment0 in the R.id.consult container.
 * Each fragment is created on first use and after that is only hidden or shown. initTabHost builds
 * the tab indicators through composeLayout, which records each indicator's label and underline in
 * imageList and imageListone in tab order, so index n belongs to tab n. Switching tabs recolors
 * the indicators and calls init with the tab index plus one; init hides every existing fragment
 * and then shows or adds the one for that type. The fragments are tagged "1" to "3", which lets
 * onCreate find them again after the activity is recreated.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.norlemex.fragment.ConsultingFragment0;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Consult_Model;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultingActivity extends BaseActivity implements OnClickListener {

	protected TabHost mTabHost;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ConsultingFragment0 fragment0, fragment1, fragment2;
	private Button over_view_back;
	private ClueTypeModel clueTypeModel;
	protected TextView over_view_tital;
	private Consult_Model consult_Model;
	public List<TextView> imageList = new ArrayList<TextView>();
	private Bundle bun;
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	private String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.consult_view);

		manager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// After recreation the fragment manager has already restored the fragments under the
			// tags init gave them ("" + type), so they are picked up here; leaving these fields
			// null would make init add a second copy on top of each restored one.
			fragment0 = (ConsultingFragment0) manager.findFragmentByTag("1");
			fragment1 = (ConsultingFragment0) manager.findFragmentByTag("2");
			fragment2 = (ConsultingFragment0) manager.findFragmentByTag("3");
		}

		try {
			// getStringExtra yields null when the intent carries no "cid", and that null is then
			// put into every fragment's arguments.
			cid = getIntent().getStringExtra("cid");
		} catch (Exception e) {
		}

		initTabHost();

		findViewById(R.id.return_btn).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	/**
	 * 清理缓存
	 */
	protected void onPause() {
		super.onPause();
		// Both the disk and memory caches of the shared ImageLoader are emptied on every pause, so
		// images shown later have to be loaded again.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Makes the fragment for type 1 to 3 the only visible one in a single transaction. An existing
	 * fragment is reused with show; a missing one is created with its type, the user id and cid as
	 * arguments and is added under the tag "" + type. Any other type commits nothing. Example: the
	 * first switch to the second tab runs init(2), which hides fragment0 and adds fragment1 tagged
	 * "2"; later switches back only toggle visibility.
	 */
	protected void init(int type) {
		transaction = manager.beginTransaction();
		// Hiding first is what keeps only one fragment visible, since all three share the same
		// container.
		hideFragments(transaction);
		switch (type) {
		case 1:
			if (fragment0 != null) {
				transaction.show(fragment0);
			} else {
				fragment0 = new ConsultingFragment0();
				bun = new Bundle();
				bun.putInt("type", type);
				bun.putString("uid", Utils.getUid(this));
				bun.putString("cid", cid);
				fragment0.setArguments(bun);
				transaction.add(R.id.consult, fragment0, "" + type);
			}
			transaction.commit();
			break;
		case 2:
			if (fragment1 != null) {
				transaction.show(fragment1);
			} else {
				fragment1 = new ConsultingFragment0();
				bun = new Bundle();
				bun.putInt("type", type);
				bun.putString("uid", Utils.getUid(this));
				bun.putString("cid", cid);
				fragment1.setArguments(bun);
				transaction.add(R.id.consult, fragment1, "" + type);
			}
			transaction.commit();
			break;
		case 3:
			if (fragment2 != null) {
				transaction.show(fragment2);
			} else {
				fragment2 = new ConsultingFragment0();
				bun = new Bundle();
				bun.putInt("type", type);
				bun.putString("uid", Utils.getUid(this));
				bun.putString("cid", cid);
				fragment2.setArguments(bun);
				transaction.add(R.id.consult, fragment2, "" + type);
			}
			transaction.commit();
			break;
		}

	}

	/**
	 * Queues a hide for each fragment created so far and skips those still null; it only adds to
	 * ft, and the caller commits.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (fragment0 != null) {
			ft.hide(fragment0);
		}
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
	}

	/**
	 * 初始化tabhosts 布局
	 */
	protected void initTabHost() {
		mTabHost = (TabHost) findViewById(R.id.activity_consult_tabhost);
		mTabHost.setup();

		// The three addTab calls must stay in this order: each composeLayout call appends to
		// imageList and imageListone, and the code below ties list indices and tab ids to one
		// another by that order.
		mTabHost.addTab(mTabHost
				.newTabSpec("activity_over_view_tabhost one")
				.setIndicator(
						composeLayout(getResources().getString(R.string.Newest)))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("activity_over_view_tabhost two")
				.setIndicator(
						composeLayout(
								getResources().getString(R.string.Hottest)))
				.setContent(R.id.tab2));
		mTabHost.addTab(mTabHost
				.newTabSpec("activity_over_view_tabhost three")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.most_luxury))).setContent(R.id.tab3));

		// The change listener is registered only afterwards, so the first tab's fragment and
		// highlight are set up by hand below.
		mTabHost.setCurrentTab(0);

		init(1);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1)
				.setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2)
				.setTextColor(getResources().getColor(R.color.gray_9));

		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Every indicator is reset to gray text and a white underline first, then the one
				// matching tabId gets blue text and the show1 underline.
				imageList.get(0).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("activity_over_view_tabhost one")) {
					imageList.get(0).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId
						.equalsIgnoreCase("activity_over_view_tabhost two")) {
					imageList.get(1).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId
						.equalsIgnoreCase("activity_over_view_tabhost three")) {
					imageList.get(2).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}

				// Tab index 0 to 2 maps to fragment type 1 to 3; for example the third tab (index
				// 2) runs init(3).
				switch (mTabHost.getCurrentTab()) {
				case 0:
					init(1);
					break;
				case 1:
					init(2);
					break;
				case 2:
					init(3);
					break;
				}
			}
		});

	}

	/**
	 * Builds one tab indicator: a bold 12 sp label over a thin bar that starts with the white_bg
	 * background and acts as the selection underline. The sizes pass through DisplayUtil.dip2px:
	 * 25 for the label height, 6 and 7 for its top and bottom margins, and 3 for the bar height.
	 * Both views are appended to the shared lists, so this must be called once per tab, in tab
	 * order.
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
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);

		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);

		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);

		return layout;
	}

	@Override
	public void onClick(View v) {

	}
}
