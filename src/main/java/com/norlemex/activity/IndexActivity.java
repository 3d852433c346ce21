/*
 * Hosts a home screen with four tabs, each showing either a default list fragment or a search
 * fragment in the same container, chosen by the text in an autocomplete search box. The field
 * TabItem records what is shown: 0 to 3 are the default fragments of tabs 0 to 3, and 4 to 7 are
 * the search fragments of the same tabs (4 for tab 0, 5 for tab 1, and so on). LoadingFragment is
 * the single switch point that swaps the fragment and updates TabItem; the text watcher, the tab
 * listener and the search button each decide which index to pass. The search box suggests earlier
 * entries read from a local database table, which stays open until onDestroy. The activity tab can
 * also run a date-range query on a worker thread whose result reaches the UI through a Handler.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.fragment.IndexClub0Fragment;
import com.norlemex.fragment.IndexClub0_1Fragment;
import com.norlemex.fragment.IndexClub1Fragment;
import com.norlemex.fragment.IndexClub1_1Fragment;
import com.norlemex.fragment.IndexClub2Fragment;
import com.norlemex.fragment.IndexClub2_1Fragment;
import com.norlemex.fragment.IndexClub3Fragment;
import com.norlemex.fragment.IndexClub3_1Fragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class IndexActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * Written by the worker thread in li_activity_show and only read there; holds the parsed
	 * server reply of the latest date-range query.
	 */
	private Results results;

	private Intent intent = null;

	// 用来装载显示的文字
	public List<TextView> imageList = new ArrayList<TextView>();
	// 用来装载显示的图片
	public List<ImageView> imageListone = new ArrayList<ImageView>();

	// Tab类型
	protected TabHost tabhost;

	// Tab切换的Fragment
	private IndexClub0Fragment indexClubFragment;
	private IndexClub1Fragment indexClub1Fragment;
	private IndexClub2Fragment indexClub2Fragment;
	private IndexClub3Fragment indexClub3Fragment;
	private IndexClub0_1Fragment indexClub0_1Fragment;
	private IndexClub1_1Fragment indexClub1_1Fragment;
	private IndexClub2_1Fragment indexClub2_1Fragment;
	private IndexClub3_1Fragment indexClub3_1Fragment;

	/**
	 * Taken in onCreate before any fragment is loaded, because both initializeFragment and
	 * LoadingFragment begin their transactions through it.
	 */
	FragmentManager manager;

	private Button index_return;

	private ImageView cha_cha_btn;

	private ImageView index_btn;

	private AutoCompleteTextView autocompleteTextview;

	/**
	 * Recreated on each LoadingFragment call, so a search fragment never receives arguments left
	 * over from an earlier search.
	 */
	private Bundle bun;

	/**
	 * Mirror of the search box text, updated after every edit; LoadingFragment passes it to search
	 * fragments as "editcontent", and the tab listener and search button use its length to pick
	 * default or search.
	 */
	private String temp_edit = "";

	/**
	 * Current fragment index as passed to LoadingFragment. Subtracting 4 from a search index gives
	 * its tab, so 6 means tab 2's search fragment is shown.
	 */
	private int TabItem = 0;

	private boolean isRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, which the Android window framework requires for window
		// feature requests such as title settings.
		goToTheTitle();
		setContentView(R.layout.index);
		manager = getSupportFragmentManager();

		// init must run before settingTabHost and initializeFragment: it creates
		// indexClub2Fragment, which the null branch of initializeFragment uses, and it builds the
		// search box whose watcher reads TabItem.
		init();
		settingTabHost();
		initializeFragment("");
	}

	/**
	 * A non-null argument (onCreate passes "") shows a new default fragment of tab 0 and leaves
	 * TabItem at 0. Null shows the instance created in init and sets TabItem to 2. Unlike
	 * LoadingFragment, this uses commit(), so it is meant to run while state can still be saved,
	 * as during onCreate.
	 */
	protected void initializeFragment(String str) {
		ViewFragmentHolder fragmentHolder = new ViewFragmentHolder();
		if(null != str) {
			indexClubFragment = new IndexClub0Fragment();
			fragmentHolder.transaction.replace(R.id.index_layout, indexClubFragment, "indexClubFragment");
		} else {
			fragmentHolder.transaction.replace(R.id.index_layout, indexClub2Fragment, "indexClub2Fragment");
			TabItem = 2;
		}
		fragmentHolder.transaction.commit();
	}

	private void init() {
		// Starts with an empty shared list, so screens reading it before a date-range query
		// finishes see no entries rather than stale ones.
		Constants.overview_Models = new ArrayList<Activity_Overview_Model>();

		// 返回按钮
		index_return = (Button) findViewById(R.id.index_return);
		index_return.setOnClickListener(this);

		indexClub1Fragment = new IndexClub1Fragment();
		indexClub2_1Fragment = new IndexClub2_1Fragment();
		indexClub3_1Fragment = new IndexClub3_1Fragment();
		indexClub0_1Fragment = new IndexClub0_1Fragment();
		indexClub1_1Fragment = new IndexClub1_1Fragment();
		indexClub2Fragment = new IndexClub2Fragment();
		indexClub3Fragment = new IndexClub3Fragment();

		// 搜索按钮
		index_btn = (ImageView) findViewById(R.id.index_btn);
		index_btn.setOnClickListener(this);

		// 叉叉按钮
		cha_cha_btn = (ImageView) findViewById(R.id.cha_cha);
		cha_cha_btn.setOnClickListener(this);
		// 输入框
		initAutoCompleteTextView();
	}

	private ViewIndexHolder holder;

	/**
	 * Groups the database objects behind the search suggestions. The helper and a writable
	 * database are opened when the holder is built and stay open for the activity's life;
	 * onDestroy closes them.
	 */
	private class ViewIndexHolder {
		public Cursor cursor = null;// 创建游标对象
		public MyDataBase mdb = new MyDataBase(IndexActivity.this);
		public SQLiteDatabase database = mdb.getWritableDatabase();
		public Map<String, String> map = new HashMap<String, String>();// 搜索history
		public List<String> list = new ArrayList<String>();
	}

	// AutoCompleteTextView输入框加入历史记录
	private void initAutoCompleteTextView() {
		// Built here rather than as a field initializer, so the database opens only after
		// setContentView.
		holder = new ViewIndexHolder();
		// 查询zidongwanchengwenben数据表的所有数据
		holder.cursor = holder.database.rawQuery("select * from zidongwanchengwenben", null);
		autocompleteTextview = (AutoCompleteTextView) findViewById(R.id.index_autocomplete_text_view);
		// 将游标移动到初始位置
		holder.cursor.moveToFirst();
		// 取出表中的第一个数据
		String name = holder.cursor.getString(0);
		// 将取得的数据存入Map类型的集合中
		holder.map.put(name, name);
		// 直接移动游标，将数据表中的全部数据存入Map类型的集合中
		while((holder.cursor.moveToNext())) {
			// 将每一个数据存入String类型变量中
			String content = holder.cursor.getString(0);
			// 将数据存入Map类型集合中
			holder.map.put(content, content);
		}
		// The cursor is closed once its rows are copied, but the database itself stays open until
		// onDestroy.
		holder.cursor.close();
		// 将Map类型的集合转换为List类型
		holder.list = Convert.mapTransitionList(holder.map);
		// 设置输入一个字符提示
		autocompleteTextview.setThreshold(1);
		// 设置ArrayAdapter适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				holder.list);
		// 为AutoCompleteTextView设置适配器
		autocompleteTextview.setAdapter(adapter);

		autocompleteTextview.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable charSequence) {
				temp_edit = charSequence.toString();
				// Non-empty text while a default fragment (0 to 3) is shown switches to that tab's
				// search fragment. When TabItem is already 4 to 7, none of these branches match,
				// so typing does not reload the search; the search button does. Example: on tab 0,
				// typing "a" calls LoadingFragment(4) and TabItem becomes 4; typing "ab" changes
				// nothing.
				if((charSequence.length() > 0) && (!"".equals(charSequence)) && TabItem == 0) {
					LoadingFragment(4);
				} else if((charSequence.length() > 0) && (!"".equals(charSequence)) && TabItem == 1) {
					// On the activity tab, text search is allowed only while
					// Constants.content_or_time is false; otherwise a message is shown and the
					// default fragment stays.
					if(!Constants.content_or_time) {
						LoadingFragment(5);
					} else {
						Utils.showMessage(IndexActivity.this, getResources().getString(R.string.wx_txt_116));
					}
				} else if((charSequence.length() > 0) && (!"".equals(charSequence)) && TabItem == 2) {
					LoadingFragment(6);
				} else if((charSequence.length() > 0) && (!"".equals(charSequence)) && TabItem == 3) {
					LoadingFragment(7);
				}
				// 自动完成输入框无内容的时候返回默认显示数据
				if(charSequence.length() == 0 && TabItem == 4) {
					LoadingFragment(0);
				} else if(charSequence.length() == 0 && TabItem == 5) {
					LoadingFragment(1);
				} else if(charSequence.length() == 0 && TabItem == 6) {
					LoadingFragment(2);
				} else if(charSequence.length() == 0 && TabItem == 7) {
					LoadingFragment(3);
				}
			}
		});
	}

	private void settingTabHost() {
		tabhost = (TabHost) findViewById(R.id.index_tabhost);
		tabhost.setup();
		// Each composeLayout call appends one label and one underline to imageList and
		// imageListone, so after these four addTab calls both lists hold four entries in tab order
		// and the get(0) to get(3) calls below are valid.
		tabhost.addTab(tabhost.newTabSpec("index one")
				.setIndicator(composeLayout(getResources().getString(R.string.club))).setContent(R.id.index_tab1));
		tabhost.addTab(tabhost.newTabSpec("index two")
				.setIndicator(composeLayout(getResources().getString(R.string.activity))).setContent(R.id.index_tab2));
		tabhost.addTab(tabhost.newTabSpec("index three")
				.setIndicator(composeLayout(getResources().getString(R.string.TheUser))).setContent(R.id.index_tab3));
		tabhost.addTab(tabhost.newTabSpec("index four")
				.setIndicator(composeLayout(getResources().getString(R.string.Region))).setContent(R.id.index_tab4));
		tabhost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));

		imageListone.get(0).setBackgroundResource(R.drawable.show1);

		tabhost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// Every label and underline is first reset to the unselected look, then only the
				// selected tab's pair is highlighted, so exactly one tab looks active after each
				// change.
				imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(3).setBackgroundResource(R.drawable.white_bg);
				if(arg0.equalsIgnoreCase("index one")) {
					imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if(arg0.equalsIgnoreCase("index two")) {
					imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if(arg0.equalsIgnoreCase("index three")) {
					imageList.get(2).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				} else if(arg0.equalsIgnoreCase("index four")) {
					imageList.get(3).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(3).setBackgroundResource(R.drawable.show1);
				}
				// 自动完成输入框是否有内容判断
				switch(tabhost.getCurrentTab()) {
				case 0:
					// The tab's search fragment is loaded when there is text, so switching tabs
					// carries the query over; for example, TabItem 5 with text "ab" moving to tab
					// 0 calls LoadingFragment(4) with "ab". With no text, the default fragment is
					// loaded, unless TabItem already equals that tab's default index.
					if(TabItem != 0 && temp_edit.length() <= 0) {
						LoadingFragment(0);
					} else {
						LoadingFragment(4);
					}
					break;
				case 1:
					if(TabItem != 1 && temp_edit.length() <= 0) {
						LoadingFragment(1);
					} else {
						LoadingFragment(5);
					}
					break;
				case 2:
					if(TabItem != 2 && temp_edit.length() <= 0) {
						LoadingFragment(2);
					} else {
						LoadingFragment(6);
					}
					break;
				case 3:
					if(TabItem != 3 && temp_edit.length() <= 0) {
						LoadingFragment(3);
					} else {
						LoadingFragment(7);
					}
					break;
				case 4:
					if(TabItem != 4 && temp_edit.length() > 0) {
						LoadingFragment(4);
					} else {
						LoadingFragment(0);
					}
					break;
				case 5:
					if(TabItem != 5 && temp_edit.length() > 0) {
						LoadingFragment(5);
					} else {
						LoadingFragment(1);
					}
					break;
				case 6:
					if(TabItem != 6 && temp_edit.length() > 0) {
						LoadingFragment(6);
					} else {
						LoadingFragment(2);
					}
					break;
				case 7:
					if(TabItem != 7 && temp_edit.length() > 0) {
						LoadingFragment(7);
					} else {
						LoadingFragment(3);
					}
					break;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public View composeLayout(String str) {

		// Builds the tab indicator: a bold 12sp label 25dp tall with 6dp above and 7dp below, over
		// a 3dp bar whose background marks selection. Sizes pass through DisplayUtil.dip2px so
		// they scale with screen density.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		imageList.add(text);
		text.setText(str);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(12f);
		TextPaint tp = text.getPaint();
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 25));
		textParams.setMargins(0, DisplayUtil.dip2px(this, 6), 0, DisplayUtil.dip2px(this, 7));
		layout.addView(text, textParams);

		ImageView imageview = new ImageView(this);
		imageListone.add(imageview);
		imageview.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 3));
		layout.addView(imageview, imageParams);

		return layout;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.index_return:
			// 返回按钮
			finish();
			overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
			// 首页刷新
			Constants.shouyeshuaxin = false;
			break;
		// 搜索按钮
		case R.id.index_btn:
			// On the activity tab (default or search): with Constants.content_or_time true, an
			// empty box starts the date-range query if Utils.Judge_Time accepts START_TIME and
			// END_TIME, shows a toast if it rejects them, and any text shows a message instead.
			// With content_or_time false, the text search fragment is reloaded even when the box
			// is empty.
			if(TabItem == 1 || TabItem == 5) {
				if(Constants.content_or_time) {
					if(temp_edit == null || temp_edit.length() == 0) {
						if(Utils.Judge_Time(Constants.START_TIME, Constants.END_TIME)) {
							li_activity_show();
						} else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb1),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Utils.showMessage(IndexActivity.this, getResources().getString(R.string.wx_txt_116));
					}
				} else {
					LoadingFragment(5);
				}
			}
			// For the other three tabs the button only reloads the matching search fragment when
			// there is text; an empty box leaves the screen unchanged.
			if((temp_edit.length() > 0) && (!"".equals(temp_edit)) && (TabItem == 0 || TabItem == 4)) {
				LoadingFragment(4);
			} else if((temp_edit.length() > 0) && (!"".equals(temp_edit)) && (TabItem == 2 || TabItem == 6)) {
				LoadingFragment(6);
			} else if((temp_edit.length() > 0) && (!"".equals(temp_edit)) && (TabItem == 3 || TabItem == 7)) {
				LoadingFragment(7);
			}
			break;
		// 清空输入框中的内容
		case R.id.cha_cha:
			// Clearing the text fires afterTextChanged with an empty string, which returns a
			// search fragment to its default.
			autocompleteTextview.setText("");
			break;
		}
	}

	// 活动页面的指定时间内活动搜索
	private void li_activity_show() {
		// The progress dialog opened here is closed by the handler in every outcome, because the
		// worker thread always sends exactly one of messages 1, 2 or 3.
		Utils.showPrgress(IndexActivity.this);

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> xx = new HashMap<String, Object>();
				xx.put("start", Constants.START_TIME);
				xx.put("end", Constants.END_TIME);
				// 添加传递语言种类
				xx.put("languageType", Dialog.getSystemLanguageTypegrzx(IndexActivity.this));
				String t_content = Utils.sendRequest(xx, "https://www.club-site.example/App/Index/li_activity_show");
				// Null from sendRequest is treated as a network failure (message 1). A missing
				// result, a reply of "null" or JSON that fails to parse are all reported as
				// message 3. Only a parsed list is stored in Constants.overview_Models and
				// reported as message 2.
				if(null != t_content) {
					results = Utils.checkResult_NNN(getApplicationContext(), t_content);
					if(null != results && !results.getRetmsg().equals("null")) {
						try {
							Constants.overview_Models = JSONUtils.getListByJsonString(results.getRetmsg(),
									Activity_Overview_Model.class);
							handler.sendEmptyMessage(2);
						} catch(JSONException e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:// 网络故障
				try {
					Utils.ExitPrgress(IndexActivity.this);
					Utils.showMessage(IndexActivity.this, getResources().getString(R.string.l_net_error));
				} catch(Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(IndexActivity.this);
					// CalendarBetweenActivity is passed the trimmed box text under the key "搜索内容";
					// the query results themselves go through Constants.overview_Models.
					Intent intent = new Intent(IndexActivity.this, CalendarBetweenActivity.class);
					intent.putExtra("搜索内容", autocompleteTextview.getText().toString().trim());
					startActivity(intent);
				} catch(Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(IndexActivity.this);
					Utils.showMessage(IndexActivity.this, getResources().getString(R.string.l_xa10));
				} catch(Exception e) {
				}
				break;
			}
		}
	};

	// Fragment加载
	private void LoadingFragment(int index) {
		// Each call builds a new fragment instance rather than reusing the one in the field, so
		// the shown fragment always starts fresh with the current temp_edit.
		final FragmentTransaction transaction = manager.beginTransaction();
		bun = new Bundle();
		switch(index) {
		case 0:// IndexActivity社团
			indexClubFragment = new IndexClub0Fragment();
			transaction.replace(R.id.index_layout, indexClubFragment, "indexClubFragment");
			TabItem = 0;
			break;
		case 1:// IndexActivity活动
			indexClub1Fragment = new IndexClub1Fragment();
			transaction.replace(R.id.index_layout, indexClub1Fragment, "indexClub1Fragment");
			TabItem = 1;
			break;
		case 2:// IndexActivity注册用户
			indexClub2Fragment = new IndexClub2Fragment();
			transaction.replace(R.id.index_layout, indexClub2Fragment, "indexClub2Fragment");
			TabItem = 2;
			break;
		case 3:// IndexActivity地区
			indexClub3Fragment = new IndexClub3Fragment();
			transaction.replace(R.id.index_layout, indexClub3Fragment, "indexClub3Fragment");
			TabItem = 3;
			break;
		case 4:// IndexActivity社团搜索
			indexClub0_1Fragment = new IndexClub0_1Fragment();
			bun.putString("editcontent", temp_edit);
			indexClub0_1Fragment.setArguments(bun);
			transaction.replace(R.id.index_layout, indexClub0_1Fragment, "indexClub0_1Fragment");
			TabItem = 4;
			break;
		case 5:// IndexActivity活动搜索
			indexClub1_1Fragment = new IndexClub1_1Fragment();
			bun.putString("editcontent", temp_edit);
			indexClub1_1Fragment.setArguments(bun);
			transaction.replace(R.id.index_layout, indexClub1_1Fragment, "indexClub1_1Fragment");
			TabItem = 5;
			break;
		case 6:// IndexActivity注册用户搜索
			indexClub2_1Fragment = new IndexClub2_1Fragment();
			bun.putString("editcontent", temp_edit);
			indexClub2_1Fragment.setArguments(bun);
			transaction.replace(R.id.index_layout, indexClub2_1Fragment, "indexClub2_1Fragment");
			TabItem = 6;
			break;
		case 7:// IndexActivity地区搜索
			indexClub3_1Fragment = new IndexClub3_1Fragment();
			bun.putString("editcontent", temp_edit);
			indexClub3_1Fragment.setArguments(bun);
			transaction.replace(R.id.index_layout, indexClub3_1Fragment, "indexClub3_1Fragment");
			TabItem = 7;
			break;
		}
		// commitAllowingStateLoss lets this run from listeners even after the activity state has
		// been saved, at the cost of losing the change if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in initAutoCompleteTextView, which stays open while the
		// search box is in use.
		if(holder.database != null) {
			holder.database.close();// 退出关闭数据库
		}
		if(holder.mdb != null) {
			holder.mdb.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// 首页刷新
			Constants.shouyeshuaxin = false;
		}

		// Returns false for every key, so the event is reported as not consumed; for the back key,
		// finish() has already been called.
		return false;
	}
}
