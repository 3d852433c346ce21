/*
 * Shows three action-bar tabs, and selecting a tab puts a new fragment into invitations_layout.
 * The action-bar icon is a rendered notice_title view whose badge shows Constants.messagenum. On
 * creation, a plain thread fetches the personal-center page. Handler code 1 copies its counts into
 * Constants and redraws the icon. The Home button closes the screen with a slide animation.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.fragment.AfterLandingAddFriendsMsgItemFragment0;
import com.norlemex.fragment.AfterLandingAddFriendsMsgItemFragment1;
import com.norlemex.fragment.AfterLandingMessageItem00;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.ImageTools;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class InvitationsActivity extends BaseActivity{
	
        private ActionBar actionBar;
  	static final int NOTIFICATION_ID = 0x123;
  	NotificationManager nm;
  	private String messageNum;
  	Thread messageThread;
  	

  	private AfterLandingAddFriendsMsgItemFragment1 fragment1;
  	private AfterLandingMessageItem00 fragment2;
  	private AfterLandingAddFriendsMsgItemFragment0 fragment0;
  	
      
  	/**
  	 * Written by messageTheadmsg on its own thread and read by the handler after message 1.
  	 */
  	private PersonalCenterHomePageModel personalCenterHomePageModel;// 个人中心数据的封装类
  
  /**
   * Language code sent with the personal-center request.
   */
  String lang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitations);
		messageNum=getIntent().getStringExtra("messageNum");
		 nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		 lang=Dialog.getSystemLanguageType(this);
		initActionBar();	
		 onlyReshMessage();
		}
	
	/**
	 * actionBar must be assigned before messageNum() runs, because that method sets the icon on
	 * it.
	 */
	private void initActionBar(){
		actionBar=getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_bg));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
		actionBar.setTitle(getResources().getString(R.string.m_invitation));
		actionBar.setDisplayHomeAsUpEnabled(true); 
		messageNum();
		ActionBar.Tab tab1= actionBar.newTab();
		ActionBar.Tab tab2= actionBar.newTab();
		ActionBar.Tab tab3= actionBar.newTab();
		// Each tab's tag picks its fragment in onTabSelected. This tab is added first, so it
		// becomes the selected tab and tag 0's fragment loads immediately.
		tab3.setText(getResources().getString(R.string.Pair)).setTag(0).setTabListener(new MyTabListener());
		
		actionBar.addTab(tab3);
		tab2.setText(getResources().getString(R.string.Friends_validation)).setTag(1).setTabListener(new MyTabListener());
		actionBar.addTab(tab2);
		tab1.setText(getResources().getString(R.string.ClubInvitation)).setTag(2).setTabListener(new MyTabListener());
		actionBar.addTab(tab1);
	}
	
	/**
	 * Draws the badge: "150" shows "99+" and "42" shows "42", and "0" hides the badge.
	 * Constants.messagenum must be non-null and numeric, because it is parsed and compared without
	 * a guard.
	 */
	private void messageNum(){
		View v = LayoutInflater.from(this).inflate(R.layout.notice_title, null);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.paoPaoButton1);

		TextView message = (TextView) v.findViewById(R.id.messageNum);
		System.out.println("现在消息是多少"+Constants.messagenum);
		if(!StringUtil.isNullOrEmpty(Constants.messagenum)){		
			if(Integer.parseInt(Constants.messagenum)>99){
				message.setText("99+");
			}else 
				message.setText(Constants.messagenum);
		}
		
		if(Constants.messagenum.equals("0")){
			v.findViewById(R.id.f_messageNum).setVisibility(View.INVISIBLE);
		}

		// The inflated view is never attached to a window, so it is drawn into a 70dp by 70dp
		// bitmap and used as the icon.
		Bitmap d = ImageTools
				.loadBitmapFromView(InvitationsActivity.this, v, DisplayUtil.dip2px(this,70), DisplayUtil.dip2px(this,70));
		Drawable dd = ImageTools.bitmapToDrawable(d);
		actionBar.setIcon(dd);
	}
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item){
	    switch (item.getItemId()) {  
	        // 点击Home键返回
	       
	        case android.R.id.home:
	        	finish();
	        	 overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
	            break;  
	        default:  
	            break;  
	    }  
	  
	    return true;  
	} 
	
	public class MyTabListener implements ActionBar.TabListener {

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The tag is read back as an int. Each selection builds a new fragment and replaces
			// the container, so a tab's previous fragment state is not kept.
			switch (Integer.parseInt(tab.getTag().toString())) {
			case 0:
				fragment2 = new AfterLandingMessageItem00();
		        Bundle bun=new Bundle();
		        // Only the tag-0 fragment receives the current uid as an argument.
		        bun.putString("uid", Utils.getUid(InvitationsActivity.this));
		        fragment2.setArguments(bun);
		        ft.replace(R.id.invitations_layout, fragment2, "AfterLandingMessageItem00()");
				break;
			case 1:
				fragment0 = new  AfterLandingAddFriendsMsgItemFragment0();
		        ft.replace(R.id.invitations_layout, fragment0, "AfterLandingAddFriendsMsgItemFragment0()");
				break;
			case 2:
				fragment1= new AfterLandingAddFriendsMsgItemFragment1();
			    ft.replace(R.id.invitations_layout, fragment1, "AfterLandingAddFriendsMsgItemFragment1()");
				break;
			default:
				break;
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
	}
	
	/**
	 * Hides only the fragments that have been created so far.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment0 != null) {
			ft.hide(fragment0);
		}
	}
	
    
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A failed request also sends code 1 while the model is still null, so the counts
				// stay unchanged.
				if (personalCenterHomePageModel == null) {
					break;
				}
				Constants.chatnum = Send_Geshi_Tool.new_message_num;
				Constants.messagenum = personalCenterHomePageModel.getClubapply();
				Constants.message = personalCenterHomePageModel.getMessage();
				// ZhanneiNum must be a numeric string for Integer.valueOf to succeed.
				Constants.zhanneixinnum=Integer.valueOf(personalCenterHomePageModel.getZhanneiNum());
				messageNum();
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * Each call starts a new plain thread rather than using the shared pool.
     */
    public void onlyReshMessage() {
		messageTheadmsg m = new messageTheadmsg();
		messageThread = new Thread(m);
		messageThread.start();
	}
    
    class messageTheadmsg implements Runnable {

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("languageType", lang);
			map.put("uid", Utils.getUid(InvitationsActivity.this));
			// Asks for a single item on the first page.
			map.put("page", 1);
			map.put("pageNum", 1);
			String url = "https://www.appserver.example/App/Index/personal_cente_home_page";
			String json = Utils.sendRequest(map, url);

			System.out.println("有没有出来" + json);
			if (json != null) {
				Results results = Utils.checkResult_NNN(
						InvitationsActivity.this, json);

				if (results != null && results.getRetmsg() != null) {

					try {
						personalCenterHomePageModel = (PersonalCenterHomePageModel) JsonUtil
								.getEntityByJsonString(results.getRetmsg(),
										PersonalCenterHomePageModel.class);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				handler.sendEmptyMessage(1);
			}

		}

	}
}
