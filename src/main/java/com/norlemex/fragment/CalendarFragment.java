/*
 * Shows a month as a 7-by-6 grid of day cells and marks the days on which fetched activities
 * start. onCreateView runs init, initData and initGridView in that order: first the views and
 * tools, then the shown year and month (from the "year" and "month" arguments, or the current
 * month when either is 0), then the adapter built from those. The previous and next buttons
 * rewrite the header text, rebuild the cell list through notifyCalendar and, outside
 * between-activity mode, post a request for that month on a worker pool. The handler's message 3
 * then splits the result into the user's activities and all activities, installs a
 * CalendarListener and redraws. While drawing, getView fills the static Constants.temp_map with
 * activity indices per day, which a day tap reads through backdd to decide whether to open
 * Data_Me_Activity.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.Data_Me_Activity;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {

	static CalendarFragment calendarFragment;

	// 创建接口
	private CalendarListener calendarListener;
	/**
	 * Receives day taps from the grid together with the adapter; when it is still null in
	 * onCreateView, a default listener is installed.
	 */
	private CalendarGridViewListener calendarGridViewListener;

	private String TAG = "CalendarFragment";

	// 声明总格数
	private int zonggeshu = 7 * 6;
	/**
	 * Seven columns, so the 42 cells counted by zonggeshu form six rows of one week each.
	 */
	private int COLUMN_NUMBER = 7;
	/**
	 * Passed to setColumnWidth, so it is taken as pixels, not dp.
	 */
	private int HEIGHT_CHILDHEIGHT = 47;

	private Button last_month, next_month;

	// 显示控件引用
	private TextView tv_Year, tv_Month;
	// GridView控件
	private GridView mGridView;

	// 定义变量，用于显示应用当期年月
	private int year, month;
	private List<Integer> mlist;

	// 定义颜色
	private Integer color[];

	private int jieduan = 0;

	// 工具类
	private CalendarTools mcalendarTools;

	private int before_month_day;
	private int month_day;
	private int after_month_day;

	private CalendarGridViewAdapter calendaradapter;

	/**
	 * Label text per "Y-M-D" key (month and day unpadded), written by getView for days with
	 * activities, emptied on each page change and handed out by getMyMapItemClistener.
	 */
	private Map<String, Object> map;

	/**
	 * The month first shown: initData sets it to that month's first day when a year and month were
	 * passed in; otherwise it keeps the moment from Calendar.getInstance. Page requests are offset
	 * from it by temp_num.
	 */
	private Calendar calendar_temp;
	private int temp_num;
	private boolean IsLeapYear;

	private LinearLayout import_layout;

	private int dip5_px;

	private Handler handler;
	/**
	 * Read from the arguments; a non-null cid makes the request filter by cid instead of uid.
	 */
	private String uid, cid;
	private Results results;

	/**
	 * Year and month from the arguments; 0 in either means the current month is shown.
	 */
	private int temp_year = 0, temp_month = 0;

	/**
	 * When true, no default day-tap listener is installed and month paging sends no request, so it
	 * must be set before onCreateView runs.
	 */
	private boolean is_betweenActivity = false;

	/**
	 * The parsed server result, replaced on the worker thread and read by the handler; models
	 * keeps only the entries belonging to uid and models_1 keeps every entry.
	 */
	private List<Activity_Overview_Model> overview_Models_starttt = null;
	private List<Activity_Overview_Model> models = null;
	private List<Activity_Overview_Model> models_1 = null;
	private boolean isReturnUp = true;

	/**
	 * Dates that ShowStartButton and ShowEndButton compare against to place the start and end
	 * markers.
	 */
	private int StartYY, StartMM, StartDD, EndYY, EndMM, EndDD;
	private DisplayUtil displayUtil;

	public CalendarFragment() {
		// The Handler binds to the looper of the thread that constructs the fragment.
		// li_activity_show sends message 3 on each of its outcomes, so the progress dialog is
		// dismissed even after a failed request or parse; any exception while rebuilding is
		// swallowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					try {
						Utils.ExitPrgress(getActivity());
						models.clear();
						models_1.clear();

						// An entry belongs to the user when its a_uid equals uid or, when a_uid is
						// null, when its uid does; every entry goes to models_1 either way.
						if (!overview_Models_starttt.isEmpty()) {
							for (int i = 0; i < overview_Models_starttt.size(); i++) {
								if (overview_Models_starttt.get(i).getA_uid() != null) {
									if (uid.equals(overview_Models_starttt
											.get(i).getA_uid())) {
										models.add(overview_Models_starttt
												.get(i));

									}
									models_1.add(overview_Models_starttt.get(i));
								} else {
									if (uid.equals(overview_Models_starttt
											.get(i).getUid())) {
										models.add(overview_Models_starttt
												.get(i));
									}
									models_1.add(overview_Models_starttt.get(i));
								}

							}
						}
						// The listener is replaced after each fetch, and getView reads it only at
						// draw time, which is why the adapter is notified right after.
						setOnCalendarOnClistener(new CalendarListener() {

							@Override
							public boolean AddStartButton(int Year, int Month,
									int Day) {
								return ShowStartButton(Year, Month, Day,
										StartYY, StartMM, StartDD);
							}

							@Override
							public boolean AddEndButton(int Year, int Month,
									int Day) {
								return ShowEndButton(Year, Month, Day, EndYY,
										EndMM, EndDD);
							}

							@Override
							public String AddActivity(int Year, int Month,
									int Day) {

								// Initiators see only their own activities; everyone else sees all
								// fetched ones.
								return Constants.is_initiator ? ShowActivity(Year, Month,
										Day, models) : ShowActivity(Year,
										Month, Day, models_1);
							}
						});
						calendaradapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
					break;
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		map = new HashMap<String, Object>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the calendar grid itself is built in code and added to
		// import_layout.
		View view = inflater.inflate(R.layout.fragment_calender_import_layout,
				null);

		try {
			// With no arguments, getArguments returns null, and the caught exception leaves uid
			// and cid null.
			uid = getArguments().getString("uid");
			cid = getArguments().getString("cid");
		} catch (Exception e) {

		}

		import_layout = (LinearLayout) view
				.findViewById(R.id.fragment_calender_import_layout);

		try {
			// getInt yields 0 for a missing key, which initData treats as the current month.
			temp_year = getArguments().getInt("year");
			temp_month = getArguments().getInt("month");
		} catch (Exception e) {
			temp_month = 0;
			temp_year = 0;
		}

		overview_Models_starttt = new ArrayList<Activity_Overview_Model>();
		models = new ArrayList<Activity_Overview_Model>();
		models_1 = new ArrayList<Activity_Overview_Model>();
		// In between-activity mode, and where the opening screen has set its own item listener,
		// the fragment sets none of its own; a day tap then does what the screen's listener does.
		if (!is_betweenActivity) {
			// Paging starts from the month first shown.
			temp_num = 0;

			if (calendarGridViewListener == null)
			setOnCalendarItemClistener(new CalendarGridViewListener() {

				@Override
				public void ItemListener(AdapterView<?> arg0, View view,
						int position, long arg3,
						CalendarGridViewAdapter calendaradapter) {

					// Opens the day's detail only when backdd finds activity indices for the
					// tapped date in Constants.temp_map, which getView filled while drawing; cells
					// outside the shown month give an empty date string.
					if (backdd(Constants.temp_map,
							calendaradapter.getYearMonthDay(position)).size() > 0) {
						Intent intent = new Intent(getActivity(),
								Data_Me_Activity.class);
						intent.putExtra("日期",
								calendaradapter.getYearMonthDay(position));
						intent.putExtra("uid", uid);
						if (cid != null) {
							intent.putExtra("cid", cid);
						}
						intent.putExtra("fid", Utils.getUid(getActivity()));
						startActivity(intent);

					}

				}
			});

		}

		// 初始化控件
		init(view);

		// The order matters: init creates calendar_temp and the header views that initData writes,
		// and initData sets the year and month that the adapter built in initGridView reads.
		initData(temp_year, temp_month);

		// 初始化GridView
		initGridView();

		return view;
	}

	/**
	 * Finds the indices stored for a date by scanning every entry. Keys from panduan are unpadded
	 * (month 3, day 5 ends in "-3-5"), while getYearMonthDay pads ("-03-05"), so the two are
	 * compared through Utils.getStringMillis rather than equals. The last matching entry wins, an
	 * empty list comes back when none matches, and the result is also left in Constants.temp_num.
	 */
	public List<Integer> backdd(Map<String, Object> map, String time) {

		Set<Map.Entry<String, Object>> set = map.entrySet();
		List<Integer> integers = new ArrayList<Integer>();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();

			if (Utils.getStringMillis(time) == Utils.getStringMillis(entry
					.getKey())) {
				integers = (List<Integer>) entry.getValue();
			}

		}
		Constants.temp_num = integers;
		return integers;
	}

	/**
	 * 判断是否为开始日期
	 */
	protected boolean ShowStartButton(int Y, int M, int D, int YY, int MM,
			int DD) {

		// True only when year, month and day all match the given date.
		return YY == Y && MM == M && DD == D;
	}

	protected boolean ShowEndButton(int Y, int M, int D, int YY, int MM, int DD) {
		return YY == Y && MM == M && DD == D;
	}

	public String ShowActivity(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		// Returns null when no model starts on that day, which getView treats as no label;
		// otherwise the label is l_xb40, then the day's count, then l_xb41.
		String s = null;
		for (int i = 0; i < models.size(); i++) {
			if (Y == BackYear(models.get(i).getStart_time())
					&& M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				return s = getResources().getString(R.string.l_xb40)
						+ String.valueOf(panduan(Y, M, D, models))
						+ getResources().getString(R.string.l_xb41);
			}
		}
		return s;
	}

	/**
	 * 判断一天多少活动
	 */
	private int panduan(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		// Counts the models starting on the day and, as a side effect, records their list indices
		// under the key "Y-M-D" in Constants.temp_map, replacing Constants.temp_num with a fresh
		// list on each call. The indices refer to whichever list ShowActivity was given, models or
		// models_1.
		int num = 0;
		Constants.temp_num = new ArrayList<Integer>();
		for (int i = 0; i < models.size(); i++) {
			if (Y == BackYear(models.get(i).getStart_time())
					&& M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				Constants.temp_num.add(i);
				num++;
			}
		}

		Constants.temp_map.put(Y + "-" + M + "-" + D, Constants.temp_num);
		return num;
	}

	/**
	 * 返回时间
	 */
	public static int BackYear(String time) {

		// Expects "yyyy-MM-dd": the year comes from the first four characters, the month from
		// positions 5 to 6 and the day from position 8 to the end. Any text after the day
		// therefore makes valueOf throw; null gives 0.
		return time != null ? Integer.valueOf(time.substring(0, 4)) : 0;

	}

	public static int BackMonth(String time) {
		return time != null ? Integer.valueOf(time.substring(5, 7)) : 0;
	}

	public static int BackDay(String time) {
		return time != null ? Integer.valueOf(time
				.substring(8, time.length())) : 0;
	}

	/**
	 * 初始化控件
	 */
	private void init(View view) {
		// 获得操作类的实例
		mcalendarTools = CalendarTools.getInstance();

		// Keeps the current moment unless initData resets it to the month passed in.
		calendar_temp = Calendar.getInstance();

		tv_Year = (TextView) view.findViewById(R.id.fragment_calendar_year);
		tv_Month = (TextView) view.findViewById(R.id.frament_calendar_month);

		mlist = new ArrayList<Integer>();

		// Backgrounds by index: 0 for days outside the shown month, 1 for days with activities, 2
		// for the shown month's days, 3 for today.
		color = new Integer[] { R.drawable.calendar_gridview_click_gray,
				R.drawable.calendar_gridview_click_shen_blue,
				R.drawable.calendar_gridview_click_white,
				R.drawable.calendar_gridview_click_yellow };

		last_month = (Button) view.findViewById(R.id.fragment_last_month);
		next_month = (Button) view.findViewById(R.id.fragment_next_month);
		last_month.setOnClickListener(this);
		next_month.setOnClickListener(this);

	}

	/**
	 * 获得年月
	 */
	private void initData(int nian, int yue) {
		// Both values must be non-zero for the arguments to be used; Calendar months are
		// zero-based, hence month - 1.
		if (nian != 0 && yue != 0) {
			year = nian;
			month = yue;
			calendar_temp.set(year, month - 1, 1);

			String mon = mcalendarTools.getNewTime(month);
			tv_Year.setText(year + "");
			tv_Month.setText(mon);

		} else {
			year = Integer.parseInt(mcalendarTools.getNowYear());
			month = Integer.parseInt(mcalendarTools.getNowMonth());

			String mon = mcalendarTools.getNewTime(month);
			tv_Year.setText(year + "");
			tv_Month.setText(mon);

		}
	}

	/**
	 * Computes the neighbouring months' day counts with a year wrap (January's previous month is
	 * December of year - 1, December's next is January of year + 1), then builds the grid in code
	 * and attaches it. Clicks are forwarded with the adapter so a listener can turn a position
	 * into a date through getYearMonthDay.
	 */
	private void initGridView() {

		// 分别得到前一个月、当前月和后一个月的天数
		if (month != 1 && month != 12) {
			before_month_day = mcalendarTools.getMonthHasHowManeyDay(year,
					month - 1);
			month_day = mcalendarTools.getMonthHasHowManeyDay(year, month);
			after_month_day = mcalendarTools.getMonthHasHowManeyDay(year,
					month + 1);
		} else if (month == 1) {
			before_month_day = mcalendarTools.getMonthHasHowManeyDay(year - 1,
					12);
			month_day = mcalendarTools.getMonthHasHowManeyDay(year, month);
			after_month_day = mcalendarTools.getMonthHasHowManeyDay(year,
					month + 1);
		} else if (month == 12) {
			before_month_day = mcalendarTools.getMonthHasHowManeyDay(year,
					month - 1);
			month_day = mcalendarTools.getMonthHasHowManeyDay(year, month);
			after_month_day = mcalendarTools.getMonthHasHowManeyDay(year + 1, 1);
		}

		ViewHolder holder = new ViewHolder(before_month_day, month_day,
				after_month_day);

		mGridView = new GridView(getActivity());
		mGridView.setNumColumns(COLUMN_NUMBER);
		mGridView.setColumnWidth(HEIGHT_CHILDHEIGHT);
		mGridView.setScrollbarFadingEnabled(false);
		mGridView.setVerticalScrollBarEnabled(false);
		// 创建适配器
		calendaradapter = new CalendarGridViewAdapter(holder);
		// 绑定适配器
		mGridView.setAdapter(calendaradapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (calendarGridViewListener != null) {
					calendarGridViewListener.ItemListener(arg0, view,
							position, arg3, calendaradapter);
				}
			}
		});

		import_layout.addView(mGridView);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		// Constants.shouyeshuaxin is reset to false on each resume, before super.onResume.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	/**
	 * 请求该时间段的活动数据
	 */
	private void li_activity_show(final String start_ti, final String end_ti) {
		// Shows a progress dialog that the handler's message 3 dismisses.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				// The lists are cleared and refilled only in the handler, on the main thread.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("start", start_ti);
				map.put("end", end_ti);

				// A cid switches the request to that cid with uid "0"; otherwise it is filtered by
				// uid with cid "0".
				if (cid != null) {
					map.put("cid", cid);
					map.put("uid", "0");
				} else {
					map.put("uid", uid);
					map.put("cid", "0");
				}

				map.put("fid", Utils.getUid(getActivity()));

				map.put("languageType",
						Dialog.getSystemLanguageTypegrzx(getActivity()));

				// sendRequest runs on the pool thread. A null reply, a null result, a retmsg equal
				// to the text "null" or a JSONException each leave overview_Models_starttt as it
				// was before message 3 is sent.
				String t_content = Utils
						.sendRequest(
								map,
								"https://www.server.example/App/Index/li_activity_show");
				if (t_content != null) {
					results = Utils.checkResult_NNN(getActivity(), t_content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							overview_Models_starttt = JSONUtils
									.getListByJsonString(
											results.getRetmsg(),
											Activity_Overview_Model.class); // 在这里进行了解析
							System.out.println("Activity_Overview_Model"
									+ results.getRetmsg());
							handler.sendEmptyMessage(3);
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}

					} else {
						handler.sendEmptyMessage(3);
					}
				} else {

					handler.sendEmptyMessage(3);

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_last_month:

			// The grid is redrawn before temp_num moves. temp_num is the month offset from
			// calendar_temp, which holds the month first shown. It is reset to 0 only in
			// onCreateView.
			UpPage();
			temp_num--;
			if (!is_betweenActivity) {
				try {
					// Asks for the new month's first and last days, derived from calendar_temp's
					// date shifted by temp_num months; a ParseException skips the request, but the
					// grid has already moved.
					li_activity_show(
							Utils.getFirstday_Month(Get___Data(
									Utils.GetSystemCurrentTime1(calendar_temp)),
									temp_num),
							Utils.getLastday_Month(Get___Data(
									Utils.GetSystemCurrentTime1(calendar_temp)),
									temp_num));
				} catch (ParseException e) {
				}
			}
			break;
		case R.id.fragment_next_month:

			// Same flow as the previous-month branch, with the offset moving forward.
			DownPage();
			temp_num++;
			if (!is_betweenActivity) {
				try {

					li_activity_show(
							Utils.getFirstday_Month(Get___Data(
									Utils.GetSystemCurrentTime1(calendar_temp)),
									temp_num),
							Utils.getLastday_Month(Get___Data(
									Utils.GetSystemCurrentTime1(calendar_temp)),
									temp_num));
				} catch (ParseException e) {
				}
			}
			break;

		default:
			break;
		}
	}

	private Date Get___Data(String timetime) throws ParseException {
		// Parses the "yyyy-MM-dd" text from Utils.GetSystemCurrentTime1; a mismatch throws
		// ParseException up to onClick.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		return df.parse(timetime);
	}

	public void UpPage() {

		// Both label stores are emptied, so temp_map holds only indices for the month about to be
		// drawn.
		if (!map.isEmpty()) {
			map.clear();
		}
		if (!Constants.temp_map.isEmpty()) {
			Constants.temp_map.clear();
		}
		// The month is read back from the header text and results below 10 are padded, so 11
		// becomes "10" and 10 becomes "09"; January wraps to "12" of the previous year.
		if (Integer.parseInt(tv_Month.getText().toString()) != 1) {
			if (Integer.parseInt(tv_Month.getText().toString()) < 11) {
				tv_Month.setText("0"
						+ (Integer
								.parseInt(tv_Month.getText().toString()) - 1));
			} else {

				tv_Month.setText((Integer.parseInt(tv_Month.getText().toString()) - 1)
						+ "");
			}
		} else {
			tv_Month.setText("12");
			tv_Year.setText((Integer.parseInt(tv_Year.getText().toString()) - 1)
					+ "");
		}

		notifyCalendar(Integer.parseInt(tv_Year.getText().toString()),
				Integer.parseInt(tv_Month.getText().toString()));

	}

	// 更新日历
	private void notifyCalendar(int Year, int Month) {

		// yijie, erjie and sanjie count the leading, in-month and trailing cells.
		int yijie = 0;
		int erjie = 0;
		int sanjie = 0;
		if (Month != 1 && Month != 12) {
			before_month_day = mcalendarTools
					.getMonthHasHowManeyDay(Year, Month - 1);
			month_day = mcalendarTools.getMonthHasHowManeyDay(Year, Month);
			after_month_day = mcalendarTools.getMonthHasHowManeyDay(Year,
					Month + 1);
		} else if (Month == 1) {
			before_month_day = mcalendarTools
					.getMonthHasHowManeyDay(Year - 1, 12);
			month_day = mcalendarTools.getMonthHasHowManeyDay(Year, Month);
			after_month_day = mcalendarTools.getMonthHasHowManeyDay(Year,
					Month + 1);
		} else if (Month == 12) {
			before_month_day = mcalendarTools
					.getMonthHasHowManeyDay(Year, Month - 1);
			month_day = mcalendarTools.getMonthHasHowManeyDay(Year, Month);
			after_month_day = mcalendarTools
					.getMonthHasHowManeyDay(Year + 1, 1);
		}

		List<Integer> mylist = new ArrayList<Integer>();

		// The returned value is used as the number of leading cells taken from the previous month.
		int month_day0 = mcalendarTools.getCaculateWeekDay(Year, Month, 1);// 获得当月1号是星期几

		// With 3 leading cells and a 30-day previous month, this adds 28, 29 and 30; a 31-day
		// month then fills cells 4 to 34, and the last loop adds 1 to 8 to reach 42.
		for (int i = before_month_day - month_day0 + 1; i <= before_month_day; i++) {// 获得往前那个月的几天
			mylist.add(i);
			yijie++;
		}
		for (int i = 1; i <= month_day; i++) {// 获得当前月天数
			mylist.add(i);
			erjie++;
		}
		int mlist1 = mylist.size();
		for (int i = 1; i <= zonggeshu - mlist1; i++) {// 获得最后下个月的天数，添充格子
			mylist.add(i);
			sanjie++;
		}

		calendaradapter.setMlist(mylist);
		calendaradapter.setYijieNumber(yijie);
		calendaradapter.setErjieNumber(erjie);
		calendaradapter.setSanjieNumber(sanjie);
		// Invalidated rather than merely changed, so the grid rebuilds all its cells from the new
		// list and counts.
		calendaradapter.notifyDataSetInvalidated();
	}

	public void DownPage() {

		if (!map.isEmpty()) {
			map.clear();
		}
		if (!Constants.temp_map.isEmpty()) {
			Constants.temp_map.clear();
		}
		// The result is padded when the old month is below 9, so 8 becomes "09" and 9 becomes
		// "10"; December wraps to "01" of the next year.
		if (Integer.parseInt(tv_Month.getText().toString()) != 12) {
			if (Integer.parseInt(tv_Month.getText().toString()) < 9) {// 月份小于10时补0
				tv_Month.setText("0"
						+ (Integer
								.parseInt(tv_Month.getText().toString()) + 1));
			} else {
				tv_Month.setText((Integer.parseInt(tv_Month.getText().toString()) + 1)
						+ "");
			}
		} else {
			tv_Month.setText("01");
			tv_Year.setText((Integer.parseInt(tv_Year.getText().toString()) + 1)
					+ "");
		}

		notifyCalendar(Integer.parseInt(tv_Year.getText().toString()),
				Integer.parseInt(tv_Month.getText().toString()));
	}

	// 数据适配器
	public class CalendarGridViewAdapter extends BaseAdapter {

		/**
		 * Sizes of the three runs in mlist (leading days of the previous month, the shown month's
		 * days, trailing days of the next); every position check classifies cells by these.
		 */
		private int yijieNumber = 0;
		private int erjieNumber = 0;
		private int sanjieNumber = 0;

		private int before_month_day;
		private int month_day;
		private int after_month_day;

		private List<Integer> mlist;

		private int month_day0;

		public CalendarGridViewAdapter(ViewHolder vHolder) {

			this.before_month_day = vHolder.before_month_day;
			this.month_day = vHolder.month_day;
			this.after_month_day = vHolder.after_month_day;
			this.mlist = new ArrayList<Integer>();

			// Reads the outer year and month, so initData must already have run; the loops below
			// build the same runs as notifyCalendar.
			month_day0 = mcalendarTools.getCaculateWeekDay(year, month, 1);

			for (int i = before_month_day - month_day0 + 1; i <= before_month_day; i++) {
				mlist.add(i);
				yijieNumber++;
			}
			for (int i = 1; i <= month_day; i++) {
				mlist.add(i);
				erjieNumber++;
			}
			int mlist1 = mlist.size();
			for (int i = 1; i <= zonggeshu - mlist1; i++) {
				mlist.add(i);
				sanjieNumber++;
			}

		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);

		}

		/**
		 * Builds a zero-padded "yyyy-MM-dd" from the header texts and the cell's day, but only for
		 * in-month positions; other positions return an empty string.
		 */
		public String getYearMonthDay(int position) {
			String str = "";
			String year = tv_Year.getText().toString();
			String month = tv_Month.getText().toString();
			String day = getItem(position) + "";

			if (position >= (yijieNumber)
					&& position < (yijieNumber + erjieNumber))
				if (Integer.parseInt(day) < 10) {
					day = "0" + day;
					str = year + "-" + month + "-" + day;
				} else {
					str = year + "-" + month + "-" + day;
				}

			return str;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout ll = new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.VERTICAL);

			LinearLayout ll0 = new LinearLayout(getActivity());
			ll0.setOrientation(LinearLayout.HORIZONTAL);

			// 实例化一个TextView
			TextView tv = new TextView(getActivity());
			tv.setTextSize(10);

			tv.setText(mlist.get(position) + "");
			// 个位数后补空格
			if (mlist.get(position) < 10) {
				tv.setText(mlist.get(position) + "  ");
			}

			// Every draw rewrites these static defaults to the shown month's first day and its
			// last day, erjieNumber being the month's length.
			Constants.START_TIME_default = tv_Year.getText().toString() + "-"
					+ tv_Month.getText().toString() + "-01";
			Constants.END_TIME_default = tv_Year.getText().toString() + "-"
					+ tv_Month.getText().toString() + "-" + erjieNumber;

			// Later assignments win: the run's base colour first, then yellow for today, then the
			// activity colour, which also covers today.
			if (position >= 0 && position < (yijieNumber)) {

				ll.setBackgroundResource(color[0]);

			}
			if (position >= (yijieNumber)
					&& position < (yijieNumber + erjieNumber)) {
				ll.setBackgroundResource(color[2]);
			}

			if (position >= (yijieNumber + erjieNumber)
					&& position < (yijieNumber + erjieNumber + sanjieNumber)) {

				ll.setBackgroundResource(color[0]);
			}

			// Today is the cell at yijieNumber + day - 1 when the header shows the current year
			// and month; with 3 leading cells, day 5 is position 7.
			int todayIsDay_Of_Month = Integer.parseInt(mcalendarTools
					.getToDayIs_DayOfMonth());
			// 设置当前默认选中为今天
			if (Integer.parseInt(tv_Year.getText().toString()) == Integer
					.parseInt(mcalendarTools.getNowYear())
					&& Integer.parseInt(tv_Month.getText().toString()) == Integer
							.parseInt(mcalendarTools.getNowMonth())
					&& position == yijieNumber + todayIsDay_Of_Month - 1) {

				ll.setBackgroundResource(color[3]);

			}

			dip5_px = DisplayUtil.dip2px(getActivity(), 5);

			if (position >= (yijieNumber)
					&& position < (yijieNumber + erjieNumber)) {

				tv.setTextColor(getActivity().getResources().getColor(
						R.color.blue));

			}

			tv.setPadding(dip5_px, dip5_px, 0, 0);

			ll0.addView(tv);

			LinearLayout ll1 = new LinearLayout(getActivity());
			ll1.setOrientation(LinearLayout.HORIZONTAL);

			// Markers and labels are asked for only at in-month positions, and only once a
			// listener has been set.
			if (calendarListener != null) {

				if (position >= yijieNumber
						&& position < yijieNumber + erjieNumber) {
					if (calendarListener.AddStartButton(
							Integer.parseInt(tv_Year.getText().toString()
									.trim()),
							Integer.parseInt(tv_Month.getText().toString()
									.trim()), mlist.get(position))) {// 显示开始日期

						Button btn = AddStartTitle();
						ll0.addView(btn);

					}

					if (calendarListener.AddEndButton(
							Integer.parseInt(tv_Year.getText().toString()
									.trim()),
							Integer.parseInt(tv_Month.getText().toString()
									.trim()), mlist.get(position))) {// 显示活动结束日期

						Button btn = AddEndTitle();
						ll0.addView(btn);
					}

					// AddActivity is called twice, once to test and once for the text, so panduan
					// records the day's indices into Constants.temp_map each time.
					if (!StringUtil
							.isNullOrEmpty(calendarListener
									.AddActivity(
											Integer.parseInt(tv_Year.getText()
													.toString().trim()),
											Integer.parseInt(tv_Month.getText()
													.toString().trim()),
											mlist.get(position)))) {
						TextView lvcheng = new TextView(getActivity());
						lvcheng.setText(calendarListener.AddActivity(
								Integer.parseInt(tv_Year.getText().toString()
										.trim()),
								Integer.parseInt(tv_Month.getText().toString()
										.trim()), mlist.get(position)));

						// The key uses unpadded month and day, matching the temp_map keys written
						// by panduan.
						String key = Integer.parseInt(tv_Year.getText()
								.toString().trim())
								+ "-"
								+ Integer.parseInt(tv_Month.getText()
										.toString().trim())
								+ "-" + mlist.get(position);
						map.put(key, lvcheng.getText().toString());

						int sp6_px = DisplayUtil.sp2px(getActivity(), 6);
						lvcheng.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp6_px);
						lvcheng.setPadding(dip5_px, 0, dip5_px, 0);
						lvcheng.setTextColor(getActivity().getResources()
								.getColor(R.color.f_white));
						ll.setBackgroundResource(color[1]);
						ll1.addView(lvcheng);

					}

				}

			}

			// A fixed 50dp row under the day number gives every cell the same height, with or
			// without a label.
			int dip50_px = DisplayUtil.dip2px(getActivity(), 50);

			LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip50_px);
			ll1.setLayoutParams(vl);

			ll.addView(ll0);
			ll.addView(ll1);

			return ll;
		}

		/**
		 * Same lookup as the fragment's backdd, and it also leaves its result in
		 * Constants.temp_num.
		 */
		public List<Integer> backdd(Map<String, Object> map, String time) {

			Set<Map.Entry<String, Object>> set = map.entrySet();
			List<Integer> integers = new ArrayList<Integer>();
			for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<String, Object> entry = it.next();

				if (Utils.getStringMillis(time) == Utils.getStringMillis(entry
						.getKey())) {
					integers = (List<Integer>) entry.getValue();
				}

			}
			Constants.temp_num = integers;
			return integers;
		}

		/**
		 * 获得开始时间背景按钮
		 */
		public Button AddStartTitle() {
			// Made non-focusable so the grid cell still receives item clicks.
			Button start = new Button(getActivity());
			start.setFocusable(false);
			start.setTextSize(5);

			int dip15_px = DisplayUtil.dip2px(getActivity(), 15);

			LinearLayout.LayoutParams ml = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip15_px);

			start.setLayoutParams(ml);

			start.setTextColor(getResources().getColor(R.color.f_white));
			start.setBackgroundResource(R.drawable.start_time);
			return start;
		}

		public Button AddEndTitle() {
			Button start = new Button(getActivity());
			start.setFocusable(false);
			start.setTextSize(5);

			int dip15_px = DisplayUtil.dip2px(getActivity(), 15);

			LinearLayout.LayoutParams ml = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip15_px);

			start.setLayoutParams(ml);

			start.setTextColor(getResources().getColor(R.color.f_white));
			start.setBackgroundResource(R.drawable.over_time);
			return start;
		}

		public List<Integer> getMlist() {
			return mlist;
		}

		/**
		 * notifyCalendar replaces the list and all three counts together before invalidating; the
		 * counts must match the list for the position checks to hold.
		 */
		public void setMlist(List<Integer> mlist) {
			this.mlist = mlist;
		}

		public int getYijieNumber() {
			return yijieNumber;
		}

		public void setYijieNumber(int yijieNumber) {
			this.yijieNumber = yijieNumber;
		}

		public int getErjieNumber() {
			return erjieNumber;
		}

		public void setErjieNumber(int erjieNumber) {
			this.erjieNumber = erjieNumber;
		}

		public int getSanjieNumber() {
			return sanjieNumber;
		}

		public void setSanjieNumber(int sanjieNumber) {
			this.sanjieNumber = sanjieNumber;
		}
	}

	// 保存前一个月、当前月和后一个月的天数
	public class ViewHolder {
		/**
		 * Carries the day counts from initGridView into the adapter's constructor.
		 */
		int before_month_day;
		int month_day;
		int after_month_day;

		public ViewHolder(int before_month_day, int month_day,
				int after_month_day) {
			this.before_month_day = before_month_day;
			this.month_day = month_day;
			this.after_month_day = after_month_day;
		}
	}

	public boolean isIs_betweenActivity() {
		return is_betweenActivity;
	}

	/**
	 * Read only in onCreateView and onClick, so it must be set before the view is created to
	 * affect the listener setup.
	 */
	public void setIs_betweenActivity(boolean is_betweenActivity) {
		this.is_betweenActivity = is_betweenActivity;
	}

	/**
	 * 对外部接口
	 */

	public static CalendarFragment getInstance() {

		// Returns the static instance when set; otherwise a new fragment, which is not stored
		// there.
		return calendarFragment == null ? new CalendarFragment()
				: calendarFragment;
	}

	/**
	 * 设置日历内容监听
	 */
	public void setOnCalendarOnClistener(CalendarListener cListener) {
		calendarListener = cListener;
	}

	/**
	 * getView asks this for each in-month cell whether to add the start or end marker and what
	 * label text to show; null or empty means no label.
	 */
	public interface CalendarListener {
		public boolean AddStartButton(int Year, int Month, int Day);

		public boolean AddEndButton(int Year, int Month, int Day);

		public String AddActivity(int Year, int Month, int Day);

	}

	/**
	 * Also receives the adapter, so getYearMonthDay can turn the tapped position into a date.
	 */
	public interface CalendarGridViewListener {
		public void ItemListener(AdapterView<?> parent, View view, int position,
				long id, CalendarGridViewAdapter adapter);

	}

	/**
	 * 监听Item
	 */
	public void setOnCalendarItemClistener(CalendarGridViewListener clistener) {
		calendarGridViewListener = clistener;
	}

	/**
	 * 传数据HashMap
	 */
	public interface getHashMap {
		public void getMap(Map<String, Object> map);

	}

	public void getMyMapItemClistener(getHashMap gMapHashMap) {
		// Hands over the live map, not a copy, so later draws and page changes alter what the
		// caller holds.
		gMapHashMap.getMap(map);
	}

	/**
	 * 传数据
	 */

	public interface getAdapter {
		public void getAdapter(CalendarGridViewAdapter getadapter);

	}

	public void getCalendarAdapter(getAdapter gMapAdapter) {
		// Passes the current adapter, which is null until onCreateView has built the grid.
		gMapAdapter.getAdapter(calendaradapter);
	}

	public interface getFragmentData {
		public void getIsReturnUp(boolean isReturnUp);

	}

	public void getSearchIsReturnUp(getFragmentData fData) {
		// Reports isReturnUp, then finishes the host activity with a slide animation; any
		// exception, such as one from a detached fragment, is ignored.
		fData.getIsReturnUp(isReturnUp);
		try {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_left2,
					R.anim.slide_right2);
		} catch (Exception e) {

		}
	}

}
