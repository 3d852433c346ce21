/*
 * Shows one record's details in three tabs. It fetches the record by rid on a pool thread and
 * parses it into RecordToInfos, then posts message 9 so the main thread runs init. init wires the
 * title-bar buttons, builds the tabs, adds the first fragment and starts four polling threads. The
 * pollers pull the title, view, comment and collect values from the first fragment and post
 * messages 1–4; the handler writes each value into the header and clears that poller's flag.
 * Collecting goes through collect, with results returned as handler cases 5–8. The static
 * Constants.is_shuaxin flag makes onStart rebuild the first fragment.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.LogReadingFragment0;
import com.norlemex.fragment.LogReadingFragment1;
import com.norlemex.fragment.LogReadingFragment2;
import com.norlemex.infos.RecordToInfos;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogReadingActivity extends BaseActivity {
	
	private String TAG = "LogReadingActivity";
	private TabHost mTabHost;
	private FragmentManager manager;
	private LogReadingFragment0 fragment;
	private LogReadingFragment1 fragment1;
	private LogReadingFragment2 fragment2;
	
	LinearLayout ll_bottom_btns;
	
	TextView tv_title,tv_view,tv_discuss,tv_collect;
	RelativeLayout Rl_collect;
	ImageView is_collect;

	/**
	 * Replaced in onCreate by the "rid" intent extra; if that extra is absent, getStringExtra
	 * returns null and rid becomes null.
	 */
	private String rid = "18";
	/**
	 * Stays null until the record is parsed. The collect click sends "0" in its place, and the
	 * edit click treats both null and "0" as "no club".
	 */
	private String cid = null;
	RecordToInfos recordToInfos;
	private String admin_id = null;
	private String record_fq_uid = null;

	/**
	 * Bundle keys carried by handler messages 1–4; KEY4 holds the "already collected" marker
	 * beside the collect count in KEY3.
	 */
	private String KEY0 = "TITLE",KEY1 = "VIEW",KEY2 = "DISCUSS",KEY3 = "COLLECT", KEY4 = "Is_COLLECT";
	/**
	 * Volatile because the main-thread handler writes these flags while the poller threads read
	 * them. Each stays true until its value has been shown, and onDestroy clears all four.
	 */
	private volatile boolean isRun = true,isRun1 = true,isRun2 = true,isRun3 = true;
	/**
	 * Filled by composeLayout once per tab, in tab order, so index 0–2 matches tab 0–2. imageList
	 * holds the icons and imageListone the 3dp underline strips; settingTabHost reads indices 0–2
	 * of both.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_log_reading);
		try{
			rid = this.getIntent().getStringExtra("rid");
		}catch(Exception e){}
		ll_bottom_btns = (LinearLayout) findViewById(R.id.ll_bottom_btns);
		// Cleared before the first onStart so that it does not rebuild the fragment or start
		// pollers; on a fresh launch, init does that once message 9 arrives.
		Constants.is_shuaxin = false;
		RecordToInfos();
	}
	
	/**
	 * 控制底下回复按钮的显示、隐藏
	 */
	public void setBottomVisible(boolean isOpen) {
		// Called from the tab listener: the reply bar is shown only on the content tab (index 0).
		if(isOpen) {
			ll_bottom_btns.setVisibility(View.VISIBLE);
		}else {
			ll_bottom_btns.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 记录详情
	 */
	private void RecordToInfos() {
		// The progress dialog shown here is closed by whichever of handler cases 6 or 9 the
		// request ends with.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("rid", rid);
				// Runs on the pool thread because it is a blocking network call. A null reply
				// posts message 6.
				String content = Utils.sendRequest(map, "https://www.clubapp.example/App/commonality/recordToInfos");
				if (content != null) {
					Results results3 = Utils.checkResult_NNN(LogReadingActivity.this, content);
					// A literal "null" retmsg is treated like a missing result and reported as a
					// system error.
					if (results3 != null && !results3.getRetmsg().equals("null")) {
						try {
							recordToInfos = (RecordToInfos) JsonUtil.getEntityByJsonString(results3.getRetmsg(), RecordToInfos.class);
							cid = recordToInfos.getClub_id();
							admin_id = recordToInfos.getClubAdminUid();
							record_fq_uid = recordToInfos.getUid();
						}catch (Exception e) {
							// A parse failure returns before message 9, so init never runs for
							// this record.
							mHandler.sendEmptyMessage(6);
							return;
						}
						// Reached only when the JSON was parsed and the fields above were set.
						mHandler.sendEmptyMessage(9);
					}else {
						mHandler.sendEmptyMessage(6);
					}
				}else {
					mHandler.sendEmptyMessage(6);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The pollers see the cleared flags at their next loop check, at most about 500 ms later,
		// and exit.
		isRun = isRun1 = isRun2 = isRun3 = false;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only isRun is set again, so of the four threads started next, only the title poller
		// loops; the other three find their flags already false and exit at once.
		// LoadingFragment(0) then takes its refresh branch.
		if(Constants.is_shuaxin){
			isRun = true;
			initTitleAndViewAndDiscussAndCollect();
			LoadingFragment(0);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		Rl_collect = (RelativeLayout) findViewById(R.id.Rl_collect);
		// A click acts only for a logged-in user (non-empty uid) and only after the collect count
		// has arrived (isRun3 false); earlier clicks are ignored.
		Rl_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.getUid(LogReadingActivity.this).equals("")){
					if(!isRun3){
						if(cid == null){
							cid = "0";
						}
						collect(cid, record_fq_uid, rid, "record");
					}
				}else{
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb10));					
				}
			}
		});
		manager = getSupportFragmentManager();
		tv_title = (TextView) findViewById(R.id.title);//标题
		tv_view = (TextView) findViewById(R.id.view);//阅读
		tv_discuss = (TextView) findViewById(R.id.discuss);//评论
		tv_collect = (TextView) findViewById(R.id.collect);//点赞
		is_collect = (ImageView) findViewById(R.id.is_collect);//点赞
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Constants.shouyeshuaxin = false;
			}
		});
		// The edit button is shown only when the current uid is the record's author; otherwise it
		// is hidden and the title gets 100px of right padding.
		if(!record_fq_uid.equals(Utils.getUid(this))){
			findViewById(R.id.record).setVisibility(View.GONE);
			tv_title.setPadding(0,0,100,0);
		}else{
			findViewById(R.id.record).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit rule: with no club id, only the author may edit. With a club id, the club
				// admin or the author may edit, and cid is passed along. Anyone else gets a
				// message.
				if(!Utils.getUid(LogReadingActivity.this).equals("")){
					if(cid == null || cid.equals("0")){//不存在后台俱乐部id
						if(record_fq_uid.equals(Utils.getUid(LogReadingActivity.this))){//是本人发的记录
							Intent intent = new Intent(LogReadingActivity.this,EditTheRecordActivity.class);
							intent.putExtra("rid", rid);
							startActivity(intent);
						}else {//不是本人发的记录
							Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb82));
						}
					}else{//存在后台俱乐部id
						if(admin_id.equals(Utils.getUid(LogReadingActivity.this)) || record_fq_uid.equals(Utils.getUid(LogReadingActivity.this))){
							Intent intent = new Intent(LogReadingActivity.this,EditTheRecordActivity.class);
							intent.putExtra("rid", rid);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}else{
							Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb81));
						}
					}
				}else{
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb10));					
				}
			}
		});
		// Order matters: settingTabHost fills imageList before its listener can read it, and
		// LoadingFragment(0) assigns fragment before the pollers call fragment.setRecordTitle.
		settingTabHost();
		LoadingFragment(0);
		initTitleAndViewAndDiscussAndCollect();//获取标题、阅读、评论、点赞
	}
	
	
	/**
	 * 获取标题、阅读、评论、点赞
	 */
private void initTitleAndViewAndDiscussAndCollect() {
	// Four pollers each ask the fragment for the record data every 500 ms. Each loops until the
	// handler has shown its value and cleared its own flag. init() assigns fragment before starting
	// these threads; on a refresh, onStart assigns a new one right after starting them.
	new Thread(new Runnable() {
		@Override
		public void run() {
			while(isRun){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				// Each pass hands the fragment a new callback. A value is posted only when the
				// title is non-empty, and the handler's clearing of isRun ends this loop.
				fragment.setRecordTitle(new LogReadingFragment0.setActivityView() {
					@Override
					public void setRecordData(String title, int view, int discuss,int share,int is_collect) {
						if(!StringUtil.isNullOrEmpty(title)){
							Message msg = new Message();
							msg.what = 1;
							Bundle bun  = new Bundle();
							bun.putString(KEY0, "" + title);
							msg.setData(bun);
							mHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}).start();
	new Thread(new Runnable() {
		@Override
		public void run() {
			while(isRun1){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				fragment.setRecordTitle(new LogReadingFragment0.setActivityView() {
					@Override
					public void setRecordData(String title, int view, int discuss,int share,int is_collect) {
						// -1 means the count is not yet known, so nothing is posted and the poller
						// tries again after 500 ms.
						if(view != -1){
							Message msg = new Message();
							msg.what = 2;
							Bundle bun  = new Bundle();
							bun.putString(KEY1, "" + view);
							msg.setData(bun);
							mHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}).start();
	new Thread(new Runnable() {
		@Override
		public void run() {
			while(isRun2){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				fragment.setRecordTitle(new LogReadingFragment0.setActivityView() {
					@Override
					public void setRecordData(String title, int view, int discuss,int share,int is_collect) {
						if(discuss != -1){
							Message msg = new Message();
							msg.what = 3;
							Bundle bun  = new Bundle();
							bun.putString(KEY2, "" + discuss);
							msg.setData(bun);
							mHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}).start();
	new Thread(new Runnable() {
		@Override
		public void run() {
			while(isRun3){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				fragment.setRecordTitle(new LogReadingFragment0.setActivityView() {
					@Override
					public void setRecordData(String title, int view, int discuss,int collect,int is_collect) {
						if(collect != -1){
							Message msg = new Message();
							msg.what = 4;
							Bundle bun  = new Bundle();
							bun.putString(KEY3, "" + collect);
							bun.putString(KEY4, "" + is_collect);
							msg.setData(bun);
							mHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}).start();
}

	/**
	 * 加载Fragment
	 */
	private void LoadingFragment(int num) {
		// All three fragments are hidden first, then the chosen one is shown, or created and added
		// on first use. Each tab's fragment is therefore built once and reused.
		FragmentTransaction transaction = manager.beginTransaction();//开启一个事务
		hideFragments(transaction);
		switch (num) {
		case 0:
			// If the refresh flag is set, a new first fragment is always created and added, and
			// the flag is cleared so that later tab switches reuse that fragment.
			if(!Constants.is_shuaxin){
				if (fragment != null) {
					transaction.show(fragment);
				} else {
					fragment = LogReadingFragment0.getInstance();
					// The first fragment gets rid, cid and admin_id; the other two get only rid.
					Bundle bun = new Bundle();
					bun.putString("rid", rid);
					bun.putString("cid", cid);
					bun.putString("admin_id", admin_id);
					fragment.setArguments(bun);
					transaction.add(R.id.log_rading_layout, fragment, "logReadingFragment0");
				}
			}else{
				Constants.is_shuaxin = false;
				fragment = LogReadingFragment0.getInstance();
				Bundle bun = new Bundle();
				bun.putString("rid", rid);
				bun.putString("cid", cid);
				bun.putString("admin_id", admin_id);
				fragment.setArguments(bun);
				transaction.add(R.id.log_rading_layout, fragment, "logReadingFragment0");
			}
			transaction.commit();//提交
			break;
		case 1:
			if (fragment1 != null) {
				transaction.show(fragment1);
			} else {
				fragment1 = LogReadingFragment1.getInstance();
				Bundle bun1 = new Bundle();
				bun1.putString("rid", rid);
				fragment1.setArguments(bun1);
				transaction.add(R.id.log_rading_layout,fragment1, "logReadingFragment1");
			}
			transaction.commit();
			break;
		case 2:
			if (fragment2 != null) {
				transaction.show(fragment2);
			} else {
				fragment2 = LogReadingFragment2.getInstance();
				Bundle bun2 = new Bundle();
				bun2.putString("rid", rid);
				fragment2.setArguments(bun2);
				transaction.add(R.id.log_rading_layout,fragment2, "logReadingFragment2");
			}
			transaction.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏Fragment
	 */
	public void hideFragments(FragmentTransaction ft) {
		if(fragment != null){
			ft.hide(fragment);
		}
		if(fragment1 != null){
			ft.hide(fragment1);
		}
		if(fragment2 != null){
			ft.hide(fragment2);
		}
	}

	/**
	 * 设置HostTab
	 */
	private void settingTabHost() {
		mTabHost = (TabHost) findViewById(R.id.log_reading_tabHost);
		// A TabHost looked up with findViewById needs setup() before addTab. The tab ids set here
		// are the strings the listener compares.
		mTabHost.setup();
		mTabHost.addTab(mTabHost
				.newTabSpec("logReading one")
				.setIndicator(composeLayout(getResources().getString(R.string.Content), R.drawable.content_blue))//内容
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("logReading two")
				.setIndicator(composeLayout(getResources().getString(R.string.picture), R.drawable.photo_grey))//图片
				.setContent(R.id.tab2));
		mTabHost.addTab(mTabHost
				.newTabSpec("logReading three")
				.setIndicator(composeLayout(getResources().getString(R.string.wx2_28), R.drawable.mark_grey))//标签
				.setContent(R.id.tab3));
		// The listener is registered after the tabs are added, so the first tab's highlight is set
		// here by hand.
		imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.content_blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Every icon and underline is reset to the grey/white look, then only the selected
				// tab's pair is highlighted.
				imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.content_grey));
				imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.photo_grey));
				imageList.get(2).setImageDrawable(getResources().getDrawable(R.drawable.mark_grey));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("logReading one")) {
					imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.content_blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("logReading two")) {
					imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.photo_blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("logReading three")) {
					imageList.get(2).setImageDrawable(getResources().getDrawable(R.drawable.mark_blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}
				// Switches on the tab index, not the id: tab 0 shows the reply bar, and tabs 1 and
				// 2 hide it.
				switch (mTabHost.getCurrentTab()) {
				case 0://详情			
					setBottomVisible(true);
					LoadingFragment(0);
					break;
				case 1://图片		
					setBottomVisible(false);
					LoadingFragment(1);
					break;
				case 2://标签			
					setBottomVisible(false);
					LoadingFragment(2);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 组合布局
	 */
	public View composeLayout(String title, int iconId){
		// Builds a tab indicator: a 25dp icon with 6dp top and 7dp bottom margins above a 3dp
		// strip. Both views are appended to the lists, so calling order fixes their indices.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(iconId);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(
						this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);
		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(
						this, 3));
		layout.addView(tv, back);
		return layout;
	}
	
	/**
	 * 收藏
	 */
	public void collect(String cid,String nuid,String neirong_id, String type){
		String uid = Utils.getUid(this);
		// The handler codes 5, 6, 7 and 8 come back to mHandler. Case 5 shows a network error, 6 a
		// system error, 7 a successful collect and 8 a failed one.
		CommonUtils.CommomGetfunction(LogReadingActivity.this, "https://www.clubapp.example/App/Index/collect_operate" 
				+ "?uid="+uid+"&cid="+cid+"&nuid="+nuid+"&nid="+neirong_id+"&type="+type, mHandler, 5, 6, 7, 8);
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it handles messages
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1–4 each close the progress dialog, fill one header view and clear their own
			// poller's flag, which stops that thread.
			case 1://TITLE
				Utils.ExitPrgress(LogReadingActivity.this);
				tv_title.setText("" + msg.getData().getString(KEY0));
				isRun = false;
				break;
			case 2://VIEW
				Utils.ExitPrgress(LogReadingActivity.this);
				tv_view.setText("" + msg.getData().getString(KEY1));
				isRun1 = false;
				break;	
			case 3://DISCUSS
				Utils.ExitPrgress(LogReadingActivity.this);
				tv_discuss.setText("" + msg.getData().getString(KEY2));
				isRun2 = false;
				break;	
			case 4://COLLECT
				Utils.ExitPrgress(LogReadingActivity.this);
				tv_collect.setText("" + msg.getData().getString(KEY3));
				System.out.println("我" + msg.getData().getString(KEY4));
				// "1" marks the record as already collected, so the icon is drawn in its selected
				// state.
				if(msg.getData().getString(KEY4).equals("1")){//点过
					is_collect.setSelected(true);
				}else{//没点过
					is_collect.setSelected(false);
				}
				isRun3 = false;
				break;	
			case 5:
				Utils.ExitPrgress(LogReadingActivity.this);
				try {
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(LogReadingActivity.this);
				try {
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 7://收藏
				Utils.ExitPrgress(LogReadingActivity.this);
				try {
					System.out.println("shoucang");
					is_collect.setSelected(true);
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb79));
					// Adds one to the shown count, e.g. "12" becomes "13". Non-numeric text
					// throws, the exception is swallowed, and the text stays as it was.
					tv_collect.setText("" + (Integer.parseInt(tv_collect.getText().toString()) + 1));
				} catch (Exception e) {}
				break;
			case 8:
				Utils.ExitPrgress(LogReadingActivity.this);
				try {
					System.out.println("shoucangshibai111");
					Utils.showMessage(LogReadingActivity.this, getResources().getString(R.string.l_xb80));
				} catch (Exception e) {}
				break;
			case 9://加载数据
				Utils.ExitPrgress(LogReadingActivity.this);
				try {
					// Message 9 is sent only once the record has been parsed, so cid,
					// admin_id and record_fq_uid hold its values. An
					// exception here ends init() early without a message.
					init();//加载数据
				} catch (Exception e) {}
				break;
			// Only closes the progress dialog.
			case 10:
				Utils.ExitPrgress(LogReadingActivity.this);
				break;
			}
		}
	};
}
