/*
 * Shows a calendar or an activity list in R.id.calendar_layout, switched by two bottom buttons and
 * by a two-tab or a four-tab host. onCreate sets the title from an intent extra, binds views in
 * init, then loads the calendar. For each day it draws, the calendar fragment calls
 * ShowStartButton, ShowEndButton and ShowActivity. ShowActivity counts the models that start that
 * day through panduan, which also stores their indices in Constants.temp_map under a "Y-M-D" key
 * for later day taps. Subclasses change the behaviour by overriding these hooks.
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

import com.norlemex.fragment.ActivityOverViewFragment1;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity1 extends BaseActivity implements View.OnClickListener {

	public RelativeLayout bottom_btn1,bottom_btn2;
	public LinearLayout  Mode_switching;
	public TabHost tabhost,tabhost2;
	public FragmentManager manager;
	private int Judge_DD,Judge_MM,Judge_YY;
	
	private int StartDD,EndDD,StartMM,EndMM,StartYY,EndYY;
	public CalendarFragment calendarFragment;
	
	private ClueTypeModel clueTypeModel;
	/**
	 * Set to an empty list in init and handed to every fragment load; while it stays empty,
	 * ShowActivity returns null for every day.
	 */
	protected List<Activity_Overview_Model> models;
	protected ActivityOverViewFragment1 fragment0;
	private Bundle bun;
	private String d_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.calendar);
		// Must follow setContentView because both helpers look views up by id; init must also come
		// before LoadFragment, since it assigns manager, which the fragment transactions use.
		initGuanJianZi();
		init();
		// Dispatches to the overridable initCalendarFragment, so a subclass's version already runs
		// here, before any subclass code that follows its super.onCreate call.
		LoadFragment(0,models);

	}
	
	/**
	 * 获得Intent传过来的clueTypeModel 
	 */
	private void initGuanJianZi() {
		// The extra may be absent; the title keeps its layout text unless a model with a non-empty
		// name arrives.
		clueTypeModel=(ClueTypeModel) getIntent().getSerializableExtra("CalendarActivity");  
		if((clueTypeModel!=null&&!StringUtil.isNullOrEmpty(clueTypeModel.getName()))){
			((TextView)findViewById(R.id.calendar_title)).setText(""+clueTypeModel.getName());
		}
	}
	
	/**
	 * init TabHost
	 * @param one
	 * @param two
	 */
	protected void initTabHostTWO(int one,int two) {
		manager=getSupportFragmentManager();
		tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.VISIBLE);
		tabhost.setup();
		tabhost.addTab(tabhost.newTabSpec("calendar_tabhost one").setIndicator(getResources().getString(one), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab1));
		tabhost.addTab(tabhost.newTabSpec("calendar_tabhost two").setIndicator(getResources().getString(two), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab2));
		TabHostUtils.SetTabHost(this, tabhost);
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab 0 shows the list (type 1) and tab 1 shows the calendar; the listener fires
				// only on a change, so the tab selected at setup reloads nothing.
				switch (tabhost.getCurrentTab()) {
				case 0:
					LoadFragment(1,models);
					break;
				case 1:
					LoadFragment(0,models);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * TabHost
	 */
	public void initTabHostTHREE(int one,int two,int three) {
		// Tab labels come from one, two, R.string.Pair and R.string.Deaeline, in that order.
		tabhost.setVisibility(View.GONE);
		tabhost2.setVisibility(View.VISIBLE);
		tabhost2.setup();
		tabhost2.addTab(tabhost2.newTabSpec("RigionPicture_tabhost one").setIndicator(getResources().getString(one),getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab1));
		tabhost2.addTab(tabhost2.newTabSpec("RigionPicture_tabhost two").setIndicator(getResources().getString(two),getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab2));
	   	//三个TAB页
		tabhost2.addTab(tabhost2.newTabSpec("RigionPicture_tabhost three")
				.setIndicator(getResources().getString(R.string.Pair), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab3));
	    //四个TAB页
		tabhost2.addTab(tabhost2.newTabSpec("RigionPicture_tabhost four")
				.setIndicator(getResources().getString(R.string.Deaeline), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab4));
		TabHostUtils.SetTabHost(this, tabhost2);
		TabWidget tabWida = tabhost2.getTabWidget();
		 // Runs after TabHostUtils.SetTabHost, so each tab indicator ends with zero padding
		 // whatever that call set.
		 for (int i = 0; i < tabWida.getChildCount(); i++) {  
	            TextView tv = (TextView) tabWida.getChildAt(i).findViewById(android.R.id.title);
	            ImageView ib = (ImageView)tabWida.getChildAt(i).findViewById(android.R.id.icon);
	            tabWida.getChildAt(i).setPadding(0, 0, 0, 0);
	        } 
		tabhost2.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab index i loads list type i + 1; the empty second argument keeps the "yincang"
				// flag out in this class.
				switch (tabhost2.getCurrentTab()) {
				case 0:
					initListFragment(1,"");
					break;
				case 1:
					initListFragment(2,"");
					break;
				case 2:
					initListFragment(3,"");
					break;
				case 3:
					initListFragment(4,"");
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * True only when all three parts of the drawn day equal the given year, month and day;
	 * ShowEndButton does the same test, and subclasses override both to supply the dates.
	 */
	protected boolean ShowStartButton(int Y ,int M ,int D,int YY,int MM,int DD){
		boolean ThatDay_Week=false;
		if(YY==Y&&MM==M&&DD==D){
			ThatDay_Week=true;
		}
		return ThatDay_Week;
	}
	
	protected boolean ShowEndButton(int Y ,int M ,int D,int YY,int MM,int DD){
		boolean ThatDay_Week=false;
		if(YY==Y&&MM==M&&DD==D){
			ThatDay_Week=true;
		}
		return ThatDay_Week;
	}
	
	/**
	 * Returns null when no model starts on the day, otherwise the count framed by strings l_xb40
	 * and l_xb41; the loop only decides whether any model matches, then panduan recounts all of
	 * them and records their indices.
	 */
	public String ShowActivity(int Y ,int M ,int D,List<Activity_Overview_Model> models){
		if(models==null||models.isEmpty()){
			return null;
		}else{		
				for (int i = 0; i < models.size(); i++) {
					if(Y==BackYear(models.get(i).getStart_time())&&M==BackMonth(models.get(i).getStart_time())&&D==BackDay(models.get(i).getStart_time())){
						return getResources().getString(R.string.l_xb40)+panduan(Y, M, D,models)+getResources().getString(R.string.l_xb41);
					}
				}
				return null;
		}
	}
	/**
	 * Gives Constants.temp_num a fresh list on each call, so each day key keeps its own list; if
	 * models 0 and 3 start on the day, the key maps to [0, 3] and 2 is returned. Parts are not
	 * zero-padded, so month 5 appears as "5".
	 */
	private int panduan(int Y ,int M ,int D,List<Activity_Overview_Model> models) {
		int num=0;
		Constants.temp_num=new ArrayList<Integer>();
		for (int i = 0; i < models.size(); i++) {
			if(Y==BackYear(models.get(i).getStart_time())&&M==BackMonth(models.get(i).getStart_time())&&D==BackDay(models.get(i).getStart_time())){
				Constants.temp_num.add(i);
				num++;
			}
		}
		Constants.temp_map.put(Y+"-"+M+"-"+D, Constants.temp_num);
		return num;
	}
	
	/**
	 * Parses characters 0 to 3 as the year; null gives 0, and a shorter or non-numeric string
	 * throws.
	 */
	public static int BackYear(String a){
		int YY=0;
		if(a!=null){
			YY=Integer.valueOf(a.substring(0, 4));
		}
		return YY;
	}
	
	/**
	 * Parses characters 5 and 6, so the month must be two digits after a one-character separator;
	 * null gives 0.
	 */
	public static int BackMonth(String a){
		int MM=0;
		if(a!=null){
			MM=Integer.valueOf(a.substring(5, 7));
		}
		return MM;
	}
	
	/**
	 * Parses from index 8 to the end, so the string must end with the day; any trailing text such
	 * as a time makes Integer.valueOf throw NumberFormatException.
	 */
	public static int BackDay(String a){
		int DD=0;
		if(a!=null){
			DD=Integer.valueOf(a.substring(8, a.length()));
		}
		return DD;
	}

	/**
	 * The listeners call overridable methods, so subclass versions of ShowStartButton,
	 * ShowEndButton, ShowActivity and initOnCalendarItemClistener take effect without redefining
	 * this method.
	 */
	protected void initCalendarFragment(final  List<Activity_Overview_Model> models) {
		FragmentTransaction transaction=manager.beginTransaction();
		calendarFragment=CalendarFragment.getInstance();
		calendarFragment.setOnCalendarOnClistener(new CalendarFragment.CalendarListener() {
	
			@Override
			public boolean AddStartButton(int Y, int M, int D) {
				return ShowStartButton(Y, M, D, StartYY, StartMM, StartDD);
			}
	
			@Override
			public boolean AddEndButton(int Y, int M, int D) {
				return ShowEndButton(Y, M, D, EndYY, EndMM, EndDD);
			}

			@Override
			public String AddActivity(int Y, int M, int D) {
				return ShowActivity(Y, M, D,models);
			}

	
	
		});
		calendarFragment.setOnCalendarItemClistener(new CalendarFragment.CalendarGridViewListener() {
			
			@Override
			public void ItemListener(AdapterView<?> parent, View view, int position, long id,CalendarFragment.CalendarGridViewAdapter calendaradapter) {
				initOnCalendarItemClistener(parent, view, position, id,calendaradapter);
			}
		});
		// Replacing the container drops whichever list or calendar fragment was shown; commit only
		// schedules the change.
		transaction.replace(R.id.calendar_layout, calendarFragment);
		transaction.commit();
	}
	
	/**
	 * Does nothing, so taps on days have no effect unless a subclass overrides it.
	 */
	protected void initOnCalendarItemClistener( AdapterView<?> parent, View view, int position, long id,CalendarFragment.CalendarGridViewAdapter calendaradapter){
	}
	
	
	/**
	 * 0 loads the calendar and 1 loads the list of type 1; any other value leaves the current
	 * fragment in place.
	 */
	protected void LoadFragment(int num,List<Activity_Overview_Model> models) {
		if(num==0){
		    initCalendarFragment(models);
		}else if(num==1){
			initListFragment(1,"");
		}
	}
	
	/**
	 * Builds a new list fragment on each call; "yincang" is put only when yes equals "yes", and a
	 * null yes throws NullPointerException.
	 */
	public void initListFragment(int t,String yes) {
		FragmentTransaction transaction = manager.beginTransaction();
		fragment0 = new ActivityOverViewFragment1();
		bun = new Bundle();
		bun.putInt("type", t);
		if(yes.equals("yes")){
			bun.putString("yincang", yes);
		}
		fragment0.setArguments(bun);
		transaction.replace(R.id.calendar_layout, fragment0);
		transaction.commit();
	}

	/**
	 * search editText 
	 * @param ll
	 * @param visible
	 */
	protected void GoneOrVisibleSearchEdiTText(LinearLayout ll,int visible){
		// 1 shows the layout, -1 removes it from the layout, and 0 hides it but keeps its space;
		// other values leave visibility unchanged.
		if(visible==1){
			ll.setVisibility(View.VISIBLE);
		}
		if(visible==-1){
			ll.setVisibility(View.GONE);
		}
		if(visible==0){
			ll.setVisibility(View.INVISIBLE);
		}
	}
	
	private void init() {
		tabhost=(TabHost)findViewById(R.id.calendar_tabhost);
		tabhost2=(TabHost) findViewById(R.id.RigionPicture_tabhost);
		bottom_btn1=(RelativeLayout)findViewById(R.id.calender_bottom_btn1);
		bottom_btn2=(RelativeLayout)findViewById(R.id.calender_bottom_btn2);
		Mode_switching=(LinearLayout) findViewById(R.id.Mode_switching);
		bottom_btn1.setSelected(true);
		bottom_btn2.setSelected(false);
		models = new ArrayList<Activity_Overview_Model>();
		manager=getSupportFragmentManager();
		findViewById(R.id.calendar_return_btn).setOnClickListener(this);
		findViewById(R.id.calendar_index_btn).setOnClickListener(this);
	}

	
	public void OnClick0(View view) {
		// A tap on the button that is already selected is ignored, so the fragment is not rebuilt;
		// otherwise the other button is deselected.
		if(!view.isSelected()){
			view.setSelected(true);
			bottom_btn2.setSelected(false);
			LoadFragment(0,models);
			OnChageTabHost0();
		}
	}
	
    public void OnClick1(View view) {
    	if(!view.isSelected()){
    		view.setSelected(true);
    		bottom_btn1.setSelected(false);
    		LoadFragment(1,models);
    		OnChageTabHost1();
    	}
	}
    
    
    /**
     * These run after a bottom-button switch; subclasses override them to choose which tab host,
     * if any, is visible.
     */
    public void OnChageTabHost0(){
    	ChangeToTWOTab();
    }
    
    public void OnChageTabHost1(){
    	ChangeToThreeTab();
    }
    
    protected void ChangeToThreeTab(){
    	tabhost.setVisibility(View.GONE);
		tabhost2.setVisibility(View.VISIBLE);
    }
    
    protected void ChangeToTWOTab(){
    	tabhost2.setVisibility(View.GONE);
		tabhost.setVisibility(View.VISIBLE);
    }
    
    protected void GoneTab(){
    	tabhost2.setVisibility(View.GONE);
    	tabhost.setVisibility(View.GONE);
    }
    
    protected void GoneAllTabHost(){
    	tabhost2.setVisibility(View.GONE);
    	tabhost.setVisibility(View.GONE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_return_btn:
			finish();
			break;
		case R.id.calendar_index_btn:
			Intent intent=new Intent(CalendarActivity1.this,IndexActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	

}
