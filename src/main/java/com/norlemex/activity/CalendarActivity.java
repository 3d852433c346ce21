/*
 * Runs a calendar screen that swaps a calendar fragment and an activity-list fragment in one
 * container, with a two-tab header over the calendar and a four-tab header over the list. onCreate
 * sets the title from a serialized extra, binds the views, builds both tab hosts once and loads
 * the calendar, while the bottom buttons OnClick0 and OnClick1 switch modes. The calendar calls
 * back through listener methods to ask whether a day matches the stored start or end date and how
 * many activities begin that day. Counting a day also writes that day's matching list indexes into
 * shared Constants state.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norlemex.fragment.ActivityOverViewFragment0;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	public LinearLayout Mode_switching;
	public CalendarFragment calendarFragment;
	public TabHost tabhost;
	public TabHost tabhost2;
	public RelativeLayout bottom_btn1;
	public RelativeLayout bottom_btn2;
	/**
	 * Activity list handed to the calendar callbacks; init sets it to an empty list, so every day
	 * reports no activity until it is filled.
	 */
	protected List<Activity_Overview_Model> models;
	protected ActivityOverViewFragment0 fragment0;
	public FragmentManager manager;
	private String d_content;
	/**
	 * Start and end day parts that the start and end button checks compare each calendar cell
	 * against.
	 */
	private int StartYY;
	private int StartMM;
	private int StartDD;
	private int EndYY;
	private int EndMM;
	private int EndDD;
	private int Judge_YY;
	private int Judge_MM;
	private int Judge_DD;
	private ClueTypeModel clueTypeModel;
	private Bundle bun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.calendar);
		// init must run before LoadFragment, because manager is only assigned inside
		// initTabHostTWO and both fragment loaders use it.
		initGuanJianZi();
		init();
		LoadFragment(0, models);
	}

	private void initGuanJianZi() {
		// Null when the extra is absent, in which case the title keeps its layout text.
		clueTypeModel = (ClueTypeModel) getIntent().getSerializableExtra(
				"CalendarActivity");
		if (clueTypeModel != null
				&& !StringUtil.isNullOrEmpty(clueTypeModel.getName())) {
			TextView calendar_title = (TextView) findViewById(R.id.calendar_title);
			calendar_title.setText("" + clueTypeModel.getName());
		}
	}

	/** 初始化TabHost组件 **/
	protected void initTabHostTWO(int def_focus, int def_focus2) {
		// Fragment transactions in initCalendarFragment and initListFragment depend on this
		// assignment.
		manager = getSupportFragmentManager();
		tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.VISIBLE);
		// setup() is required before addTab on a TabHost that is found by id rather than hosted by
		// a TabActivity.
		tabhost.setup();
		tabhost.addTab(tabhost
				.newTabSpec("calendar_tabhost one")
				.setIndicator(getResources().getString(def_focus),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		tabhost.addTab(tabhost
				.newTabSpec("calendar_tabhost two")
				.setIndicator(getResources().getString(def_focus2),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		TabHostUtils.SetTabHost(this, tabhost);
		// The switch has only a default branch, so changing tabs here loads no fragment.
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				switch (tabhost.getCurrentTab()) {
				default:
					break;
				}
			}
		});
	}

	/** 初始化TabHost三个选项卡页 **/
	public void initTabHostTHREE(int def_focus, int def_focus2, int def_title3) {
		// init calls ChangeToTWOTab right after this, which hides the four-tab host again so
		// calendar mode starts with the two-tab header.
		tabhost.setVisibility(View.GONE);
		tabhost2.setVisibility(View.VISIBLE);
		tabhost2.setup();
		tabhost2.addTab(tabhost2
				.newTabSpec("RigionPicture_tabhost one")
				.setIndicator(getResources().getString(def_focus),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		tabhost2.addTab(tabhost2
				.newTabSpec("RigionPicture_tabhost two")
				.setIndicator(getResources().getString(def_focus2),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));

		tabhost2.addTab(tabhost2
				.newTabSpec("RigionPicture_tabhost three")
				.setIndicator(getResources().getString(R.string.Pair),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab3));

		tabhost2.addTab(tabhost2
				.newTabSpec("RigionPicture_tabhost four")
				.setIndicator(getResources().getString(R.string.Deaeline),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab4));
		TabHostUtils.SetTabHost(this, tabhost2);
		TabWidget tabWidget = tabhost2.getTabWidget();
		// Removes the padding from each tab indicator so the four tabs fit the header width.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			ImageView imgView = (ImageView) tabWidget.getChildAt(i)
					.findViewById(android.R.id.icon);
			tabWidget.getChildAt(i).setPadding(0, 0, 0, 0);

		}
		// Each tab position maps to list type position + 1, so tab 2 reloads the list with type 3;
		// the empty second argument means no "yincang" flag is set.
		tabhost2.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				switch (tabhost2.getCurrentTab()) {
				case 0:
					initListFragment(1, "");
					break;
				case 1:
					initListFragment(2, "");
					break;
				case 2:
					initListFragment(3, "");
					break;
				case 3:
					initListFragment(4, "");
					break;
				}
			}
		});
	}

	protected boolean ShowStartButton(int Y, int M, int D, int YY, int MM, int DD) {
		// True only when year, month and day all match, which is how the calendar marks the single
		// start-date cell.
		if (YY == Y && MM == M && DD == D) {
			return true;
		}
		return false;
	}

	protected boolean ShowEndButton(int Y, int M, int D, int YY, int MM, int DD) {
		if (YY == Y && MM == M && DD == D) {
			return true;
		}
		return false;
	}

	/** 获取本日所拥有的活动数量 **/
	public String ShowActivity(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		// Stops at the first activity starting on this day, then panduan counts every activity for
		// that day; null means the day gets no label.
		if (models != null && !models.isEmpty()) {
			for (int i = 0; i < models.size(); i++) {
				if (Y == BackYear(models.get(i).getStart_time())
						&& M == BackMonth(models.get(i).getStart_time())
						&& D == BackDay(models.get(i).getStart_time())) {
					// Label is the l_xb40 text, then the count, then the l_xb41 text.
					return getResources().getString(R.string.l_xb40)
							+ panduan(Y, M, D, models)
							+ getResources().getString(R.string.l_xb41);
				}
			}
		}
		return null;
	}

	/** 缓存每日下所拥有的活动 **/
	private int panduan(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		int num = 0;
		// A fresh list is made on each call, so each map entry keeps its own index list; a later
		// call for the same day replaces the entry.
		Constants.temp_num = new ArrayList<Integer>();
		for (int i = 0; i < models.size(); i++) {
			if (Y == CalendarActivity.BackYear(models.get(i).getStart_time())
					&& M == CalendarActivity.BackMonth(models.get(i)
							.getStart_time())
					&& D == CalendarActivity.BackDay(models.get(i)
							.getStart_time())) {
				Constants.temp_num.add(i);
				num++;
			}
		}
		// Parts are appended without padding, so month 3 and day 7 become "-3-7" at the end of the
		// key.
		String key = new StringBuilder(String.valueOf(Y)).append("-")
				.append(M).append("-").append(D).toString();
		Constants.temp_map.put(key, Constants.temp_num);
		return num;
	}

	/** 获取时间中的年 **/
	public static int BackYear(String time) {
		if (time != null) {
			// Expects text shaped like YYYY-MM-DD; null gives 0, and shorter text throws
			// StringIndexOutOfBoundsException.
			String Year = time.substring(0, 4);
			return Integer.valueOf(Year).intValue();
		}
		return 0;
	}

	/** 获取时间中的月 **/
	public static int BackMonth(String time) {
		if (time != null) {
			// Characters 5 and 6 hold the month; a leading zero parses fine, so "03" gives 3.
			String Month = time.substring(5, 7);
			return Integer.valueOf(Month).intValue();
		}
		return 0;
	}

	/** 获取时间中的日 **/
	public static int BackDay(String time) {
		if (time != null) {
			// Reads from index 8 to the end, so any time part after the day makes valueOf throw
			// NumberFormatException.
			String Day = time.substring(8, time.length());
			return Integer.valueOf(Day).intValue();
		}
		return 0;
	}

	/** 日历Fragment事件处理 **/
	protected void initCalendarFragment(
			final List<Activity_Overview_Model> models) {
		FragmentTransaction transaction = manager.beginTransaction();
		calendarFragment = CalendarFragment.getInstance();
		// The callbacks read the start and end fields when each cell is drawn, not when the
		// listener is registered, while models is the list passed in here.
		calendarFragment
				.setOnCalendarOnClistener(new CalendarFragment.CalendarListener() {
					@Override
					public boolean AddStartButton(int Year, int Month, int Day) {
						return ShowStartButton(Year, Month, Day, StartYY,
								StartMM, StartDD);
					}

					@Override
					public boolean AddEndButton(int Year, int Month, int Day) {
						return ShowEndButton(Year, Month, Day, EndYY, EndMM,
								EndDD);
					}

					@Override
					public String AddActivity(int Year, int Month, int Day) {
						return ShowActivity(Year, Month, Day, models);
					}
				});
		calendarFragment.setOnCalendarItemClistener(new CalendarFragment.CalendarGridViewListener() {
			@Override
			public void ItemListener(AdapterView<?> arg0, View view,
					int position, long arg3,
					CalendarFragment.CalendarGridViewAdapter calendaradapter) {
				initOnCalendarItemClistener(arg0, view, position, arg3,
						calendaradapter);
			}
		});
		// replace drops whichever fragment currently fills calendar_layout, list or calendar.
		transaction.replace(R.id.calendar_layout, calendarFragment);
		transaction.commit();
	}

	/**
	 * Empty hook that subclasses override to act on a tapped calendar cell.
	 */
	protected void initOnCalendarItemClistener(AdapterView<?> arg0, View view,
			int position, long arg3, CalendarFragment.CalendarGridViewAdapter calendaradapter) {
	}

	/** 加入Fragment **/
	protected void LoadFragment(int num,
			final List<Activity_Overview_Model> models) {
		// Values other than 0 and 1 load nothing.
		if (num == 0) {
			initCalendarFragment(models);
		} else if (num == 1) {
			initListFragment(1, "");
		}
	}

	/**
	 * 列表Fragment事件处理： a. 构造Fragment b. 加入相对应的Fragment
	 **/
	public void initListFragment(int t, String yes) {
		FragmentTransaction transaction = manager.beginTransaction();
		fragment0 = new ActivityOverViewFragment0();
		bun = new Bundle();
		bun.putInt("type", t);
		// yes must not be null; only "yes" adds the "yincang" flag, while "type" is always put in
		// the arguments.
		if(yes.equals("yes")){
			bun.putString("yincang", "yes");
		}
		fragment0.setArguments(bun);
		transaction.replace(R.id.calendar_layout, fragment0);
		transaction.commit();
	}

	/** 设置搜索栏的可见性：1 可见，-1 隐藏，0 不可见但占位 **/
	protected void GoneOrVisibleSearchEdiTText(LinearLayout ll, int visible) {
		// Any value other than 1, -1 or 0 leaves the visibility unchanged.
		if (visible == 1) {
			ll.setVisibility(View.VISIBLE);
		} else if (visible == -1) {
			ll.setVisibility(View.GONE);
		} else if (visible == 0) {
			ll.setVisibility(View.INVISIBLE);
		}
	}

	/** 初始化组件 **/
	private void init() {
		tabhost = (TabHost) findViewById(R.id.calendar_tabhost);
		tabhost2 = (TabHost) findViewById(R.id.RigionPicture_tabhost);
		bottom_btn1 = (RelativeLayout) findViewById(R.id.calender_bottom_btn1);
		bottom_btn2 = (RelativeLayout) findViewById(R.id.calender_bottom_btn2);
		Mode_switching = (LinearLayout) findViewById(R.id.Mode_switching);
		// Calendar mode is the default, matching LoadFragment(0, models) in onCreate.
		bottom_btn1.setSelected(true);// 当前默认选中第一个
		bottom_btn2.setSelected(false);// 当前默认选中第一个
		models = new ArrayList<Activity_Overview_Model>();
		findViewById(R.id.calendar_return_btn).setOnClickListener(this);
		findViewById(R.id.calendar_index_btn).setOnClickListener(this);
		// Both hosts get their tabs only here, so the later mode switches just toggle visibility
		// and never add tabs again.
		initTabHostTWO(R.string.Sponsor, R.string.Partake);
		initTabHostTHREE(R.string.Newest, R.string.Hottest, R.string.Create);
		ChangeToTWOTab();
	}

	/** 底部栏 切换操作 **/
	public void OnClick0(View view) {
		// Tapping the button that is already selected does nothing, so the fragment is not
		// rebuilt.
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn2.setSelected(false);
			LoadFragment(0, models);
			OnChageTabHost0();
		}
	}

	/** 底部栏 切换操作 **/
	public void OnClick1(View view) {
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn1.setSelected(false);
			// List mode opens with type 1, the same as the first tab of the four-tab header.
			LoadFragment(1, models);
			OnChageTabHost1();
		}
	}

	public void OnChageTabHost0() {
		ChangeToTWOTab();

	}

	public void OnChageTabHost1() {
		ChangeToThreeTab();

	}

	/** 切换TabHost3个标题栏 **/
	protected void ChangeToThreeTab() {

		// Toggles visibility only; the list type shown stays as last loaded.
		tabhost.setVisibility(View.GONE);
		tabhost2.setVisibility(View.VISIBLE);
	}

	/** 切换TabHost2个标题栏 **/
	protected void ChangeToTWOTab() {
		tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.VISIBLE);
	}

	/** Gone Tab **/
	protected void GoneTab() {
		tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.GONE);
	}

	/** Gone Tab **/
	protected void GoneAllTabHost() {
		// Same effect as GoneTab: both headers are removed from layout.
		tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.GONE);
	}

	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_return_btn:
			finish();
			break;
		case R.id.calendar_index_btn:
			// Launches IndexActivity with no extras.
			Intent intent = new Intent(CalendarActivity.this,
					IndexActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

}
