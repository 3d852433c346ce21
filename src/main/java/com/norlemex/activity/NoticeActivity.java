/*
 * Builds an action bar of tabs; selecting a tab replaces the notice_layout container with a new
 * fragment for that category, given the uid. The notice count lives in the shared static
 * Constants.message. It is taken from the extra when one is given, then refreshed by
 * onlyReshMessage, which fetches the personal-centre summary on a new thread. The handler copies
 * several counters from that summary into Constants and redraws the badge. messageNum renders the
 * badge into a bitmap and sets it as the action-bar icon.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlemex.fragment.AfterLandingAddFriendsMsgItemFragment2;
import com.norlemex.fragment.AfterLandingMessageItem01;
import com.norlemex.fragment.AfterLandingMessageItem02;
import com.norlemex.fragment.AfterLandingMessageItem03;
import com.norlemex.fragment.AfterLandingMessageItem04;
import com.norlemex.fragment.AfterLandingMessageItem05;
import com.norlemex.fragment.AfterLandingMessageItem06;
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

/**
 * 全部消息
 * The notices of the user in tabs, like InvitationsActivity does for invitations: mentions,
 * set up, praise, comments, shares, collections and uploads. Opened from the right sliding menu
 * (extras "uid" and "messageNum") and from the status-bar notice of LongRunningService (no
 * extras). The tab fragments call onlyReshMessage after they load, which refreshes the notice
 * count shown in the action bar.
 */
@SuppressLint("NewApi")
public class NoticeActivity extends BaseActivity {

	private ActionBar actionBar;
	private String uid;
	private String messageNum;
	private String lang;
	/**
	 * Holds the most recent refresh thread; each onlyReshMessage call starts a new one without
	 * stopping the old one.
	 */
	Thread messageThread;
	/**
	 * Written by the worker thread and read by the handler after message 1.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel;// 个人中心数据的封装类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		uid = getIntent().getStringExtra("uid");
		// With no uid extra, as when opened from the status-bar notice, the stored uid of the user
		// is used.
		if (uid == null) {
			uid = Utils.getUid(this);
		}
		messageNum = getIntent().getStringExtra("messageNum");
		// The shared count is overwritten only when the caller passed one.
		if (messageNum != null) {
			Constants.message = messageNum;
		}
		lang = Dialog.getSystemLanguageType(this);
		initActionBar();
		// Runs after initActionBar, because the handler's redraw sets the icon on actionBar.
		onlyReshMessage();
	}

	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_bg));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
		actionBar.setTitle(getResources().getString(R.string.notice));
		// Draws the badge from whatever Constants.message already holds, before the server count
		// arrives.
		messageNum();
		int[] names = { R.string.IMentioned, R.string.SetUp, R.string.Praise, R.string.Comment,
				R.string.Share, R.string.Collect, R.string.Uploading };
		for (int i = 0; i < names.length; i++) {
			ActionBar.Tab tab = actionBar.newTab();
			// The tag stores the index i, which onTabSelected maps back to a fragment, so the
			// order of names must match that switch.
			tab.setText(getResources().getString(names[i])).setTag(i).setTabListener(new MyTabListener());
			actionBar.addTab(tab);
		}
	}

	private void messageNum() {
		// The badge layout is inflated fresh on each redraw and never attached to the window; it
		// is only drawn into a 70dp square bitmap.
		View v = LayoutInflater.from(this).inflate(R.layout.notice_title, null);
		TextView message = (TextView) v.findViewById(R.id.messageNum);
		if (!StringUtil.isNullOrEmpty(Constants.message)) {
			try {
				// For example, "150" shows "99+" and "7" shows "7"; text that is not a number is
				// shown as it is.
				if (Integer.parseInt(Constants.message) > 99) {
					message.setText("99+");
				} else {
					message.setText(Constants.message);
				}
			} catch (Exception e) {
				message.setText(Constants.message);
			}
		}
		// A null or "0" count hides the badge frame, leaving only the icon area.
		if (Constants.message == null || Constants.message.equals("0")) {
			v.findViewById(R.id.f_messageNum).setVisibility(View.INVISIBLE);
		}
		Bitmap d = ImageTools.loadBitmapFromView(NoticeActivity.this, v, DisplayUtil.dip2px(this, 70),
				DisplayUtil.dip2px(this, 70));
		Drawable dd = ImageTools.bitmapToDrawable(d);
		actionBar.setIcon(dd);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 点击Home键返回
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
			break;
		default:
			break;
		}
		// Returns true for every item, so every menu selection counts as handled here.
		return true;
	}

	public class MyTabListener implements ActionBar.TabListener {

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Fragment fragment;
			// Tags 0 to 5 map to the first six fragments; tag 6 and any other value fall to the
			// default.
			switch (Integer.parseInt(tab.getTag().toString())) {
			case 0:
				fragment = new AfterLandingAddFriendsMsgItemFragment2();
				break;
			case 1:
				fragment = new AfterLandingMessageItem01();
				break;
			case 2:
				fragment = new AfterLandingMessageItem02();
				break;
			case 3:
				fragment = new AfterLandingMessageItem03();
				break;
			case 4:
				fragment = new AfterLandingMessageItem04();
				break;
			case 5:
				fragment = new AfterLandingMessageItem05();
				break;
			default:
				fragment = new AfterLandingMessageItem06();
				break;
			}
			Bundle bun = new Bundle();
			bun.putString("uid", uid);
			fragment.setArguments(bun);
			// replace leaves one fragment in the container, and each selection builds a new
			// instance, so no tab keeps state after it is left.
			ft.replace(R.id.notice_layout, fragment);
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (personalCenterHomePageModel == null) {
					break;
				}
				// The chat count is copied from a static counter, and the other counts come from
				// the fetched summary.
				Constants.chatnum = Send_Geshi_Tool.new_message_num;
				Constants.messagenum = personalCenterHomePageModel.getClubapply();
				Constants.message = personalCenterHomePageModel.getMessage();
				try {
					// A zhanneiNum that does not parse leaves zhanneixinnum as it was, and the
					// badge is still redrawn.
					Constants.zhanneixinnum = Integer.valueOf(personalCenterHomePageModel.getZhanneiNum());
				} catch (Exception e) {
				}
				messageNum();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 只刷新消息数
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
			map.put("uid", Utils.getUid(NoticeActivity.this));
			map.put("page", 1);
			// Only the counters of the response are used here, so one row per page is asked for.
			map.put("pageNum", 1);
			String json = Utils.sendRequest(map, "https://www.appserver.example/App/Index/personal_cente_home_page");
			if (json != null) {
				Results results = Utils.checkResult_NNN(NoticeActivity.this, json);
				// Unlike the other screens, there is no ret check: any non-null retmsg is parsed,
				// and a parse failure is dropped so the badge keeps its old value.
				if (results != null && results.getRetmsg() != null) {
					try {
						personalCenterHomePageModel = (PersonalCenterHomePageModel) JsonUtil
								.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
