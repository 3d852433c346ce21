/*
 * Calendar variant for a date range held in Constants. It opens at the month of
 * Constants.START_TIME, marks the days of START_TIME and END_TIME, and labels days from
 * Constants.overview_Models. Tapping a day for which ShowActivity recorded indices in
 * Constants.temp_map opens Data_During_Activity with that day's date. Both tab hosts end up
 * hidden, and every list load passes "yes".
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.CalendarFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarBetweenActivity extends CalendarActivity1 {
	private int Judge_DD,Judge_MM,Judge_YY;
	/**
	 * The ShowStartButton and ShowEndButton overrides ignore the values passed from these fields
	 * and read Constants.START_TIME and END_TIME instead.
	 */
	private int StartDD,EndDD,StartMM,EndMM,StartYY,EndYY;
	private String areacontent=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so the calendar loaded there is built before this value is
		// set.
		areacontent=getIntent().getStringExtra(getResources().getString(R.string.l_xb37));
		// super.onCreate has already loaded the calendar through the override below.
		init();
	}
	
	@Override
	protected void initOnCalendarItemClistener(AdapterView<?> parent,View view, int position, long id,CalendarFragment.CalendarGridViewAdapter calendaradapter) {
		// Only days with at least one recorded activity open the detail screen; this relies on
		// panduan having stored the day when the calendar drew it.
		if(backdd(Constants.temp_map,calendaradapter.getYearMonthDay(position)).size()>0){
		Intent intent=new Intent(CalendarBetweenActivity.this,Data_During_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Splits the "-" separated day string and joins its first three parts with dots, so
		// "a-b-c" becomes "a.b.c".
		intent.putExtra("日期", back_data(calendaradapter.getYearMonthDay(position), 0)+"."+back_data(calendaradapter.getYearMonthDay(position), 1)+"."+back_data(calendaradapter.getYearMonthDay(position), 2));
		startActivity(intent);
		}
	}
	
	@Override
	protected void initCalendarFragment(final List<Activity_Overview_Model> models) {
		manager=getSupportFragmentManager();
		Bundle bundle=new Bundle();
		FragmentTransaction transaction=manager.beginTransaction();
		calendarFragment=CalendarFragment.getInstance();
		calendarFragment.setIs_betweenActivity(true);
		calendarFragment.setOnCalendarOnClistener(new CalendarFragment.CalendarListener() {
	
			@Override
			public boolean AddStartButton(int Y, int M, int D) {
				return  ShowStartButton(Y, M, D, StartYY, StartMM, StartDD);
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
			public void ItemListener(AdapterView<?> parent, View view, int position,long id, CalendarFragment.CalendarGridViewAdapter calendaradapter) {
				initOnCalendarItemClistener(parent, view, position, id, calendaradapter);
			}
		});
		// Opens the calendar at the month of Constants.START_TIME; a null START_TIME gives year
		// and month 0.
		bundle.putInt("year", BackYear(Constants.START_TIME));
		bundle.putInt("month", BackMonth(Constants.START_TIME));
		calendarFragment.setArguments(bundle);
		transaction.replace(R.id.calendar_layout, calendarFragment);
		transaction.commit();
	}
	
	@Override
	public void initListFragment(int t,String yes) {
		// Always passes "yes", so every list type gets the "yincang" flag whatever the caller
		// gives.
		super.initListFragment(t, "yes");
	}

	/**
	 * 返回与time同一天的活动下标列表
	 * @param map
	 * @param time
	 * @return
	 */
	private List<Integer>  backdd(Map<String, Object> map,String time) {
		Set<Map.Entry<String, Object>> set =map.entrySet();
		List<Integer> nums=new ArrayList<Integer>();
		 for (Iterator<Map.Entry<String, Object>> it = set.iterator(); 
				 it.hasNext();) { Map.Entry<String, Object> entry = it.next();
				 if(Utils.getStringMillis(time)==Utils.getStringMillis(entry.getKey())){
					 nums=(List<Integer>) entry.getValue();
				 }
		}
		 Constants.temp_num=nums;
		 return nums;
	}
	
	/**
	 * Returns part s of dt split on "-"; an s beyond the last part throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String back_data(String dt,int s) {
		String[] dt_=dt.split("-");
		return dt_[s];
	}
	
	private void init() {
		((TextView)findViewById(R.id.calendar_title)).setText(getResources().getString(R.string.BetweenActivity));
		tabhost=(TabHost)findViewById(R.id.calendar_tabhost);
		initTabHostTWO(R.string.ListMode,R.string.TheCalendarPattern);
		// The tabs are added first and then both hosts are hidden, so this screen starts without
		// tabs.
		GoneAllTabHost();
	}
	
	protected void ChangeToThreeTab(){
    	super.ChangeToThreeTab();
    	// Undoes the parent's showing of tabhost2, so after the parent hides tabhost both hosts
    	// are gone.
    	tabhost2.setVisibility(View.GONE);
    }
	
	protected boolean ShowStartButton(int Y ,int M ,int D,int YY,int MM,int DD){
		return super.ShowStartButton(Y, M, D, BackYear(Constants.START_TIME), BackMonth(Constants.START_TIME), BackDay(Constants.START_TIME));
	}
	
	protected boolean ShowEndButton(int Y ,int M ,int D,int YY,int MM,int DD){
		return super.ShowEndButton(Y, M, D, BackYear(Constants.END_TIME), BackMonth(Constants.END_TIME), BackDay(Constants.END_TIME));
	}
	
	public String ShowActivity(int Y ,int M ,int D,List<Activity_Overview_Model> models){
		return super.ShowActivity(Y, M, D,Constants.overview_Models);
	}
	
	public void OnChageTabHost0(){
    	GoneAllTabHost();
    }
	
	public  void initTabHostTHREE(int one,int two,int three){
		super.initTabHostTHREE(one, two, R.string.Nearby);
	}
}
