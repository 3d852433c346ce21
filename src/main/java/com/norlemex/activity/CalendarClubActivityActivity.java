/*
 * Shows one club's activities as a list, a map or a month calendar, swapping the matching fragment
 * into R.id.calendar_layout with a replace transaction. Two popups feed shared fields: the sort
 * popup sets Type from 1 to 5, and the category popup, whose entries are fetched from the server,
 * sets tid. The mode popup and the tab host then choose which fragment is rebuilt with those
 * values. Network calls run on MyThreadTool.fixedThreadPool and report back to mmHandler by
 * message code, which closes the progress dialog and updates views on the main thread. For the
 * calendar, message 5 splits the fetched month into the user's own activities and all of them, and
 * hands CalendarFragment a listener that decorates each day through ShowActivity, ShowStartButton
 * and ShowEndButton. List mode is a private inner fragment that pages through the club's
 * activities eight at a time, using the activity's cid.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.BaseFragment;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.fragment.ClubEventMapFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Area_More_Activity_Model;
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
import com.view.my_view.XListView;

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

/***
 * 活动主界面3合1
 */
public class CalendarClubActivityActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in initTabHostTWO, and every fragment swap goes through it, so init must run before
	 * LoadFragment in onCreate.
	 */
	private FragmentManager manager;//片段管理器
	/**
	 * The list-mode fragment currently placed; each list reload creates a new one instead of
	 * reusing it.
	 */
	private Area_Rigion_Activity_Fragment0_1 activity_Fragment0;
	private Bundle bun;
	private CalendarFragment calendarFragment;
	private TabHost tabhost;
	/**
	 * Calendar data for the current user only: entries whose a_uid, or uid when a_uid is null,
	 * equals Utils.getUid. Filled by message 5.
	 */
	private List<Activity_Overview_Model> models;
	/**
	 * Every fetched calendar entry, also filled by message 5; the day labels use this list while
	 * Constants.is_initiator is false.
	 */
	private List<Activity_Overview_Model> models_1;
	private Calendar calendar;//日历控件
	private TextView calendar_title;//日历控件标题
	private String cid;//俱乐部id
	private Button record_linear_add_club;//添加活动按钮
	/**
	 * Start and end date parts that the calendar listener passes to ShowStartButton and
	 * ShowEndButton; a day gets the button only when all three parts match.
	 */
	private int StartDD,StartMM,StartYY;
	private int EndDD,EndMM,EndYY;	
	private Button record_linear_quxiao;//取消活动按钮
	private Button calendar_return_btn;//返回按钮
	private String is_apply;//是否是俱乐部成员
	private AlertDialog builder;
	private Results results;
	private boolean is_true=true;
	/**
	 * Raw result of li_activity_show, written on the worker thread and split into models and
	 * models_1 by message 5.
	 */
	private List<Activity_Overview_Model> overview_Models_starttt;
	/**
	 * True after message 5 builds calendar mode, false after initListFragment.
	 */
	private boolean is_rili=false;
	private PopupWindow popupw = null;//选择的PopWindow
	private PopupWindow popopwindow = null;
	private PopupWindow popwindow = null;
	private String club_type;
	private String c_name;
	/**
	 * Sent to the list and map fragments; the category popup's first row resets it to "0" together
	 * with the Category label.
	 */
	private String tid="0";//搜索的类型id，默认0
	/**
	 * Compared with Utils.getUid in message 6 to pick Popwindows_Adapter or Popwindows_Adapter_1,
	 * and passed to the map fragment.
	 */
	private String uid="1";
	/***
	 * 活动
	 */
	LinearLayout acticity_overview0_btn_type,qiehuanmoshi;
	TextView typeId,interestid,listtypeId;
	LinearLayout spinnertypeId;
	private LinearLayout spinnerListtypeId;
	private MySharePreferences preferences;
	private int languageType=0;
	private String language_type=null;
	private Results resultsdd;
	private List<ClueTypeModel> clueTypeModels;
	private Popwindows_Adapter popwindows_Adapter;
	private  Popwindows_Adapter_1 popwindows_Adapter_one;
	private ListsModel listsModel;
	/**
	 * Shared by all three popups: each open rebinds it to the new popup's list, and message 6
	 * fills whichever list it points to when the category request returns.
	 */
	private ListView type_list;//PopWindow里面的listview
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Popwindows_Liebie_Adapter popwindows_liebiekuang;
	/**
	 * Holds the localized label of the current mode. Reloads compare it with the
	 * TheCalendarPattern and maps strings, and any other value means list mode.
	 */
	private String typename;//界面内容分类
	LinearLayout leibie;
	/**
	 * The sort popup sets it to position + 1; for example, the Hottest row at position 1 gives 2.
	 */
	private int Type=1;//活动的排序类型，1到5
	private String d_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		goToTheTitle();
		setContentView(R.layout.calendar_club);
		init();
		 typename=getResources().getString(R.string.ListMode);
		 // Starts in list mode with sort type 1, which needs manager to have been set by init
		 // through initTabHostTWO.
		 LoadFragment(1);
	}
	
	@SuppressLint("NewApi")
	private void init() {
		// The intent extras and the title are read inside a try, so a failure here is swallowed:
		// the title stays unset while the rest of init still runs.
		try {
			Intent is=getIntent();
			cid=is.getStringExtra("cid");
			c_name=is.getStringExtra("c_name");
			club_type=is.getStringExtra("club_type");
			is_apply=is.getStringExtra("is_apply");
			calendar_title = (TextView)this.findViewById(R.id.calendar_title);
			System.out.println("马甲线"+c_name+getResources().getString(R.string.l_xb38));
			// The title is the club name followed by a fixed suffix string; a missing c_name extra
			// shows as "null" through string concatenation.
			calendar_title.setText(c_name+getResources().getString(R.string.l_xb38));
		} catch (Exception e) {
		}
		// initCalendarFragment derives its month range from this instance, which is taken when the
		// screen opens.
		calendar = Calendar.getInstance();
		this.findViewById(R.id.calendar_index_btn).setOnClickListener(this);
		// Must be looked up before initTabHostTWO, which calls setup on it.
		tabhost=(TabHost) findViewById(R.id.calendar_tabhost);
		models = new ArrayList<Activity_Overview_Model>();
		models_1= new ArrayList<Activity_Overview_Model>();
		overview_Models_starttt = new ArrayList<Activity_Overview_Model>();
		this.findViewById(R.id.calendar_return_btn).setOnClickListener(this);
		initTabHostTWO(R.string.ListMode,R.string.maps,R.string.TheCalendarPattern);
		  typename=getResources().getString(R.string.ListMode);
		// The stored language index, default 0, is converted by TempTools.BackLanguage when the
		// category list is requested.
		preferences = new MySharePreferences(this, "language");
		languageType=preferences.get("language", 0);
		clueTypeModels=new ArrayList<ClueTypeModel>();//类型列表
		leibie=(LinearLayout) findViewById(R.id.leibie);
		// Shows the filter bar with the category, sort and mode selectors for the starting list
		// mode.
		leibie.setVisibility(View.VISIBLE);
		interestid=(TextView) findViewById(R.id.interestid);
		typeId=(TextView) findViewById(R.id.typeId);
		listtypeId=(TextView) findViewById(R.id.ListtypeId);
		acticity_overview0_btn_type= (LinearLayout) findViewById(R.id.interestlayout);
		spinnertypeId= (LinearLayout) findViewById(R.id.typelayout);
		// Each selector opens its own popup anchored below it: the sort order here, the display
		// mode next and the category last.
		spinnertypeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		spinnerListtypeId=(LinearLayout) findViewById(R.id.listtypelayout);
		spinnerListtypeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOrClosePopWindowstwo(spinnerListtypeId);
			}
		});
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOrClosePopWindows(acticity_overview0_btn_type);
			}
		});

		models = new ArrayList<Activity_Overview_Model>();
		models_1= new ArrayList<Activity_Overview_Model>();
		overview_Models_starttt = new ArrayList<Activity_Overview_Model>();
		 
	}
	
	/***
	 * 选择兴趣类型的PopWindow，显示在选择控件的下面并加载类型列表
	 * @param anchor
	 */
	public void OpenOrClosePopWindows(View anchor) {
		// A fresh view and PopupWindow are built on every tap, and the earlier popupw reference is
		// simply replaced.
		View popView = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_sanjiao, null);//为此选择控件订制一个popWidow
		
		popupw = new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Rebinding the shared type_list here lets message 6 attach the category adapter to this
		// popup's list.
		type_list=(ListView) popView.findViewById(R.id.type_list);
		ImageView imageview=(ImageView)popView.findViewById(R.id.popwindows_display);//显示下拉框
		// Only popwindows_display is shown, so the arrow points at the category selector; the sort
		// and mode popups show _1 and _2 instead.
		imageview.setVisibility(View.VISIBLE);
		ImageView imageview_1=(ImageView)popView.findViewById(R.id.popwindows_display_1);//显示下拉框
		imageview_1.setVisibility(View.GONE);
		ImageView imageview_2=(ImageView)popView.findViewById(R.id.popwindows_display_2);//显示下拉框
		imageview_2.setVisibility(View.GONE);
		// Focusable, with a background set and outside touches enabled, so a tap outside the popup
		// or Back closes it.
		popupw.setBackgroundDrawable(new BitmapDrawable());//设置popWindow背景图
		popupw.setFocusable(true);
		popupw.setTouchable(true);
		popupw.setOutsideTouchable(true);
		// The request starts before the popup shows, so the popup is empty until message 6 fills
		// it.
		Show_type_activity();
		popupw.showAsDropDown(anchor,0,-20);//将它精确显示在某个控件的下面

	}
	
	private void Show_type_activity(){
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// listsModel is reset before the request; message 6 reads it on the main thread
				// after the parse has assigned it.
				listsModel  = new ListsModel();		
				Map<String,Object> map=new HashMap<String,Object>();
				// The fixed type value "huodong" and the language code make up the whole request.
				map.put("type", "huodong");
				map.put("languageType", TempTools.BackLanguage(languageType));
				String acticontent=Utils.sendRequest(map, "https://www.clubhub.example/App/type/listType");
				if (acticontent!=null) {
					// Outcome codes: 6 means the types were parsed, 3 means no usable result and 4
					// means no response. A parsing exception is also reported as 3.
					Results results=Utils.checkResult_NNN(CalendarClubActivityActivity.this,acticontent);
					if (results!=null&&results.getRetmsg()!=null) {
						try {
							listsModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
							System.out.println("type"+results.getRetmsg());
							mmHandler.sendEmptyMessage(6);	
						} catch (Exception e) {
							mmHandler.sendEmptyMessage(3);
						}
					}else {
						mmHandler.sendEmptyMessage(3);
					}
				}else {
					mmHandler.sendEmptyMessage(4);
				}
				
			}
		});
		
	}
	
	/***
	 * 选择活动排序方式的PopWindow，显示在选择控件的下面
	 * @param anchor
	 */
	public void OpenOrClosePopWindowsone(View anchor) {
		// Uses the same popup layout as the category picker, but its entries are five fixed sort
		// labels instead of server data.
		View popView = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_sanjiao, null);//为此选择控件订制一个popWidow
		type_list=(ListView) popView.findViewById(R.id.type_list);
		ImageView imageview=(ImageView)popView.findViewById(R.id.popwindows_display);//显示下拉框
		imageview.setVisibility(View.GONE);
		ImageView imageview_1=(ImageView)popView.findViewById(R.id.popwindows_display_1);//显示下拉框
		imageview_1.setVisibility(View.VISIBLE);
		ImageView imageview_2=(ImageView)popView.findViewById(R.id.popwindows_display_2);//显示下拉框
		imageview_2.setVisibility(View.GONE);
		// Stored in popopwindow, the field the mode popup also uses, so an item click dismisses
		// only the most recently opened of the two.
		popopwindow = new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popopwindow .setBackgroundDrawable(new BitmapDrawable());//设置popWindow背景图
		popopwindow .setFocusable(true);
		popopwindow .setTouchable(true);
		popopwindow .setOutsideTouchable(true);
		popopwindow .showAsDropDown(anchor,0,-20);//将它精确显示在某个控件的下面
		// The order of these labels fixes the Type mapping below: Newest 1, Hottest 2, Pair 3,
		// Deaeline 4, Start 5.
		final String[]TypeLiebie={getResources().getString(R.string.Newest),getResources().getString(R.string.Hottest),getResources().getString(R.string.Pair),getResources().getString(R.string.Deaeline),getResources().getString(R.string.Start)};
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);//订制listview
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//为订制的选择空间中的listview设置点击事件


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((TextView) findViewById(R.id.typeId)).setText(new StringBuilder(TypeLiebie[position]).toString());
				// Each row sets Type to its position plus one; whichever fragment is rebuilt next
				// reads it.
				if (position==0) {
					Type=1;
				}
				if (position==1) {//最热的活动
					Type=2;
				}
				if (position==2) {
					Type=3;
				}
				if (position==3) {
					Type=4;
				}             
				if (position==4) {//正在开始的活动
					Type=5;
				}		
				// Reloads the current mode with the new order: calendar refetches the month, while
				// map and list recreate their fragment.
				if (typename.equals(getResources().getString(R.string.TheCalendarPattern))) {
					initCalendarFragment();
					}else if (typename.equals(getResources().getString(R.string.maps))) {
					intimapFragment();                                                                                                                                                   
					}else {
						intiFragment();  
					}
				if (popopwindow!=null) {
					popopwindow.dismiss();				
				}
			}
		});
	}
	/**
	 * Switches between list, map and calendar modes. The popup height is fixed at 360 pixels
	 * instead of wrapping its three rows.
	 */
	public void OpenOrClosePopWindowstwo(View anchor) {
		View popView = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_sanjiao, null);//为此选择控件订制一个popWidow
		type_list=(ListView) popView.findViewById(R.id.type_list);
		ImageView imageview=(ImageView)popView.findViewById(R.id.popwindows_display);//显示下拉框
		imageview.setVisibility(View.GONE);
		ImageView imageview_1=(ImageView)popView.findViewById(R.id.popwindows_display_1);//显示下拉框
		imageview_1.setVisibility(View.GONE);
		ImageView imageview_2=(ImageView)popView.findViewById(R.id.popwindows_display_2);//显示下拉框
		imageview_2.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,360);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());//设置popWindow背景图
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(anchor,0,-20);//将它精确显示在某个控件的下面
		final String[]TypeLiebie={getResources().getString(R.string.ListMode),getResources().getString(R.string.maps),getResources().getString(R.string.TheCalendarPattern)};
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);//订制listview
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//为订制的选择空间中的listview设置点击事件


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting tab 2 first runs the tab listener's calendar refresh, but only if tab
				// 2 was not already current.
				tabhost.setCurrentTab(2);
				 listtypeId.setText(new StringBuilder(TypeLiebie[position]).toString());
				 // typename keeps the chosen label, so later sort and category picks reload the
				 // same mode.
				 typename=TypeLiebie[position];
				// Calendar mode hides the filter bar, shows the tab host and fetches the month;
				// the grid appears only when message 5 arrives.
				if (typename.equals(getResources().getString(R.string.TheCalendarPattern))) {
					((LinearLayout)findViewById(R.id.leibie)).setVisibility(View.GONE);
					 tabhost .setVisibility(View.VISIBLE);
					initCalendarFragment();
					}else if (typename.equals(getResources().getString(R.string.maps))) {
						((LinearLayout)findViewById(R.id.interestlayout)).setVisibility(View.VISIBLE);
						((LinearLayout)findViewById(R.id.typelayout)).setVisibility(View.VISIBLE);
						// Map mode keeps the current tid and Type, unlike list mode below.
						tabhost .setVisibility(View.GONE);
						intimapFragment();
					}else {
						tabhost .setVisibility(View.GONE);
						((LinearLayout)findViewById(R.id.leibie)).setVisibility(View.VISIBLE);
					// List mode resets the labels, tid and Type to their defaults before
					// rebuilding, so earlier filters do not carry over.
					interestid.setText(getResources().getString(R.string.Category));
					typeId.setText(getResources().getString(R.string.Newest));
					tid="0";
					Type=1;
						intiFragment();  
					}
				if (popopwindow!=null) {
					popopwindow.dismiss();				
				}
			}
		});
	}
	
	 
	/***
	 * 地图界面
	 */
	private void intimapFragment() {
		// The map fragment receives cid, tid, uid and the sort Type through its arguments.
		FragmentTransaction myTransaction=manager.beginTransaction();
		ClubEventMapFragment maps = new ClubEventMapFragment();
		Bundle bunaa =new Bundle();
		bunaa.putString("uid",uid);
		bunaa.putInt("type",Type);
		bunaa.putString("tid", tid);
		bunaa.putString("uid", uid);
		bunaa.putString("cid", cid);
		System.out.println("测试"+cid+"  "+tid+" "+Type);
		maps.setArguments(bunaa);
		// replace removes whatever fragment held calendar_layout, so only one mode is live at a
		// time.
		myTransaction.replace(R.id.calendar_layout, maps);
		myTransaction.commit();
	}
	
	/******
	 * 列表界面
	 */
	private void intiFragment( ){
		// The bundle carries no cid: as an inner class, the fragment reads the activity's cid
		// field directly in club_activitise.
		FragmentTransaction myTransaction=manager.beginTransaction();
		activity_Fragment0 = new Area_Rigion_Activity_Fragment0_1(); 
		Bundle bun =new Bundle();
		bun.putInt("type",Type);
		bun.putString("tid", tid);
		// leixing carries the text of the visible category label.
		bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
		activity_Fragment0.setArguments(bun);
		myTransaction.replace(R.id.calendar_layout, activity_Fragment0);
		myTransaction.commit();
	}
	  /***
     * 初始化TAB
     */
    protected void initTabHostTWO(int i, int ii, int iii) {
    	 // The fragment manager is first obtained here, so this must run before any mode is
    	 // loaded.
    	 manager = getSupportFragmentManager();
        tabhost.setup();
        // The tab order is 0 list, 1 map, 2 calendar, following the three string ids init passes
        // in, and it matches the cases in the change listener below.
        tabhost.addTab(tabhost.newTabSpec("calendar_tabhost one")
                .setIndicator(getResources().getString(i),getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
                .setContent(R.id.tab1));
        tabhost.addTab(tabhost.newTabSpec("calendar_tabhost two")
                .setIndicator(getResources().getString(ii),getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
                .setContent(R.id.tab2));
        tabhost.addTab(tabhost.newTabSpec("calendar_tabhost three")
        		.setIndicator(getResources().getString(iii),getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
        	 .setContent(R.id.tab3));
       
        TabHostUtils.SetTabHost(this, tabhost);
        // Tab 2 is selected before the listener is attached, so this first selection triggers no
        // reload.
        tabhost.setCurrentTab(2);
        System.out.println("tabhost.getCurrentTab()"+tabhost.getCurrentTab());
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {   
            @Override
            public void onTabChanged(String tabId) {
            	// The switch reads getCurrentTab instead of the tabId string.
            	switch (tabhost.getCurrentTab()) {
						case 0:
							// Tab 0 rebuilds the list with sort type 1 and no tid, so the fragment
							// falls back to "0"; the activity's tid and Type fields keep their
							// values.
							tabhost .setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.leibie)).setVisibility(View.VISIBLE);
							((LinearLayout)findViewById(R.id.qiehuanmoshi)).setVisibility(View.GONE);
							((TextView) findViewById(R.id.ListtypeId)).setText(getResources().getText(R.string.ListMode));
							interestid.setText(getResources().getString(R.string.Category));
							typeId.setText(getResources().getString(R.string.Newest));
							FragmentTransaction myTransaction=manager.beginTransaction();
							activity_Fragment0 = new Area_Rigion_Activity_Fragment0_1(); 
							Bundle bun =new Bundle();
							bun.putString("uid",uid);
							bun.putInt("type",1);
							bun.putString("leixing", ((TextView) findViewById(R.id.interestid)).getText().toString());
							activity_Fragment0.setArguments(bun);
							myTransaction.replace(R.id.calendar_layout, activity_Fragment0);
							myTransaction.commit();
							break;
						case 1:
							tabhost.setVisibility(View.GONE);
							 ((LinearLayout)findViewById(R.id.leibie)).setVisibility(View.VISIBLE);
								((LinearLayout)findViewById(R.id.qiehuanmoshi)).setVisibility(View.GONE);
								((TextView) findViewById(R.id.ListtypeId)).setText(getResources().getText(R.string.maps));
						 interestid.setText(getResources().getString(R.string.Category));
						 typeId.setText(getResources().getString(R.string.Newest));
						 // Tab 1 resets tid and Type to their defaults before building the map
						 // fragment.
						 tid="0";
						 Type=1;
							FragmentTransaction Transaction=manager.beginTransaction();
							ClubEventMapFragment maps = new ClubEventMapFragment();
							Bundle bun1 =new Bundle();
							bun1.putString("uid",uid);
							bun1.putInt("type",Type);
							bun1.putString("tid", tid);
							bun1.putString("uid", uid);
							bun1.putString("cid", cid);
							maps.setArguments(bun1);
							Transaction.replace(R.id.calendar_layout, maps);
							Transaction.commit();
							break;
						case 2:
							// With the initiator flag false, the calendar labels count all entries
							// in models_1.
							Constants.is_initiator = false;
							// calendarFragment is created by message 5. Before that the field is
							// null and nothing is refreshed.
							if (calendarFragment == null) {
								break;
							}
							calendarFragment.getCalendarAdapter(new CalendarFragment.getAdapter() {
								
								@Override
								public void getAdapter(CalendarFragment.CalendarGridViewAdapter calendaradapter) {
									calendaradapter.notifyDataSetChanged();
									 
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
	 * Created during field initialisation on the main thread, so each case runs there and may
	 * touch views; the worker threads only send message codes.
	 */
	private Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 设置标题
				   try {
					   // Case 1 expects the title under the key "tital" in the message data.
					   calendar_title.setText(msg.getData().getString("tital"));
				    
			} catch (Exception e) {
			}
				break;
			case 2:
				     try {
						Utils.ExitPrgress(CalendarClubActivityActivity.this);
						Utils.showMessage(CalendarClubActivityActivity.this, resultsdd.getRetmsg());
	    } catch (Exception e) {
		}
                   break;
			case 3:// 获取数据失败
				try {
					// Cases 3 and 4 both close the progress dialog before showing their text, so a
					// failed request does not leave the spinner showing.
					Utils.ExitPrgress(CalendarClubActivityActivity.this);
					Utils.showMessage(CalendarClubActivityActivity.this,
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
                 break;
			case 4:// 网络出错
				
					try {
						Utils.ExitPrgress(CalendarClubActivityActivity.this);
						Utils.showMessage(CalendarClubActivityActivity.this,
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
				
				break;
			case 5:
				try {
					Utils.ExitPrgress(CalendarClubActivityActivity.this);
					// Marks calendar mode and resets the initiator flag before the split below.
					is_rili=true;
					Constants.is_initiator = false;// 设置未组织者
					FragmentTransaction transaction = manager
							.beginTransaction();
					calendarFragment = CalendarFragment.getInstance();
					// Both lists are cleared first, so a refetch replaces their contents instead
					// of appending to them.
					models.clear();
					models_1.clear();
					if (overview_Models_starttt.isEmpty()) {
	
						} else {
							// For example, three fetched entries where only the first has an a_uid
							// equal to the current user give models one entry and models_1 all
							// three. An entry with a null a_uid is matched on uid instead.
							for (int i = 0; i < overview_Models_starttt.size(); i++) {
								if (overview_Models_starttt.get(i).getA_uid() != null) {
									if (Utils.getUid(CalendarClubActivityActivity.this).equals(
											overview_Models_starttt.get(i).getA_uid())) {
										models.add(overview_Models_starttt.get(i));
									}
									models_1.add(overview_Models_starttt.get(i));
								} else {
									if (Utils.getUid(CalendarClubActivityActivity.this).equals(
											overview_Models_starttt.get(i).getUid())) {
										models.add(overview_Models_starttt.get(i));
									}
									models_1.add(overview_Models_starttt.get(i));
								}
	
							}
	
						}
					// The calendar calls this listener for each day. The start and end checks
					// compare against the StartYY/MM/DD and EndYY/MM/DD fields, and AddActivity
					// returns the label text or null.
					calendarFragment
									.setOnCalendarOnClistener(new CalendarFragment.CalendarListener() {
	
										@Override
										public boolean AddStartButton(int Year,
												int Month, int Day) {
											return ShowStartButton(Year, Month,
													Day, StartYY, StartMM, StartDD);
										}
	
										@Override
										public boolean AddEndButton(int Year,
												int Month, int Day) {
											return ShowEndButton(Year, Month, Day,
													EndYY, EndMM, EndDD);
										}
	
										@Override
										public String AddActivity(int Year,
												int Month, int Day) {
											// The list is chosen on every call, so a later change
											// of Constants.is_initiator switches between own and
											// all activities without a refetch.
											if (Constants.is_initiator) {
												return ShowActivity(Year, Month, Day,
														models);
											} else {
												return ShowActivity(Year, Month, Day,
														models_1);
											}
										}

										
									});
					bun = new Bundle();
					bun.putString("cid", cid);
					// The calendar fragment receives the club id and the current user's id.
					bun.putString("uid", Utils.getUid(CalendarClubActivityActivity.this));
					calendarFragment .setArguments(bun);

					transaction.replace(R.id.calendar_layout,
							calendarFragment);
					transaction.commit();
	
				} catch (Exception e) {
				}

				break;
			case 6:// 获得的类型列表
				try {
					Utils.ExitPrgress(CalendarClubActivityActivity.this);
					// Rebuilds clueTypeModels in place from listsModel; an empty or null server
					// list leaves it empty.
					if (clueTypeModels!=null) {
						clueTypeModels.clear();
					}
	                if (listsModel.getLists()!=null&&!listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel model = new ClueTypeModel();
							model.setId(listsModel.getLists().get(i).getId());
							model.setName(listsModel.getLists().get(i).getName());
							clueTypeModels.add(model);
							}
					}
	                // When the stored uid equals the current user's id, Popwindows_Adapter is
	                // used, otherwise Popwindows_Adapter_1; both get the same category list.
	                if (uid.equals(Utils.getUid(CalendarClubActivityActivity.this))) {
	                	 popwindows_Adapter = new Popwindows_Adapter(clueTypeModels, CalendarClubActivityActivity.this);// 订制listview								
	                	 type_list.setAdapter(popwindows_Adapter);
					}else{
						 popwindows_Adapter_one=new Popwindows_Adapter_1(clueTypeModels, CalendarClubActivityActivity.this);
						 type_list.setAdapter(popwindows_Adapter_one);
					}
						type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// 为订制的选择空间中的listview设置点击事件

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {  		
								// Row 0 stands for Category with tid "0", and later rows are
								// shifted by one, so row 3 reads clueTypeModels.get(2).
								if (position==0) {
									((TextView) findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
								tid="0";	
								}else {
									((TextView) findViewById(R.id.interestid)).setText(new StringBuilder(String.valueOf(clueTypeModels.get(position-1).getName())).toString());
									tid=clueTypeModels.get(position-1).getId();
								}
								// The current mode is then reloaded with the new tid, and the
								// category popup is closed.
								if (typename.equals(getResources().getString(R.string.TheCalendarPattern))) { 
									initCalendarFragment();
									}else if (typename.equals(getResources().getString(R.string.maps))) {
									intimapFragment();                                                                                                                                                   
									}else {
										intiFragment();  
									}
										if (popupw != null) {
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
		}
	};

	/**
	 * Called only from LoadFragment. The bundle carries just the sort type, so the fragment's tid
	 * and leixing take their default of "0".
	 */
	private void initListFragment(int type) {
		is_rili = false;
		FragmentTransaction transaction = manager.beginTransaction();
		activity_Fragment0 = new Area_Rigion_Activity_Fragment0_1(); 
		bun = new Bundle();
		bun.putInt("type",type);
		activity_Fragment0  .setArguments(bun);
		transaction.replace(R.id.calendar_layout, activity_Fragment0);
		transaction.commit();
	}
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void LoadFragment(int num){
		// 0 opens the calendar and 1 the list; any other value does nothing. Both branches clear
		// the calendar lists first.
		if (num == 0) {
			models.clear();
			models_1.clear();
			initCalendarFragment();
		}else if (num == 1) {
			models.clear();
			models_1.clear();
			initListFragment(1);
		}
	}


	/**
	 * Both public hooks only hide the tab host, through the methods below.
	 */
	public void OnChageTabHost0() {
		ChangeToTWOTab();
	}


	public void OnChageTabHost1() {
		ChangeToThreeTab();
	}
	
	/***
	 * 隐藏TAB
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") protected void ChangeToThreeTab() {
		// ChangeToThreeTab, ChangeToTWOTab and GoneAllTabHost all do the same thing: hide the tab
		// host.
		tabhost.setVisibility(View.GONE);

	}

	/***
	 * 隐藏TAB
	 */
	protected void ChangeToTWOTab() {
		tabhost.setVisibility(View.GONE);
	}

	/***
	 * 隐藏所有TAB
	 */
	protected void GoneAllTabHost() {
		tabhost.setVisibility(View.GONE);
	}
	
	/***
	 * 获取数据
	 * 
	 * @param start_ti
	 * @param end_ti
	 */
	private void li_activity_show(final String start_ti, final String end_ti) {
		// The progress dialog opened here is closed by message 5 or message 3.
		Utils.showPrgress(CalendarClubActivityActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("start", start_ti);
				map.put("end", end_ti);
				// uid is sent as the constant "0", while the current user's id goes in fid.
				map.put("uid", "0");
				map.put("cid", cid);
				map.put("fid", Utils.getUid(CalendarClubActivityActivity.this));
				map.put("languageType", Dialog.getSystemLanguageTypegrzx(CalendarClubActivityActivity.this));
				// Message 5 follows a null response, a "null" retmsg and a successful parse alike.
				// The calendar is therefore rebuilt every time, using whatever
				// overview_Models_starttt holds. A JSONException sends message 3.
				String t_content=Utils.sendRequest(map,"https://www.clubhub.example/App/Index/li_activity_show");
				System.out.println("huodong"+t_content);
				if (t_content != null) {
					// results is an activity field, so each fetch overwrites it from the worker
					// thread.
					results = Utils.checkResult_NNN(getApplicationContext(), t_content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							overview_Models_starttt = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Activity_Overview_Model.class);
							mmHandler.sendEmptyMessage(5);

						} catch (JSONException e) {
							mmHandler.sendEmptyMessage(3);
						}
					}else{
						mmHandler.sendEmptyMessage(5);	
					}
				}else {
					mmHandler.sendEmptyMessage(5);
				}
			}
		});
	}
	
	/**
	 * 初始化日历界面的数据
	 */
	private void initCalendarFragment() {
		try {
    	 // The range comes from Utils.getFirstday_Month and getLastday_Month, with offset 0, for
    	 // the date in calendar, which is formatted to a string and parsed back. If parsing fails,
    	 // the exception is swallowed and neither the request nor the progress dialog starts.
    	 li_activity_show(Utils.getFirstday_Month(Get___Data(Utils.GetSystemCurrentTime1(calendar)),0), Utils.getLastday_Month(Get___Data(Utils.GetSystemCurrentTime1(calendar)),0));
		} catch (ParseException e) {
		}
	}

	/***
	 * 将String类型转换为Date类型
	 * 
	 * @param timetime
	 * 
	 * @return
	 * @throws ParseException
	 */
	private Date Get___Data(String timetime) throws ParseException {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared. parse
		// reads only the leading yyyy-MM-dd and ignores any text after it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(timetime);
	}
	
	/***
	 * 显示当前日期的活动
	 * 
	 * @param position
	 */
	protected void initOnCalendarItemClistener(
			AdapterView<?> parent, View view,
			int position, long id, final CalendarFragment.CalendarGridViewAdapter cAdapter) {
		// A day opens Data_Me_Activity only when backdd finds a non-empty index list for it in
		// Constants.temp_map; otherwise the click does nothing.
		if (backdd(Constants.temp_map, cAdapter.getYearMonthDay(position))
				.size() > 0) {
			Intent mainIntent = new Intent(this,
					Data_Me_Activity.class);
			// The day string goes under the extra key "日期", together with cid.
			mainIntent.putExtra("日期",
					cAdapter.getYearMonthDay(position));
			mainIntent.putExtra("cid", cid);
			startActivity(mainIntent);

		} else {

		}
	}
	
	/**
	 * 判断是否存在活动
	 * 
	 * @param map_day
	 * @param today
	 * @return
	 */
	public List<Integer> backdd(Map<String, Object> map_day, String today) {
		// Keys are compared through Utils.getStringMillis instead of string equality, so an
		// unpadded key written by panduan can match the adapter's date text when both convert to
		// the same millis.
		Set<Map.Entry<String, Object>> set = map_day.entrySet();
		List<Integer> nn = new ArrayList<Integer>();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) it.next();
			if (Utils.getStringMillis(today) == Utils.getStringMillis((String) entry
					.getKey())) {
				// If several keys match, the last one iterated wins; with no match, an empty list
				// is returned.
				nn = (List<Integer>) entry.getValue();
			}
		}
		// The result is also stored in the shared Constants.temp_num.
		Constants.temp_num = nn;
		return nn;
	}
	/***
	 * 显示活动开始按钮：判断日期(Y, M, D)是否为开始日期(YY, MM, DD)
	 * 
	 * @param Y
	 * @param M
	 * @param D
	 * @param YY
	 * @param MM
	 * @param DD
	 * @return
	 */
	protected boolean ShowStartButton(int Y, int M, int D, int YY, int MM, int DD) {
		// True only when the year, the month and the day all match.
		return (YY == Y && MM == M && DD == D);
	}

	/***
	 * 显示活动结束按钮：判断日期(Y, M, D)是否为结束日期(YY, MM, DD)
	 * 
	 * @param Y
	 * @param M
	 * @param D
	 * @param YY
	 *            结束的年份
	 * @param MM
	 *            结束的月份
	 * @param DD
	 *            结束的天数
	 * @return
	 */
	protected boolean ShowEndButton(int Y, int M, int D, int YY, int MM, int DD) {
		return (YY == Y && MM == M && DD == D);
	}

	/***
	 * 显示活动图标，返回当天活动数量的文字，当天没有活动时返回null
	 * 
	 * @param Y
	 * @param M
	 * @param D
	 * @param models
	 * @return
	 */
	public String ShowActivity(int Y, int M,
			int D, List<Activity_Overview_Model> models) {
		// Only the first matching entry triggers the count, and panduan then scans the whole list
		// again. For example, two entries starting that day give l_xb40 + "2" + l_xb41, and a day
		// with none gives null.
		for (int i = 0; i < models.size(); i++) {
			// BackYear, BackMonth and BackDay cut each start_time into its parts, so the value
			// must begin in yyyy-MM-dd form.
			if (Y == BackYear(models.get(i).getStart_time()) && M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				return (getResources().getString(R.string.l_xb40)+ panduan(Y, M, D, models)+getResources().getString(R.string.l_xb41));
			}
		}
		return null;

	}

	/***
	 * 判断活动数量
	 * 
	 * @param Y
	 * @param M
	 * @param D
	 * @param models
	 * @return
	 */
	private int panduan(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		int num = 0;
		// Constants.temp_num is replaced rather than cleared, so lists already stored in temp_map
		// keep their contents.
		Constants.temp_num = new ArrayList<Integer>();
		for (int i = 0; i < models.size(); i++) {
			if (Y == BackYear(models.get(i).getStart_time()) && M == BackMonth(models.get(i).getStart_time())
					&& D == BackDay(models.get(i).getStart_time())) {
				// The stored values are indexes into the list passed in, so they only make sense
				// against that list, models or models_1.
				Constants.temp_num.add(i);
				num++;
			}

		}
		
		// The key has no zero padding, so month 7 day 5 is written as "-7-5"; backdd finds it
		// again through its millis comparison.
		Constants.temp_map.put(Y + "-" + M + "-" + D,
				Constants.temp_num);
		return num;

	}
	
	/***
	 * 返回年份
	 * 
	 * @param idate
	 *            传进来的日期数据
	 * @return n
	 */
	public static int BackYear(String idate) {
		if (idate != null) {
			// Reads characters 0 to 3; a null date gives 0, and a string shorter than four
			// characters throws.
			return Integer.valueOf(idate.substring(0, 4));
		} else {
			return 0;
		}
	}

	/***
	 * 返回月份
	 * 
	 * @param idate
	 *            传进来的日期数据
	 * @return n
	 */
	public static int BackMonth(String idate) {
		if (idate != null) {
			// Reads characters 5 and 6, so "07" gives 7.
			return Integer.valueOf(idate.substring(5, 7));
		} else {
			return 0;
		}
	}

	/***
	 * 返回多少号
	 * 
	 * @param idate
	 *            传进来的日期数据
	 * @return n
	 */
	public static int BackDay(String idate) {
		if (idate != null) {
			// Reads from index 8 to the end; any text after the day, such as a time part, makes
			// Integer.valueOf throw NumberFormatException.
			return Integer.valueOf(idate.substring(8, idate.length()));
		} else {
			return 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed here; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_return_btn:
			CalendarClubActivityActivity.this.finish();
			break;
		case R.id.calendar_index_btn:
			// Opens the index screen on top without finishing this one.
			Intent intent = new Intent(this , IndexActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;

		default:
			break;
		}
	}
	
	

	/**
	 * A private inner fragment, so it reaches the activity's cid, views and context directly. Its
	 * own tid and Type hide the activity's fields of the same names and are set from the
	 * arguments.
	 */
	@SuppressLint({ "ValidFragment", "ValidFragment" })
	private class Area_Rigion_Activity_Fragment0_1 extends BaseFragment implements XListView.IXListViewListener{

		private LinearLayout acticity_overview0_btn_type;
		private XListView xListView1;
		private Popwindows_Adapter popwindows_Adapter;
		private ListView type_list;//PopWindow里面的listview

		private Bundle bundle;
		// Number of the last requested page, starting at 1; onLoadMore raises it and a failed
		// request lowers it again.
		private int Page;
		private boolean isReturnUp = true;
		private boolean isSouSuo1 = true;
		private boolean isSouSuo2 = true;
		private String searchName = null;
		private AfterLandingMyHomePageAllAdapter_1  x1Adapter;
		private Area_More_Activity_Model activity_Model;
		private List<ClueTypeModel> clueTypeModels;
		// Page result written on the worker thread and appended to activity_Overview_Models by
		// message 2.
		private List<Activity_Overview_Model> list;//根据ID来分类
		private Message message;
		private Results results;
		
		private int Type;
		private String leixing;
		// The list shown by x1Adapter: pages are appended to it, and refresh clears it.
		private List<Activity_Overview_Model> activity_Overview_Models;
		private String tid="0";//搜索的类型id，默认0

		private boolean judge;
		private LinearLayout Keyword_Frame;
		private TextView tv_search;
		private LinearLayout ll_search;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(
					R.layout.activity_overview_importylayout_my_activity, null);
			// Each new view starts again at page 1.
			Page = 1;
			judge = true;
			tv_search = (TextView) view.findViewById(R.id.TheKeyword);
			ll_search = (LinearLayout) view.findViewById(R.id.seach_ll);
			// The search row and the keyword frame start hidden; only the item click in case 4
			// shows the keyword text.
			ll_search.setVisibility(View.GONE);
			Keyword_Frame = (LinearLayout) view
					.findViewById(R.id.Keyword_Frame);
			Keyword_Frame.setVisibility(View.GONE);
			try {
				// Missing arguments fall back to sort type 1, tid "0" and leixing "0"; the try
				// catches a null getArguments.
				Type=getArguments().getInt("type", 1);
				tid=getArguments().getString("tid", "0");
				leixing=getArguments().getString("leixing","0");
			} catch (Exception e) {
			}
	        clueTypeModels=new ArrayList<ClueTypeModel>();
			activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
			// The adapter is built over activity_Overview_Models before the list view is set up,
			// with the sort Type and the fixed 0.0, 0.0 and "2" arguments passed as they are.
			x1Adapter = new AfterLandingMyHomePageAllAdapter_1(activity_Overview_Models,CalendarClubActivityActivity.this,Type,0.0,0.0,"2");
			InitMyXListView1(view);
			// The first page is requested at once, and its result arrives through mHandler.
			club_activitise(Page);
			acticity_overview0_btn_type= (LinearLayout) view.findViewById(R.id.fragment_club_overview0_btn_type);	
			return view;
		}
		// Codes: 1 means no response, 2 a parsed page, 3 no usable result or a parse failure, and
		// 4 a ready category list. Cases 1 to 4 each close the progress dialog, and cases 1 to 3
		// also stop the pull indicators through onLoad.
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						Utils.ExitPrgress(CalendarClubActivityActivity.this);
						Utils.showMessage(CalendarClubActivityActivity.this,
								getResources()
										.getString(R.string.l_net_error));
						onLoad();
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						Utils.ExitPrgress(CalendarClubActivityActivity.this);
						// Appends, so each successful page grows the list; refresh clears it
						// before page 1 is requested again.
						activity_Overview_Models.addAll(list);
						x1Adapter.notifyDataSetChanged();
						onLoad();
					} catch (Exception e) {
					}
					break;
				case 3:
					try {
						Utils.ExitPrgress(CalendarClubActivityActivity.this);
						Utils.showMessage(CalendarClubActivityActivity.this,
								getResources().getString(R.string.l_xa10));
						onLoad();
					} catch (Exception e) {
					}
					break;
					case 4:// 获得的类型列表
						try {
							Utils.ExitPrgress(CalendarClubActivityActivity.this);
	
							 popwindows_Adapter = new Popwindows_Adapter(clueTypeModels, CalendarClubActivityActivity.this);// 订制listview
								
							type_list.setAdapter(popwindows_Adapter);
							type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 为订制的选择空间中的listview设置点击事件
	
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {  		
										// Positions map straight to clueTypeModels here, with no
										// offset, unlike the activity's category popup.
										tid=clueTypeModels.get(position).getId();
										tv_search.setVisibility(View.VISIBLE);
										ll_search.setVisibility(View.GONE);
										tv_search.setText(clueTypeModels.get(position).getName());
										isSouSuo1 = false;
										// A category pick restarts paging: Page goes back to 1,
										// the rows are cleared and a new request is sent.
										Page = 1;
										activity_Overview_Models.clear();
										x1Adapter.notifyDataSetChanged();
										club_activitise(Page);
										if (popup != null) {
											popup.dismiss();
										}
									}
							});
								
						} catch (Exception e) {
						}
	
						break;
				default:
					break;
				}
			}

		};

		private void club_activitise(final int page) {
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				public void run() {
					// list is replaced at the start of each request, so message 2 appends the list
					// assigned last.
					list = new ArrayList<Activity_Overview_Model>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cid", cid);
					map.put("languageType", Dialog.getSystemLanguageTypegrzx(CalendarClubActivityActivity.this));
					map.put("page", page);
					// Eight activities per page. The type filter and the sort order come from the
					// fragment's own tid and Type, and the club from the activity's cid.
					map.put("pageNum", "8");
					map.put("typeId", tid);
					map.put("type", Type);
					System.out.println("map"+map);
					final String actcontent = Utils.sendRequest(map,
							"https://www.clubhub.example/App/club/activity");
					if (actcontent != null) {
						results = Utils.checkResult_NNN(getApplicationContext(),
								actcontent);
						// A result counts only when it exists, its retmsg is not the text "null"
						// and isRet is true.
						if (results != null
								&& !results.getRetmsg().equals("null")
								&& results.isRet()) {
							try {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										Activity_Overview_Model.class);
								System.out.println("list"+results.getRetmsg());
								mHandler.sendEmptyMessage(2);
							} catch (Exception e) {
								mHandler.sendEmptyMessage(3);
							}
						} else {
							// On a failed page the counter is stepped back so the next pull-up
							// asks for the same page again. For example, Page 3 fails, Page
							// becomes 2, and onLoadMore requests 3 again. After a failed page 1
							// it is 0.
							mHandler.post(new Runnable() {
								public void run() {
									// Posted to mHandler before the error message, so both run in
									// order on the main thread. The Page == page check skips the
									// rollback if Page has changed since, for example when
									// onRefresh reset it to 1 while an older page was still
									// loading.
									if (page > 0 && Page == page) {
										Page = page - 1;
									}
								}
							});
							mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.post(new Runnable() {
							public void run() {
								if (page > 0 && Page == page) {
									Page = page - 1;
								}
							}
						});
						// No response at all reports code 1, which shows the network error text.
						mHandler.sendEmptyMessage(1);
					}
				}
			});
		}

		public void InitMyXListView1(View view) {
			xListView1 = (XListView) view
					.findViewById(R.id.after_landing_friends00_xlistView2);
			xListView1.setPadding(10, 10, 10, 10);
			xListView1.setXListViewListener(this);
			// Both pull directions are enabled; they call onRefresh and onLoadMore below.
			xListView1.setPullLoadEnable(true);
			xListView1.setPullRefreshEnable(true);
			xListView1.setAdapter(x1Adapter);

		}

		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefresh() {
			// The rows are cleared and the adapter notified before the request, so the old page
			// does not stay visible.
			Page = 1;
			if (activity_Overview_Models != null) {
				activity_Overview_Models.clear();
			}
			x1Adapter.notifyDataSetChanged();
			club_activitise(Page);
		}

		/**
		 * 上拉加载
		 */
		@Override
		public void onLoadMore() {
			// Requests the next page; if it fails, club_activitise steps Page back.
			Page = Page + 1;
			club_activitise(Page);
		}

		public void onLoad() {
			// Stops both indicators, whichever pull started the request, and sets the refresh time
			// label.
			xListView1.stopRefresh();
			xListView1.stopLoadMore();
			xListView1.setRefreshTime(""
					+ getResources().getString(R.string.ganggang));
		}

		private PopupWindow popup = null;
		// Returns the live list object, not a copy.
		public List<Activity_Overview_Model> getActivity_Overview_Models() {
			return activity_Overview_Models;
		}

		public void setActivity_Overview_Models(
				List<Activity_Overview_Model> a_Overview_Models) {
			// Replaces the field only; x1Adapter was constructed with the earlier list object.
			this.activity_Overview_Models = a_Overview_Models;
		}


		// Hands the current list to the caller's callback on the same call.
		public void getSList(getList get) {
			get.getList(activity_Overview_Models);
		}
	}
	/**
	 * Callback type through which getSList passes the fragment's current activity list.
	 */
	public interface getList {

		public void getList(List<Activity_Overview_Model> list);
	}
}
