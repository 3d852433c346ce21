/*
 * Shows a user's activity records either as a list fragment or as a month calendar, switched
 * through a drop-down popup. onCreate reads uid and fid, init wires the views and builds a two-tab
 * host, and then list mode loads first. Calendar mode fetches the current month's records on a
 * pool thread and posts message 3 to the main-thread handler. The handler splits the records into
 * the user's own and all of them, then installs a CalendarFragment whose callbacks count records
 * per day. The category popup fetches its entries the same way through message 4, and the sort and
 * category popups rebuild the list fragment with new arguments.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.ActivityMyActivityFragmentCeShi;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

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

/**
 * Several fields are shared between threads. The pool-thread runnables write results,
 * overview_Models_starttt and listsModel, and the handler reads them only after their message
 * arrives.
 */
public class CalendarMyActivityActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView calendar_title;
	private Popwindows_Adapter popwindows_Adapter;
	private ListView type_list;
	LinearLayout acticity_overview0_btn_type;
	LinearLayout spinnertypeId;
	private LinearLayout spinnerListtypeId;
	private String typename;
	LinearLayout leibie;

	private String language_type = null;
	/**
	 * These are the defaults used when the intent carries no uid or fid extra.
	 */
	private String uid = "1", fid = "-1";
	private boolean is_rili=false;
	
	private TabHost tabhost;
	private FragmentManager manager;
	public CalendarFragment calendarFragment;
	private Bundle bun;
	private ActivityMyActivityFragmentCeShi fragment0;
	
	private Calendar calendar;
	private int Judge_YY, Judge_MM, Judge_DD;
	private int StartYY, StartMM, StartDD;
	private int EndYY, EndMM, EndDD;
	private Results results;
	private ClueTypeModel clueTypeModel;
	/**
	 * This list is filled by handler message 4. A popup row maps to index row minus one.
	 */
	private List<ClueTypeModel> clueTypeModels;
	/**
	 * This is the selected category id. It is "0" when the first category row is picked.
	 */
	private String  tid;
	private MySharePreferences preferences;
	private int languageType=0;
	private Popwindows_Adapter_1 popwindows_Adapter_one;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Popwindows_Liebie_Adapter popwindows_liebiekuang;
	private ListsModel listsModel;

	/**
	 * This is the sort code from the sort popup. It is 0 until a sort entry is picked, and it is
	 * reused by category picks.
	 */
	private int Type;
	private List<Activity_Overview_Model> overview_Models_starttt;
	private String d_content;
	/**
	 * popupw belongs to the category popup. popopwindow is shared by the sort and mode popups, so
	 * opening either one replaces the reference.
	 */
	private PopupWindow popupw=null;
	private PopupWindow popopwindow = null;
	private PopupWindow  popwindow=null;
    private RelativeLayout bottom_btn1, bottom_btn2;
    /**
     * models holds only records owned by uid and backs tab 0. models_1 holds every fetched record
     * and backs tab 1.
     */
    private List<Activity_Overview_Model> models,models_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.calendar_myactivity);
		findViewById(R.id.calendar_return_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// initUid and initFid only echo their argument, and the next two lines overwrite the
		// result with the intent extras. The values that reach the fragments therefore come from
		// the extras or from the defaults "1" and "-1".
		uid = initUid(uid);
		fid = initFid(fid);
		uid = getIntent().getStringExtra("uid");
		fid = getIntent().getStringExtra("fid");
		if (uid == null)
			uid = "1";
		if (fid == null)
			fid = "-1";
		
		// init must run before LoadFragment, because it calls initTabHostTWO, which sets the
		// fragment manager that initListFragment uses.
		init();
		
		LoadFragment(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stores this screen's handler on every start so other code can send message 1 to change
		// the title. The static field holds whichever handler was stored last.
		Constants.Activity_tital_handler = handler;
	}

	public String initUid(String uid) {
		return uid;
	}

	public String initFid(String fid) {
		return fid;
	}
	/**
	 * Builds two tabs from the given string ids, both with the same icon, and selects the second.
	 * Switching tabs flips Constants.is_initiator, which AddActivity reads to choose between
	 * models and models_1. It then redraws the calendar grid so the day labels are recomputed. The
	 * listener is attached after setCurrentTab, so the initial selection does not fire it.
	 */
	protected void initTabHostTWO(int id, int id2) {
		manager = getSupportFragmentManager();
		tabhost.setVisibility(View.VISIBLE);
		tabhost.setup();
		tabhost.addTab(tabhost
				.newTabSpec("calendar_tabhost one")
				.setIndicator(
						getResources().getString(id),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		tabhost.addTab(tabhost
				.newTabSpec("calendar_tabhost two")
				.setIndicator(
						getResources().getString(id2),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		TabHostUtils.SetTabHost(this, tabhost);
		tabhost.setCurrentTab(1);
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {
				switch (tabhost.getCurrentTab()) {
				// Tab 0 counts only the user's own records, and tab 1 counts every fetched record.
				case 0:
					Constants.is_initiator = true;
					// Until calendar mode has run once there is no fragment to redraw, so only the
					// flag changes.
					if (calendarFragment == null) {
						break;
					}
					calendarFragment
							.getCalendarAdapter(new CalendarFragment.getAdapter() {

								@Override
								public void getAdapter(
										CalendarFragment.CalendarGridViewAdapter adapter) {
									adapter.notifyDataSetChanged();
								}
							});
					break;
				case 1:
					Constants.is_initiator = false;
					if (calendarFragment == null) {
						break;
					}
					calendarFragment
							.getCalendarAdapter(new CalendarFragment.getAdapter() {

								@Override
								public void getAdapter(
										CalendarFragment.CalendarGridViewAdapter adapter) {
									adapter.notifyDataSetChanged();
								}
							});
					break;
				default:
					break;
				}
			}
		});
		
		
		
	}

	/**
	 * Both this and ShowEndButton return true only when year, month and day all match exactly.
	 */
	protected boolean ShowStartButton(int Y, int M, int D, int YY, int MM,
			int DD) {
		if (YY==Y&&MM==M&&DD==D) {
			return true;
		}

		return false;
	}

	protected boolean ShowEndButton(int Y, int M, int D, int YY, int MM, int DD) {
		if (YY==Y&&MM==M&&DD==D) {
			return true;
		}

		return false;
	}

	/**
	 * Called for each calendar cell through AddActivity. It returns null when no record starts on
	 * that day. Otherwise it returns the l_xb40 text, the day's count and the l_xb41 text. The
	 * first match hands off to panduan, which rescans the whole list to count.
	 */
	public String ShowActivity(int Y, int M, int D, List<Activity_Overview_Model> models) {

		for (int i = 0; i < models.size(); i++) {
			if (Y == BackYear(models.get(i).getStart_time())
					&& M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				return getResources().getString(R.string.l_xb40) + panduan(Y,M,D, models)
						+ getResources().getString(R.string.l_xb41);
			}
		}
		return null;
	}

	/**
	 * Counts the records starting on the given day. As a side effect it replaces
	 * Constants.temp_num with their indices and stores that list in Constants.temp_map under an
	 * unpadded key, so month 3, day 7 of year Y give Y followed by "-3-7". Nothing here removes
	 * entries, so the map collects every day with records as the calendar draws.
	 */
	private int panduan(int Y, int M, int D, List<Activity_Overview_Model> models) {
		int num=0;
		Constants.temp_num=new ArrayList<Integer>();
		for (int i = 0; i < models.size(); i++) {
			if (Y == BackYear(models.get(i).getStart_time())
					&& M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				Constants.temp_num.add(i);
				num++;
			}
		}
		Constants.temp_map.put(new StringBuilder(String.valueOf(Y)).append("-").append(M).append("-")
				.append(D).toString(), Constants.temp_num);
		return  num;
	}
	/**
	 * Reads characters 0 to 3 of a start_time laid out as YYYY-MM-DD. A null time gives 0.
	 */
	public static int BackYear(String time) {
		int Year = 0;
		if (time != null) {
			Year = Integer.valueOf(time.substring(0, 4));
		}
		return Year;
	}

	/**
	 * Reads characters 5 and 6, so "03" parses to 3. A string shorter than 7 characters throws.
	 */
	public static int BackMonth(String time) {
		int month = 0;
		if (time != null) {
			month = Integer.valueOf(time.substring(5, 7));
		}

		return month;
	}

	/**
	 * Takes everything from index 8 to the end, so the string must end with the day digits for
	 * Integer.valueOf to succeed.
	 */
	public static int BackDay(String time) {
		int day = 0;
		if (time != null) {
			String str = time.substring(8, time.length());
			day = Integer.valueOf(str);
		}

		return day;
	}

	/**
	 * Requests the records between start_ti and end_ti on the shared pool thread. Every path posts
	 * message 3, including no response, an unusable result and a parse failure, so the calendar is
	 * shown and the progress dialog is closed there. When nothing new is parsed,
	 * overview_Models_starttt keeps whatever it held before.
	 */
	private void li_activity_show(final String start_ti, final String end_ti) {

		Utils.showPrgress(CalendarMyActivityActivity.this);

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.eventhub.example/App/Index/li_activity_show";
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("start", start_ti);
				params.put("end", end_ti);
				params.put("uid", uid);
				params.put("cid", "0");
				// The fid parameter here comes from Utils.getUid, not from the fid field.
				params.put("fid", Utils.getUid(CalendarMyActivityActivity.this));
				params.put("languageType", Dialog.getSystemLanguageTypegrzx(CalendarMyActivityActivity.this));
				String t_content = Utils.sendRequest(params, url);
				if (t_content != null) {
					results = Utils
							.checkResult_NNN(getApplicationContext(), t_content);
					// A retmsg holding the literal text "null" counts as no data.
					if (results != null
							&& !results.getRetmsg().equals("null")) {

						try {
							overview_Models_starttt = JSONUtils
									.getListByJsonString(results.getRetmsg(),
											Activity_Overview_Model.class);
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

	/**
	 * Parses a yyyy-MM-dd string into a Date, building a new formatter on each call.
	 */
	private Date Get___Data(String str) throws ParseException {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(str);
	}

	/**
	 * Turns the current day into a Date, derives the first and last day of its month through
	 * Utils, and fetches that range. A ParseException is swallowed, so no request is made and
	 * calendar mode is not shown.
	 */
	private void initCalendarFragment() {
		try {
			li_activity_show(Utils.getFirstday_Month(Get___Data(Utils.GetSystemCurrentTime1(calendar)), 0),Utils.getLastday_Month(Get___Data(Utils.GetSystemCurrentTime1(calendar)), 0));
		} catch (ParseException e) {

		}
	}

	/**
	 * Handles a tapped calendar cell. It toasts the cell's date and opens Data_Me_Activity, with
	 * the date, uid and fid as extras, only when backdd finds indices stored for that day.
	 */
	protected void initOnCalendarItemClistener(AdapterView<?> arg0, View view,
			int position, long arg3, CalendarFragment.CalendarGridViewAdapter calendaradapter) {

		Toast.makeText(this,
				"" + calendaradapter.getYearMonthDay(position),
				Toast.LENGTH_SHORT).show();
		if (backdd(Constants.temp_map, calendaradapter.getYearMonthDay(position))
				.size() > 0) {
			Intent intent = new Intent(CalendarMyActivityActivity.this,
					Data_Me_Activity.class);
			intent.putExtra("日期", calendaradapter.getYearMonthDay(position));
			intent.putExtra("uid", uid);
			intent.putExtra("fid", fid);
			startActivity(intent);
		}
	}

	/**
	 * Finds the index list stored for a day by comparing Utils.getStringMillis values instead of
	 * the key text, so the unpadded keys written by panduan are matched through that conversion.
	 * If several keys match, the last one iterated wins, and with none the result is an empty
	 * list. The cast relies on panduan storing List<Integer> values, and the result also replaces
	 * Constants.temp_num.
	 */
	public List<Integer> backdd(Map<String, Object> map, String time) {

		Set<Map.Entry<String, Object>> set = map.entrySet();
		List<Integer> integers = new ArrayList<Integer>();

		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();

			if ((Utils.getStringMillis(time))==(Utils.getStringMillis(entry
					.getKey()))) {
				integers = (List<Integer>) entry.getValue();
			}
		}
		Constants.temp_num=integers;
		return integers;
	}
	
	/**
	 * 0 switches to calendar mode and 1 to list mode, and other values do nothing. Both paths
	 * clear models and models_1 first, because message 3 appends to them and would otherwise
	 * duplicate records.
	 */
	private void LoadFragment(int num) {
		if (num==0) {
			models.clear();
			models_1.clear();
			initCalendarFragment();
		}else if (num==1) {
			models.clear();
			models_1.clear();
			initListFragment(0);
		}
	}

	/**
	 * Shows the category and sort bars, hides the tabs and replaces calendar_layout with a list
	 * fragment. Its arguments carry uid, fid, sort type t and the current category label.
	 */
	private void initListFragment(int t) {
		is_rili=false;
		((LinearLayout) findViewById(R.id.interestlayout)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.ListtypeId)).setText(getResources().getString(R.string.ListMode));
		tabhost.setVisibility(View.GONE);
		FragmentTransaction transaction = manager.beginTransaction();
		fragment0 = ActivityMyActivityFragmentCeShi.getInstance();
		bun = new Bundle();
		bun.putString("uid", uid);
		bun.putString("fid", fid);
		bun.putInt("type", t);
		bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
		fragment0.setArguments(bun);
		transaction.replace(R.id.calendar_layout, fragment0);
		transaction.commit();
	}
	
	/**
	 * 1 shows the layout, -1 removes it from the layout and 0 hides it but keeps its space. Any
	 * other value leaves visibility unchanged.
	 */
	public void GoneOrVisibleSearchEdiTText(LinearLayout ll, int visible) {

		if (visible == 1) {
			ll.setVisibility(View.VISIBLE);
		} else if (visible == -1) {
			ll.setVisibility(View.GONE);
		} else if (visible == 0) {
			ll.setVisibility(View.INVISIBLE);
		}
	}
	
	private void init() {
		findViewById(R.id.calendar_index_btn).setOnClickListener(this);
		calendar_title = (TextView) findViewById(R.id.calendar_title);
		tabhost = (TabHost) findViewById(R.id.calendar_tabhost);

		models = new ArrayList<Activity_Overview_Model>();
		models_1= new ArrayList<Activity_Overview_Model>();
		overview_Models_starttt=new ArrayList<Activity_Overview_Model>();

		calendar = Calendar.getInstance();

		// This replaces the anonymous listener set in onCreate, and both close the screen.
		findViewById(R.id.calendar_return_btn).setOnClickListener(this);
		typename = getResources().getString(R.string.ListMode);
		preferences = new MySharePreferences(CalendarMyActivityActivity.this,"language");
		// The saved language index defaults to 0 and is passed through TempTools.BackLanguage when
		// requesting categories.
		languageType = preferences.get("language", 0);
		
		clueTypeModels=new ArrayList<ClueTypeModel>();
		leibie=(LinearLayout)findViewById(R.id.leibie);
		leibie.setVisibility(View.VISIBLE);

		acticity_overview0_btn_type = (LinearLayout) findViewById(R.id.interestlayout);
		spinnertypeId = (LinearLayout)findViewById(R.id.typelayout);
		spinnertypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		spinnerListtypeId = (LinearLayout) findViewById(R.id.listtypelayout);
		spinnerListtypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenOrClosePopWindowstwo(spinnerListtypeId);
			}
		});
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				OpenOrClosePopWindows(acticity_overview0_btn_type);
			}
		});
		
		tabhost = (TabHost) findViewById(R.id.calendar_tabhost);

		models = new ArrayList<Activity_Overview_Model>();
		models_1= new ArrayList<Activity_Overview_Model>();
		overview_Models_starttt=new ArrayList<Activity_Overview_Model>();
		calendar = Calendar.getInstance();
		((LinearLayout) findViewById(R.id.interestlayout)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.VISIBLE);
		// This call must come at the end of init, since it sets manager, which LoadFragment relies
		// on once init returns.
		initTabHostTWO(R.string.Sponsor, R.string.Partake);
	}
	/**
	 * Opens the category popup under v. type_list is pointed at this popup's list before
	 * Show_type_activity starts, because message 4 fills whatever type_list refers to when it
	 * arrives.
	 */
	public void OpenOrClosePopWindows(View v) {
		View root = LayoutInflater.from(this).inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		popupw = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView) root.findViewById(R.id.popwindows_display)).setVisibility(android.view.View.VISIBLE);
		((ImageView) root.findViewById(R.id.popwindows_display_1)).setVisibility(android.view.View.GONE);
		((ImageView) root.findViewById(R.id.popwindows_display_2)).setVisibility(android.view.View.GONE);

		// A non-null background is what lets outside touches and the back key dismiss a
		// PopupWindow on older platform versions.
		popupw.setBackgroundDrawable(new BitmapDrawable());

		popupw.setFocusable(true);
		popupw.setTouchable(true);
		popupw.setOutsideTouchable(true);

		Show_type_activity();
		// The -20 offset moves the popup 20 pixels up over the anchor.
		popupw.showAsDropDown(v, 0, -20);
	}
	/**
	 * Opens the sort popup with five fixed entries. Picking one updates the sort label, sets Type
	 * and rebuilds the list fragment with uid, tid, Type and the category label.
	 */
	public void OpenOrClosePopWindowsone(View v) {
		View root = LayoutInflater.from(this).inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView) root.findViewById(R.id.popwindows_display)).setVisibility(android.view.View.GONE);
		((ImageView) root.findViewById(R.id.popwindows_display_1)).setVisibility(android.view.View.VISIBLE);
		((ImageView) root.findViewById(R.id.popwindows_display_2)).setVisibility(android.view.View.GONE);
		popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);
		final String[] TypeLiebie = {getResources().getString(R.string.Newest),getResources().getString(R.string.Hottest),getResources().getString(R.string.Create),getResources().getString(R.string.Deaeline),getResources().getString(R.string.Start)
			};
			
			popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
					this);
			type_list.setAdapter(popwindows_liebie);
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					((TextView) findViewById(R.id.typeId)).setText(new StringBuilder(String.valueOf(TypeLiebie[position])).toString());

					// Positions 0 to 3 map to the same Type, but position 4 maps to 5, so Type
					// never takes the value 4.
					if (position==0) {
						Type=0;
					}
					if (position==1) {
						Type=1;
					}
					if(position==2){
						Type=2;
					}
					if (position==3) {
						Type=3;
					}
					if(position==4){
						Type=5;
					}
					FragmentTransaction myTransaction = manager.beginTransaction();
					fragment0 = new ActivityMyActivityFragmentCeShi();
					Bundle bun = new Bundle();
					bun.putString("uid", uid);
					bun.putString("tid", tid);
					bun.putInt("type", Type);
					bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
					fragment0.setArguments(bun);
					myTransaction.replace(R.id.calendar_layout, fragment0);
					myTransaction.commit();
					// Dismisses the popup most recently stored in popopwindow.
					if(popopwindow!=null){
						popopwindow.dismiss();
					}
				}
			});
	}
	/**
	 * Opens the mode popup, 360 pixels tall, with a list entry and a calendar entry.
	 */
	public void OpenOrClosePopWindowstwo(View v) {
		View root = LayoutInflater.from(this).inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView) root.findViewById(R.id.popwindows_display)).setVisibility(android.view.View.GONE);
		((ImageView) root.findViewById(R.id.popwindows_display_1)).setVisibility(android.view.View.GONE);
		((ImageView) root.findViewById(R.id.popwindows_display_2)).setVisibility(android.view.View.VISIBLE);
		popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,360);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);
		final String[] TypeLiebie = {getResources().getString(R.string.ListMode),getResources().getString(R.string.TheCalendarPattern)
			};
			
			popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
					this);
			type_list.setAdapter(popwindows_liebie);
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					((TextView) findViewById(R.id.ListtypeId)).setText(new StringBuilder(String.valueOf(TypeLiebie[position])).toString());
					typename = TypeLiebie[position];
					// The choice is recognized by comparing with the localized resource text, not
					// by position.
					if (typename.equals(getResources().getString(R.string.TheCalendarPattern))) {
						((LinearLayout) findViewById(R.id.interestlayout)).setVisibility(View.GONE);
						((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.GONE);
						tabhost.setVisibility(View.VISIBLE);
						// The bars hide and LoadFragment(0) starts the month fetch. The calendar
						// itself appears only when message 3 arrives.
						LoadFragment(0);
					}else {
						((LinearLayout) findViewById(R.id.interestlayout)).setVisibility(View.VISIBLE);
						((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.VISIBLE);
						tabhost.setVisibility(View.GONE);
						((TextView) findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
						((TextView) findViewById(R.id.typeId)).setText(getResources().getString(R.string.Newest));
						FragmentTransaction myTransaction = manager
								.beginTransaction();
						fragment0 = new ActivityMyActivityFragmentCeShi();
						Bundle bun = new Bundle();
						bun.putString("uid", uid);
						bun.putInt("type", 0);
						bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
						fragment0.setArguments(bun);
						myTransaction.replace(R.id.calendar_layout, fragment0);
						myTransaction.commit();
					}
					if(popopwindow!=null){
						popopwindow.dismiss();
					}
				}
			});
	}
	/**
	 * Fetches the category list on the pool thread. A fresh ListsModel is stored first, so a
	 * failed request leaves an empty model rather than the previous categories.
	 */
	private void Show_type_activity() {
		Utils.showPrgress(CalendarMyActivityActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", "huodong");
				params.put("languageType", TempTools.BackLanguage(languageType));
				
				String acticontent = Utils
						.sendRequest(params, "https://www.eventhub.example/App/type/listType");
				// Success sends 4 to fill the category list. A missing retmsg sends 3, which
				// switches to the calendar view. No response sends 4 with an empty list.
				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(CalendarMyActivityActivity.this, acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ListsModel.class);
							System.out.println("type"+results.getRetmsg());
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							handler.sendEmptyMessage(4);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		});
	}
	// 1: update the title, 3: show the calendar view, 4: fill the category list
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The tital_name data key is set by whatever code sends message 1 through
				// Constants.Activity_tital_handler.
				calendar_title.setText(msg.getData().getString("tital_name"));
				break;
			case 3:
				try {
					// This runs for every outcome of li_activity_show, so the progress dialog
					// closes even when no records arrived.
					Utils.ExitPrgress(CalendarMyActivityActivity.this);
					is_rili=true;
					((LinearLayout) findViewById(R.id.interestlayout)).setVisibility(View.GONE);
					((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.GONE);
					tabhost.setVisibility(View.VISIBLE);
					// The calendar starts on the all-records view, matching the tab host's initial
					// tab 1.
					Constants.is_initiator = false;
					FragmentTransaction transaction = manager.beginTransaction();
					calendarFragment = CalendarFragment.getInstance();
					
					// Ownership uses a_uid when present and falls back to uid. A record owned by
					// the user goes into both lists, and any other record goes only into models_1.
					// With uid "5", a record with a_uid "5" lands in both lists, while one with
					// a_uid "7" lands only in models_1.
					if (!overview_Models_starttt.isEmpty()) {
						for (int i = 0; i < overview_Models_starttt.size(); i++) {
							if (overview_Models_starttt.get(i).getA_uid()!=null) {
								if (uid.equals(overview_Models_starttt.get(i).getA_uid())) {
									models.add(overview_Models_starttt.get(i));
								}
								models_1.add(overview_Models_starttt.get(i));
							}else {
								if (uid.equals(overview_Models_starttt.get(i).getUid())) {
									models.add(overview_Models_starttt.get(i));
								}
								models_1.add(overview_Models_starttt.get(i));
							}
						}
					}
					// The fragment calls these callbacks per day cell. AddActivity reads
					// Constants.is_initiator at call time, so a tab switch changes the answer
					// without a new fetch.
					calendarFragment
							.setOnCalendarOnClistener(new CalendarFragment.CalendarListener() {

								@Override
								public boolean AddStartButton(int Year,
										int Month, int Day) {
									return ShowStartButton(Year, Month, Day,
											StartYY, StartMM, StartDD);
								}

								@Override
								public boolean AddEndButton(int Year, int Month,
										int Day) {
									return ShowEndButton(Year, Month, Day,
											EndYY, EndMM, EndDD);
								}

								@Override
								public String AddActivity(int Year, int Month,
										int Day) {

									return Constants.is_initiator ?
											ShowActivity(Year, Month, Day, models):ShowActivity(Year, Month, Day, models_1);

								}
							});
					bun = new Bundle();
					bun.putString("uid", uid);
					bun.putString("fid", fid);
					calendarFragment.setArguments(bun);
					transaction.replace(R.id.calendar_layout, calendarFragment);
					transaction.commit();
					
				} catch (Exception e) {
			
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(CalendarMyActivityActivity.this);
					// Rebuilds the category entries from listsModel. A null or empty list leaves
					// clueTypeModels empty.
					if(clueTypeModels!=null){
						clueTypeModels.clear();
					}
					if (listsModel.getLists()!=null&&!listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel cluTypeModel=new ClueTypeModel();
							cluTypeModel.setId(listsModel.getLists().get(i).getId());
							cluTypeModel.setName(listsModel.getLists().get(i).getName());
							cluTypeModel.setNum(listsModel.getLists().get(i).getNum());
							clueTypeModels.add(cluTypeModel);
						}	
					}
		
					popwindows_Adapter_one = new Popwindows_Adapter_1(
							clueTypeModels, CalendarMyActivityActivity.this);
					type_list.setAdapter(popwindows_Adapter_one);
					type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long arg3) {
							// Row 0 resets to all categories with tid "0". Other rows are offset
							// by one, so row 3 reads clueTypeModels index 2.
							if (position==0) {
								tid="0";
								((TextView) findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
							}else {
								((TextView) findViewById(R.id.interestid)).setText(new StringBuilder(String.valueOf(clueTypeModels.get(position-1).getName())).toString());
								tid=clueTypeModels.get(position-1).getId();
							}
							FragmentTransaction myTransaction = manager.beginTransaction();
							fragment0 = new ActivityMyActivityFragmentCeShi();
							Bundle bun = new Bundle();
							bun.putString("uid", uid);
							bun.putString("tid", tid);
							// Type carries the last sort choice into the new list.
							bun.putInt("type", Type);
							bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
							fragment0.setArguments(bun);
							myTransaction.replace(R.id.calendar_layout, fragment0);
							myTransaction.commit();
							if(popupw!=null){
								popupw.dismiss();
							}
						}
					});
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Acts only when the view is not already selected, so a repeated tap does not reload. This
	 * method loads calendar mode and shows the tabs, while OnClick1 loads list mode and hides
	 * them.
	 */
	public void OnClick0(View view) {
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn2.setSelected(false);
			LoadFragment(0);
			OnChageTabHost0();
		}
	}

	public void OnClick1(View view) {
		if (!view.isSelected()) {
			view.setSelected(true);
			bottom_btn1.setSelected(false);
			LoadFragment(1);
			OnChageTabHost1();
		}
	}

	public void OnChageTabHost0() {
		ChangeToTWOTab();
	}

	public void OnChageTabHost1() {
		ChangeToThreeTab();
	}

	/**
	 * ChangeToThreeTab hides the tab host and ChangeToTWOTab shows it. Neither adds or removes
	 * tabs.
	 */
	protected void ChangeToThreeTab() {
		tabhost.setVisibility(View.GONE);
	}

	protected void ChangeToTWOTab() {
		tabhost.setVisibility(View.VISIBLE);
	}

	protected void GoneAllTabHost() {
		tabhost.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_return_btn:
			finish();
			break;
		// Opens IndexActivity with a slide transition without finishing this screen.
		case R.id.calendar_index_btn:
			Intent intent = new Intent(CalendarMyActivityActivity.this,
					IndexActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		// Only back is reported as handled here; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
