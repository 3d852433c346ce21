/*
 * Hosts the main page and the side menu after sign-in, swapping fragments into two containers.
 * onCreate builds the views and the menu and, when the intent asks, starts the message service and
 * the socket. onPostCreate then loads the page through settingHomePage1Menu, which subclasses
 * override. jiazai and the BottonPao methods replace the page container, while the menu container
 * holds either the menu list or the settings. While the screen is started, its three handlers sit
 * in the shared Constants fields, so other code reaches whichever instance started last.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norlemex.abcpinying.LongRunningService;
import com.norlemex.factory.FragmentFactory;
import com.norlemex.fragment.ActivityOverViewFragmentshouye;
import com.norlemex.fragment.AfterLandingMyHomePageClubManangerFragment;
import com.norlemex.fragment.AfterLandingMyHomePageInformationFragment;
import com.norlemex.fragment.AfterLandingMyHomePageMyFragment;
import com.norlemex.fragment.AfterLandingRightSlidingFragment;
import com.norlemex.fragment.AfterLandingRightSlidingSettingFragment;
import com.norlemex.fragment.ClubOverview0Fragmenteshouye;
import com.norlemex.fragment.WaterFallFragment_1_main;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.view.my_view.SlideMenu;

/**
 * 登录后的主界面
 * 
 * The page in after_landing_layout is chosen by settingHomePage1Menu, which subclasses override
 * (club home, other people's space, club or activity lists ...); the sliding menu holds
 * AfterLandingRightSlidingFragment or its settings page. While it is started it is the screen that
 * Constants.Dengchu_handler (3: signed out), Constants.Activity_tital_handler (1: the title
 * "tital_name" of the list it shows) and Constants.New_Mes_handler (6: a new chat message) reach.
 */
public class AfterLandingActivity extends BaseActivity {

	/** 主页标题 */
	protected TextView zhuyetitlename;
	/** 底部栏 */
	protected View bottom_tabhost;
	/** 返回按钮 */
	protected View before_fanhui_one;
	/** 打开/关闭侧滑菜单 */
	protected View closedraw_button;
	/** 下次加载自己的空间(9)时直接进入收藏 */
	public boolean enterCollect = false;

	private SlideMenu slideMenu;
	/** 当前加载的页面 */
	private int add_in;

	/** 退出登录(3)后关闭主界面 */
	private Handler dengchu_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 3 closes the screen; other values sent to this handler are ignored.
			if (msg.what == 3) {
				finish();
			}
		}
	};

	/** 列表页面改变标题(1) */
	private Handler tital_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				zhuyetitlename.setVisibility(View.VISIBLE);
				zhuyetitlename.setText(msg.getData().getString("tital_name"));
			}
		}
	};

	/** 新的即时消息(6): 侧滑菜单重新请求消息数 */
	private Handler new_mes_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				Fragment menu = getSupportFragmentManager().findFragmentById(
						R.id.after_landing_left_layout);
				// The menu container may hold the settings page instead, and then nothing is
				// refreshed.
				if (menu instanceof AfterLandingRightSlidingFragment) {
					((AfterLandingRightSlidingFragment) menu).onlyReshMessage();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.after_landing);

		zhuyetitlename = (TextView) findViewById(R.id.zhuyetitlename);
		bottom_tabhost = findViewById(R.id.bottom_tabhost);
		before_fanhui_one = findViewById(R.id.before_fanhui_one);
		closedraw_button = findViewById(R.id.after_landing_closedraw_button);
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		slideMenu.setAfter(true);

		closedraw_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenOrCloseSlidingMenu();
			}
		});
		// The menu is loaded here, but the main page waits for onPostCreate so that subclass
		// fields set in onCreate are ready.
		settingRightslidingMenu();

		// 登录后开启socket
		if (getIntent().getBooleanExtra("isStartSocket", false)) {
			// 登录后开启后台消息轮询(状态栏通知)
			startService(new Intent(this, LongRunningService.class));
			// The socket reports through handlers inherited from BaseActivity.
			Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler,
					this);
			// 连上后登录socket(同ChatActivity的20)，聊天消息才会送到这里
			new Handler().postDelayed(new Runnable() {
				// The login waits one second for the socket thread. If socketThread is still null
				// then, no login is sent and nothing here tries again.
				@Override
				public void run() {
					if (Send_Geshi_Tool.socketThread != null) {
						Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Login(
								Utils.getUid(AfterLandingActivity.this), Utils.getPwd(AfterLandingActivity.this)));
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart overwrites the shared fields. Nothing in this class clears them on stop, so
		// another screen that takes them over keeps them until this one starts again.
		Constants.Dengchu_handler = dengchu_handler;
		Constants.Activity_tital_handler = tital_handler;
		Constants.New_Mes_handler = new_mes_handler;
	}

	/**
	 * Runs after the subclass's onCreate, so the extras it reads there are set when its
	 * settingHomePage1Menu loads the page.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		settingHomePage1Menu();
	}

	/**
	 * 加载主页面(子类重写)
	 */
	public void settingHomePage1Menu() {
		jiazai(6);
	}

	/**
	 * 加载Fragment: 5 站内信和即时消息, 6 首页面, 8 俱乐部主页(cid), 9 自己的空间, 10 新鲜事/活动/俱乐部,
	 * 11 他人的空间
	 */
	public void jiazai(int num) {
		// add_in is set even for numbers without a case, such as 7, which leave fragment null and
		// the current page unchanged.
		add_in = num;
		Fragment fragment = null;
		Bundle bun = new Bundle();
		// If building the fragment throws, fragment stays null and the page is not replaced.
		try {
			switch (num) {
			case 5:
				fragment = new AfterLandingMyHomePageInformationFragment();
				// The unread counts are copied from Constants at load time and do not follow later
				// changes.
				bun.putInt("zhanneixinnum", Constants.zhanneixinnum);
				bun.putInt("chatnum", Constants.chatnum);
				break;
			case 6:
				fragment = FragmentFactory
						.getXFragment("AfterLandingMyHomePageFragment");
				break;
			case 8:
				fragment = new AfterLandingMyHomePageClubManangerFragment();
				bun.putString("cid", getIntent().getStringExtra("cid"));
				break;
			case 9:
				fragment = new AfterLandingMyHomePageMyFragment();
				// enterCollect is used once: a caller sets it before resh9, and it is reset here,
				// so later loads of page 9 get false.
				bun.putBoolean("enterCollect", enterCollect);
				enterCollect = false;
				break;
			case 10:
				fragment = new WaterFallFragment_1_main();
				break;
			case 11:
				fragment = FragmentFactory
						.getXFragment("AfterLandingMyHomePageOtherPeopleFragment");
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		if (fragment != null) {
			fragment.setArguments(bun);
			ViewFragmentHolder holder = new ViewFragmentHolder();
			holder.transaction.replace(R.id.after_landing_layout, fragment);
			// commitAllowingStateLoss lets the swap run even after the state is saved, for example
			// from a handler, at the risk of the swap being lost if the activity is recreated.
			holder.transaction.commitAllowingStateLoss();
		}
	}

	public void setAdd_in(int add_in) {
		this.add_in = add_in;
	}

	/**
	 * 重新加载自己的空间
	 */
	public void resh9() {
		jiazai(9);
	}

	/**
	 * 活动列表
	 */
	public void BottonPaothree(int type, String tid, String name) {
		Bundle bun = new Bundle();
		// type goes in as an int here but as a String in BottonPaofour, so each list fragment must
		// read the key with the matching type.
		bun.putInt("type", type);
		bun.putString("TYPE_id", tid);
		bun.putString("typename", name);
		ActivityOverViewFragmentshouye fragment = new ActivityOverViewFragmentshouye();
		fragment.setArguments(bun);
		ViewFragmentHolder holder = new ViewFragmentHolder();
		holder.transaction.replace(R.id.after_landing_layout, fragment);
		holder.transaction.commitAllowingStateLoss();
	}

	/**
	 * 俱乐部列表
	 */
	public void BottonPaofour(String type, String tid, String name) {
		Bundle bun = new Bundle();
		bun.putString("type", type);
		bun.putString("TYPE_id", tid);
		bun.putString("typename", name);
		ClubOverview0Fragmenteshouye fragment = new ClubOverview0Fragmenteshouye();
		fragment.setArguments(bun);
		ViewFragmentHolder holder = new ViewFragmentHolder();
		holder.transaction.replace(R.id.after_landing_layout, fragment);
		holder.transaction.commitAllowingStateLoss();
	}

	/**
	 * 自己的主页
	 */
	public void BottonPaofive() {
		jiazai(6);
	}

	/**
	 * 打开或关闭侧滑菜单
	 */
	public void OpenOrCloseSlidingMenu() {
		// Toggles the menu: it opens when the main screen shows and closes otherwise.
		if (slideMenu.isMainScreenShowing()) {
			slideMenu.openMenu();
		} else {
			slideMenu.closeMenu();
		}
	}

	/**
	 * 侧滑菜单显示菜单列表
	 */
	public void settingRightslidingMenu() {
		ViewFragmentHolder holder = new ViewFragmentHolder();
		holder.transaction.replace(R.id.after_landing_left_layout,
				new AfterLandingRightSlidingFragment());
		holder.transaction.commitAllowingStateLoss();
	}

	/**
	 * 侧滑菜单显示设置
	 */
	public void setOnChangeToSettingFragment() {
		ViewFragmentHolder holder = new ViewFragmentHolder();
		holder.transaction.replace(R.id.after_landing_left_layout,
				AfterLandingRightSlidingSettingFragment.getInstance());
		holder.transaction.commitAllowingStateLoss();
	}
}
