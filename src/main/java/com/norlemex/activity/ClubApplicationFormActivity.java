/*
 * Shows three tabs above one shared container and gives each tab its own
 * ClubApplicationFormFragment0, told apart only by the "editcontent" argument "0", "1" or "2".
 * onCreate reads the intent extras showType, cid and c_name, builds the tabs, and then shows tab
 * 0's fragment; later tab changes go through the tab-change listener to InitFragment.
 * composeLayout appends one label and one underline view to the two public lists each time it
 * builds a tab indicator, so index i in both lists belongs to tab i. Fragments are added with
 * fixed tags, so a recreated activity finds its restored fragments instead of adding duplicates.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.ClubApplicationFormFragment0;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

public class ClubApplicationFormActivity extends BaseActivity {
	private TabHost mTabHost;
	 /**
	  * Each of the three fragment fields stays null until its tab is first shown or until it is
	  * restored by tag in onCreate.
	  */
	 ClubApplicationFormFragment0 fragment0;
	 ClubApplicationFormFragment0 fragment1;
	 ClubApplicationFormFragment0 fragment2;
	private FragmentManager manager;
	/**
	 * Reused for each newly created fragment; InitFragment replaces it every time, so it only
	 * holds the most recent fragment's arguments.
	 */
	private Bundle bun;
	
	
	private String showType = null;
	private String cid = null;
	private String c_name = null;

	/**
	 * Tab labels, one per composeLayout call in tab-add order; settingTabHost reads indices 0 to 2
	 * and needs all three tabs added first.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	/**
	 * Underline bars under each tab label, filled in the same order as imageList so the indices
	 * match.
	 */
	public List<ImageView> imageListone= new ArrayList<ImageView>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club_application_form);
		
		// A missing extra makes getStringExtra return null, so the field stays null; InitFragment
		// copies these values into each new fragment's arguments, so they must be read before the
		// first InitFragment call.
		try{
			showType =getIntent().getStringExtra("showType");
			cid = getIntent().getStringExtra("cid");
			c_name = getIntent().getStringExtra("c_name");
			}catch(Exception ee){}
		
		manager = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the fragments added earlier;
		// finding them by the tags used in InitFragment stops it from adding a second copy.
		if (savedInstanceState != null) {
			fragment0 = (ClubApplicationFormFragment0) manager.findFragmentByTag("fragment0");
			fragment1 = (ClubApplicationFormFragment0) manager.findFragmentByTag("fragment1");
			fragment2 = (ClubApplicationFormFragment0) manager.findFragmentByTag("fragment2");
		}
		findViewById(R.id.club_applicateion_form_imageView1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClubApplicationFormActivity.this.finish();
					}
				});
		
		findViewById(R.id.club_applicateion_form_before_index).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ClubApplicationFormActivity.this,IndexActivity.class);
						startActivity(intent);
					}
				});
		// setCurrentTab(0) runs before the listener is attached, so the first fragment has to be
		// shown explicitly by the InitFragment call that follows.
		settingTabHost();
		InitFragment("0");
		
		
		
	}
	
	 /**
	  * Hides every fragment created so far, so only the one InitFragment shows next stays visible.
	  */
	 public void  hideFragments(FragmentTransaction ft) {  
		 if(fragment0!=null){
		        ft.hide(fragment0); 
		 }
	      if (fragment1!= null) {  
	            ft.hide(fragment1);  
	      }  
	      if (fragment2 != null) {  
                ft.hide(fragment2);  
	          }  	    
	  }
	
	/**
	 * For "0", "1" or "2", hides all fragments and then either shows the matching one or creates
	 * it with its index and the intent values and adds it under its tag. For example, the first
	 * switch to tab 1 hides fragment0, creates fragment1 with "editcontent" "1" and adds it as
	 * "fragment1"; going back to tab 0 only shows fragment0 again. Any other value ends without a
	 * commit, so the hide calls have no effect.
	 */
	private void InitFragment(String temp_edit) {
		FragmentTransaction transaction = manager.beginTransaction();
		this.hideFragments(transaction);
		
		if (temp_edit.equals("0")) {
			if (fragment0 != null) {
				transaction.show(fragment0);
			} else {
				fragment0 = new ClubApplicationFormFragment0();
				bun = new Bundle();
				bun.putString("editcontent", temp_edit);
				bun.putString("showType", showType);
				bun.putString("cid", cid);
				// c_name goes into the arguments only when showType is "club"; the null check
				// comes first so a missing extra does not throw.
				if(showType != null && showType.equals("club")){
					bun.putString("c_name", c_name);
				}
				fragment0.setArguments(bun);
				transaction.add(R.id.club_application_layout, fragment0, "fragment0");
			}
			transaction.commit();

		} else if (temp_edit.equals("1")) {
			if (fragment1 != null) {
				transaction.show(fragment1);
			} else {
				fragment1 = new ClubApplicationFormFragment0();
				bun = new Bundle();
				bun.putString("editcontent", temp_edit);
				bun.putString("showType", showType);
				bun.putString("cid", cid);
				if(showType != null && showType.equals("club")){
					bun.putString("c_name", c_name);
				}
				fragment1.setArguments(bun);
				transaction.add(R.id.club_application_layout, fragment1, "fragment1");
			}
			transaction.commit();
		} else if (temp_edit.equals("2")) {
			if (fragment2 != null) {
				transaction.show(fragment2);
			} else {
				fragment2 = new ClubApplicationFormFragment0();
				bun = new Bundle();
				bun.putString("editcontent", temp_edit);
				bun.putString("showType", showType);
				bun.putString("cid", cid);
				if(showType != null && showType.equals("club")){
					bun.putString("c_name", c_name);
				}
				fragment2.setArguments(bun);
				transaction.add(R.id.club_application_layout, fragment2, "fragment2");
			}
			transaction.commit();
		}
	}

	/**
	 * Calling setup() is required before addTab on a TabHost found by id. Each composeLayout call
	 * here adds one entry to both lists, so after these three tabs, indices 0 to 2 are valid.
	 */
	private void settingTabHost() {
		mTabHost = (TabHost) findViewById(R.id.club_application_form_tabhost);
		mTabHost.setup();
		
		mTabHost.addTab(mTabHost
				.newTabSpec("application_form one")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.ToBeDetermined))).setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("application_form two")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.Agreement))).setContent(R.id.tab2));
		mTabHost.addTab(mTabHost
				.newTabSpec("application_form three")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.Disagree))).setContent(R.id.tab3));
		
		// Starting state: tab 0 has a blue label and the show1 bar, the other labels are gray, and
		// their bars keep the white_bg set in composeLayout.
		mTabHost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
        imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
        imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
        // On every tab change, all labels are first reset to gray and all bars to white_bg, then
        // the selected tab is highlighted; the tabId strings must match the newTabSpec tags above.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { 
		public void onTabChanged(String tabId) {
		
		// 重置所有的图片背景
		imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));

		imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
		imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
		imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
		
		// 根据当前选中的Tab来确定图片选中的效果
		if(tabId.equalsIgnoreCase("application_form one")){
		
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		
		}else if(tabId.equalsIgnoreCase("application_form two")){
		
		imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(1).setBackgroundResource(R.drawable.show1);
		
		}else if(tabId.equalsIgnoreCase("application_form three")){
		
		imageList.get(2).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(2).setBackgroundResource(R.drawable.show1);
		
		}	
		
		  // The fragment is chosen by the current tab's index, not by tabId, so tab position 0 to
		  // 2 maps to InitFragment "0" to "2".
		  switch ( mTabHost.getCurrentTab()) {
			case 0:
				InitFragment("0");
				break;
			case 1:
				InitFragment("1");
				break;
			case 2:
				InitFragment("2");
				break;
			default:
				break;
			}
	  }});
	}

	   /**
	    * Builds a vertical indicator: a bold 12sp centered label 25dp tall with 6dp top and 7dp
	    * bottom margins, above a 3dp full-width bar. Both views are appended to the public lists,
	    * so the order of calls sets each tab's index.
	    */
	   public View composeLayout(String s) {  
           // composing tab indicator widget  
           LinearLayout layout = new LinearLayout(this);  
           layout.setOrientation(LinearLayout.VERTICAL); 
           TextView iv = new TextView(this);  
           imageList.add(iv);  
           
           iv.setText(s);  
           iv.setGravity(Gravity.CENTER);  
           iv.setTextSize(12.0F);  
           
           TextPaint tp = iv.getPaint(); 
           tp.setFakeBoldText(true); 
           
       	   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 25));  
           
           lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0, DisplayUtil.dip2px(this, 7));  
           layout.addView(iv, lp);  
       
           ImageView tv = new ImageView(this);  
           imageListone.add(tv); 
           tv.setBackgroundResource(R.drawable.white_bg);
           LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 3));  
           
           layout.addView(tv, lp2);  
           
           return layout;  
 }  

	
	
}
