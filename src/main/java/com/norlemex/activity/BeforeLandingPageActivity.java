/*
 * Hosts the screen shown before sign-in: a sliding menu around a four-tab TabHost, where each tab
 * shows one fragment in a shared container, plus login and registration buttons. onCreate builds
 * the image options and, after recreation, re-links fragments by tag. It then runs init, which
 * loads tab 0, and initTabHost, which builds indicators whose title and bar views land in two
 * parallel lists indexed by tab position. A tab change recolours those views and calls
 * LoadFragment, which hides every created fragment and shows or adds the chosen one in a single
 * transaction. A Handler is published in the static Constants.Before_handler from onStart until
 * onDestroy, so holders of that reference can post messages that finish this screen or end a
 * progress display.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.norlemex.fragment.AfterLandingMyHomePageClubManangerFragment;
import com.norlemex.fragment.AfterLandingMyHomePageMyFragment;
import com.norlemex.fragment.LampMapFragment;
import com.norlemex.fragment.ShouYeHuoDongFragment;
import com.norlemex.fragment.ShouYeJuLeBuFragment;
import com.norlemex.fragment.WaterFallFragment;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.CircleBitmapDisplayer;
import com.view.my_view.SlideMenu;

import java.util.ArrayList;
import java.util.List;

public class BeforeLandingPageActivity extends BaseActivity implements OnClickListener{
	private SlideMenu slideMenu;
	/**
	 * Static reference to the live instance. It is set in onCreate and cleared in onDestroy only
	 * if it still points at this object, so a newer instance's value survives an older one's
	 * destruction.
	 */
	public static BeforeLandingPageActivity instants=null;
	/**
	 * The four tab fragments stay null until first shown or restored by tag; LoadFragment and
	 * hideFragments treat null as "not yet added".
	 */
	private WaterFallFragment fragment0;  	
	private ShouYeHuoDongFragment fragment1;
	private ShouYeJuLeBuFragment fragment2; 
	private LampMapFragment lampMapFragment;  
	private AfterLandingMyHomePageClubManangerFragment afterLandingMyHomePageClubManangerFragment;
	private AfterLandingMyHomePageMyFragment afterLandingMyHomePageMyFragment;
	private Intent intent = null;
	private Button before_index;
	private Bundle bun=null;
	private TabHost mTabHost;
	
	/**
	 * Index i holds tab i's title view, appended by composeLayout in the order initTabHost adds
	 * tabs, so positions must stay aligned with tab order.
	 */
	public List<TextView> imageList =  new ArrayList<TextView>();
	/**
	 * Index i holds tab i's underline bar, filled in step with imageList.
	 */
	public List<ImageView> imageListone =  new ArrayList<ImageView>();
	private LinearLayout ll_layout;
	public DisplayImageOptions options;
	private FragmentManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.beforelandingpage_activity_main);
		
		// Built before init runs, because init passes these options to both title-bar image loads.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new CircleBitmapDisplayer()).build();
		
		instants = this;
		manager = getSupportFragmentManager();
		// The fragment manager re-adds fragments itself after recreation, so the fields are
		// re-linked through the tags LoadFragment assigns; without this, LoadFragment would add a
		// second copy over each restored fragment.
		if (savedInstanceState != null) {
			fragment0 = (WaterFallFragment) manager.findFragmentByTag("tab0");
			fragment1 = (ShouYeHuoDongFragment) manager.findFragmentByTag("tab1");
			fragment2 = (ShouYeJuLeBuFragment) manager.findFragmentByTag("tab2");
			lampMapFragment = (LampMapFragment) manager.findFragmentByTag("tab3");
		}

		init();
		initTabHost();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The static slot holds this activity's handler from start until destruction, unless
		// another instance overwrites it.
		Constants.Before_handler = handler;
	}
	@Override
	protected void onDestroy() {
		// Drops pending messages, such as the delayed what=2, so the handler does not act on a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// The slot is cleared only if it still holds this handler, so a newer instance that
		// already registered keeps its own.
		if (Constants.Before_handler == handler) {
			Constants.Before_handler = null;
		}
		if (instants == this) {
			instants = null;
		}
		super.onDestroy();
	}
	private void initTabHost() {
		
		mTabHost = (TabHost)findViewById(R.id.before_landing_tabhost);
		
		// setup() is required before addTab on a TabHost found by id.
		mTabHost.setup();
		
		
		// These tab ids are the exact strings onTabChanged compares against; renaming one here
		// needs the same change there.
		mTabHost.addTab(mTabHost
				.newTabSpec("before_landing_tabhost one")
				.setIndicator(
						composeLayout(getResources().getString(R.string.newest_moment)))
				.setContent(R.id.tab1));
		
		mTabHost.addTab(mTabHost
				.newTabSpec("before_landing_tabhost two")
				.setIndicator(
						composeLayout(getResources().getString(R.string.activity)))
				.setContent(R.id.tab2));
		
		mTabHost.addTab(mTabHost
				.newTabSpec("before_landing_tabhost three")
				.setIndicator(
						composeLayout(getResources().getString(R.string.club)))
				.setContent(R.id.tab3));
		
		mTabHost.addTab(mTabHost
				.newTabSpec("before_landing_tabhost four")
				.setIndicator(
						composeLayout(getResources().getString(R.string.lampdaxie)))
				.setContent(R.id.tab4));
		
		// The initial highlight of tab 0 is painted by hand below, because the change listener is
		// not attached yet and fires no event.
		mTabHost.setCurrentTab(0);

		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));
		
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			
			@Override
			public void onTabChanged(String tabId) {
				// All four indicators are reset first, then only the one matching tabId is
				// highlighted; for example, "before_landing_tabhost three" turns index 2 blue and
				// gives its bar show1.
				imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(3).setBackgroundResource(R.drawable.white_bg);

				if (tabId.equalsIgnoreCase("before_landing_tabhost one")) {
					imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("before_landing_tabhost two")) {
					imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("before_landing_tabhost three")) {
					imageList.get(2).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("before_landing_tabhost four")) {
					imageList.get(3).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(3).setBackgroundResource(R.drawable.show1);
				} 
				
				// The fragment is picked by tab position rather than by id; positions 0 to 3 pass
				// straight through as the LoadFragment argument.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					LoadFragment(0);
					break;
				case 1:
					LoadFragment(1);
					break;
				case 2:
					LoadFragment(2);
					break;
				case 3:
					LoadFragment(3);
					break;
				}
			}
			
			
		});
		
	}
	/**
	 * Builds a vertical indicator: a bold 12sp title 25dp high, with 6dp above and 7dp below, over
	 * a 3dp bar. Each call also appends one entry to each list, and onTabChanged reads only
	 * indices 0 to 3.
	 */
	public View composeLayout(String title) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		imageList.add(titleView);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(12);
		TextPaint tp = titleView.getPaint();
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(
						BeforeLandingPageActivity.this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(BeforeLandingPageActivity.this, 6), 0,DisplayUtil.dip2px(BeforeLandingPageActivity.this, 7));
		layout.addView(titleView,lp);
		
		ImageView barView = new ImageView(this);
		imageListone.add(barView);
		barView.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(BeforeLandingPageActivity.this, 3));
		layout.addView(barView, back);
		
		return layout;
	}
	
	/**
	 * One transaction hides every created fragment, then either shows the requested one or, on
	 * first use, creates it with its arguments and adds it under tag "tabN". Fragments are only
	 * hidden, never removed, so each keeps its state across tab switches. Any num outside 0 to 3
	 * reaches default, whose transaction is never committed, so nothing changes.
	 */
	protected void LoadFragment(int num) {
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		bun=new Bundle();
		switch (num) {
		case 0:
			if (fragment0 != null) {
				transaction.show(fragment0);
			} else {
				fragment0 = WaterFallFragment.getInstance();
				bun.putInt("type", 3);
				fragment0.setArguments(bun);
				transaction.add(R.id.before_landing_right_layout, fragment0, "tab0");
			}
			// commitAllowingStateLoss avoids the exception a plain commit throws after state has
			// been saved, at the cost that such a change may be lost on recreation.
			transaction.commitAllowingStateLoss();
			break;

		case 1:
			if (fragment1 != null) {
				transaction.show(fragment1);
			} else {
				fragment1 = new ShouYeHuoDongFragment();
				bun = new Bundle();
				bun.putString("uid", "1");
				bun.putInt("type", 0);
				fragment1.setArguments(bun);
				transaction.add(R.id.before_landing_right_layout, fragment1, "tab1");
			}
			transaction.commitAllowingStateLoss();
			break;
		case 2:
			if (fragment2 != null) {
				transaction.show(fragment2);
			} else {
				fragment2 = new ShouYeJuLeBuFragment();
				bun = new Bundle();
				// Here "type" is stored as a String, unlike the int used for tabs 0 and 1, so the
				// receiving fragment must read it with the matching getter.
				bun.putString("type", "0");
				fragment2.setArguments(bun);
				transaction.add(R.id.before_landing_right_layout, fragment2, "tab2");
			}
			transaction.commitAllowingStateLoss();
			break;
		case 3:
			if (lampMapFragment != null) {
				transaction.show(lampMapFragment);
			} else {
				lampMapFragment = new LampMapFragment();
				bun = new Bundle();
				bun.putString("type", "0");
				lampMapFragment.setArguments(bun);
				transaction.add(R.id.before_landing_right_layout, lampMapFragment, "tab3");
			}
			transaction.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}
	/**
	 * Null fields are skipped, so only fragments that are already added or restored get hidden.
	 */
	public void hideFragments(FragmentTransaction transaction) {
		if (fragment0 != null)
			transaction.hide(fragment0);
		if (fragment1 != null)
			transaction.hide(fragment1);
		if (fragment2 != null)
			transaction.hide(fragment2);
	
		if (lampMapFragment != null)
			transaction.hide(lampMapFragment);
	}
	/**
	 * Must run after manager is set, since it calls LoadFragment(0) before the TabHost exists.
	 */
	private void init() {
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		slideMenu.setAfter(false);
		LoadFragment(0);
		afterLandingMyHomePageClubManangerFragment = new AfterLandingMyHomePageClubManangerFragment();
		afterLandingMyHomePageMyFragment = new AfterLandingMyHomePageMyFragment();
		ImageView menuImg = (ImageView) findViewById(R.id.title_bar_menu_btn);		
		ImageView beijingbutton =(ImageView) findViewById(R.id.beijingbutton);
		// Any exception from the image loader is swallowed, so the click listeners below are still
		// attached.
		try{
			ImageLoader.getInstance().displayImage("http://photo.sample-host.example//Public/Uploads/1.png!appPhoto4img", menuImg, options);
			ImageLoader.getInstance().displayImage("http://photo.sample-host.example/Public/Uploads/35x35-white.png", beijingbutton, options);
		}catch(Exception e){}
		menuImg.setOnClickListener(this);
		before_index = (Button) findViewById(R.id.before_index);
		before_index.setOnClickListener(this);
		
		LinearLayout loginLayout = (LinearLayout) findViewById(R.id.before_landing_login);
		LinearLayout registrationLayout = (LinearLayout) findViewById(R.id.before_landing_regirstration);
		Button login_button = (Button) findViewById(R.id.before_landing_login_button);
		Button registration_button = (Button) findViewById(R.id.before_landing_regirstration_button);
		
		// Login and registration each start their activity without finishing this one, so Back
		// returns here.
		login_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BeforeLandingPageActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		registration_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent registrationIntent = new Intent(BeforeLandingPageActivity.this, Regirstration1Activity.class);
				startActivity(registrationIntent);
			}
		});
		
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		
		
	}
	
	/**
	 * Running total written by the worker thread in setprogress and reset to 0 by handler message
	 * what=2.
	 */
	public int progressNum = 0;
	/**
	 * Every 500 ms the worker adds a random 0 to 14 and reports the total through
	 * Utils.setProgress_hen. Once the total reaches 100 it reports 100, posts what=2 after one
	 * second and stops. For example, steps of 10, 30, 35 and 40 report 10, 40 and 75, then 100. An
	 * interruption only prints the trace, and the loop continues.
	 */
	private void setprogress(){
		new Thread(){public void run() {
			
			while(true){
				int num = (int)(Math.random()*15);
				try {
					
					
					Thread.sleep(500);
					progressNum = progressNum + num;
					if(progressNum < 100){
						Utils.setProgress_hen(progressNum);
					}else{
						Utils.setProgress_hen(100);
						handler.sendEmptyMessageDelayed(2, 1000); 
						break;
					}	
					
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
			
		}}.start();
	}
	
	/**
	 * On what=1 the activity finishes. On what=2 progressNum is reset so the next run starts from
	 * 0, the progress display is closed and a message is shown. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			case 2:
				progressNum = 0;
				Utils.ExitProgress_hen(BeforeLandingPageActivity.this);
				Utils.showMessage(BeforeLandingPageActivity.this,  BeforeLandingPageActivity.this.getResources().getString(R.string.l_xa8));
				break;
			}	
		};	
	};	
	/**
	 * Sets ll_layout to full height and a width of getScreenSize(0) minus 50dp. For example, if
	 * dip2px gives 150 px, a width of 1080 gives 930. It needs init to have run first, because
	 * ll_layout is found there.
	 */
	public void tianManLeftRongqi(){
		int winW = (int) getScreenSize(0);	
		winW = winW - DisplayUtil.dip2px(this, 50);
		ll_layout.setLayoutParams(new ViewGroup.LayoutParams(winW, ViewGroup.LayoutParams.FILL_PARENT));	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_menu_btn:
			openOrCloseMenu();
			break;
		case R.id.before_index:
			if(!Utils.getUid(BeforeLandingPageActivity.this).equals("")){
				Intent intent = new Intent(BeforeLandingPageActivity.this, IndexActivity.class);
				startActivity(intent);
			}else {
				Utils.showMessagecenter(this, this.getResources().getString(R.string.l_xb10));
				Intent intent = new Intent(BeforeLandingPageActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the menu while the main screen is showing, and closes it otherwise, so the same button
	 * toggles it.
	 */
	private void openOrCloseMenu() {
		if (slideMenu.isMainScreenShowing()) {
			slideMenu.openMenu();
		} else {
			slideMenu.closeMenu();
		}
	}

}
