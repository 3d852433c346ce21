/*
 * Shows a calendar whose day clicks open Data_During_Activity for days that have entries in
 * Constants.temp_map. The day string is split on dashes and rejoined with dots. The start and end
 * button checks ignore the bounds passed in and use Constants.START_TIME and END_TIME, falling
 * back to their defaults when these are null. The activity text always uses
 * Constants.overview_Models, and the tab host is hidden at start and on tab change.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class Month_Activity extends CalendarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void initOnCalendarItemClistener(AdapterView<?> parent,
			View view, int position, long id,
			CalendarFragment.CalendarGridViewAdapter calendaradapter) {

		// backdd also stores the matched list in Constants.temp_num before the new screen starts;
		// days with no entries open nothing.
		if (backdd(Constants.temp_map,
				calendaradapter.getYearMonthDay(position)).size() > 0) {
			Intent intent = new Intent(this, Data_During_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Each of the three parts comes from splitting the adapter's dash-separated day
			// string, so "Y-M-D" becomes "Y.M.D".
			intent.putExtra(
					"日期",
					back_data(calendaradapter.getYearMonthDay(position), 0)
							+ "."
							+ back_data(calendaradapter.getYearMonthDay(position),
									1)
							+ "."

							+ back_data(calendaradapter.getYearMonthDay(position),
									2));
			startActivity(intent);
		}

	}

	// Looks up the entries stored for the given day and keeps them in Constants.temp_num.
	private List<Integer> backdd(Map<String, Object> map, String time) {
		// Keys are compared as millisecond values, so two differently written strings for the same
		// day still match; if several keys match, the last one found wins, and with no match an
		// empty list is returned.
		Set<Map.Entry<String, Object>> set = map.entrySet();
		List<Integer> integers = new ArrayList<Integer>();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> entery = it.next();
			if (Utils.getStringMillis(time) == Utils.getStringMillis(entery
					.getKey())) {
				integers = (List<Integer>) entery.getValue();
			}
		}
		Constants.temp_num = integers;
		return integers;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException if the string has fewer than s+1 dash-separated parts.
	 */
	private String back_data(String dt, int s) {
		String[] dt_ = dt.split("-");
		return dt_[s];
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.BetweenActivity));
		GoneAllTabHost();
	}

	@Override
	protected boolean ShowStartButton(int Y, int M, int D, int YY, int MM,
			int DD) {
		// YY, MM and DD are not used; the bound always comes from the global start time or its
		// default.
		return Constants.START_TIME != null ? super.ShowStartButton(Y, M, D,
				BackYear(Constants.START_TIME),
				BackMonth(Constants.START_TIME), BackDay(Constants.START_TIME))
				: super.ShowStartButton(Y, M, D,
						BackYear(Constants.START_TIME_default),
						BackMonth(Constants.START_TIME_default),
						BackDay(Constants.START_TIME_default));
	}

	@Override
	protected boolean ShowEndButton(int Y, int M, int D, int YY, int MM, int DD) {
		return Constants.END_TIME != null ? super.ShowEndButton(Y, M, D,
				BackYear(Constants.END_TIME), BackMonth(Constants.END_TIME),
				BackDay(Constants.END_TIME)) : super.ShowEndButton(Y, M, D,
				BackYear(Constants.END_TIME_default),
				BackMonth(Constants.END_TIME_default),
				BackDay(Constants.END_TIME_default));
	}

	@Override
	public String ShowActivity(int Y, int M, int D,
			List<Activity_Overview_Model> models) {
		// The models argument is ignored in favour of the shared Constants.overview_Models list.
		return super
				.ShowActivity(Y, M, D, Constants.overview_Models);
	}

	@Override
	public void OnChageTabHost0() {
		GoneAllTabHost();
	}

	@Override
	public void initTabHostTHREE(int id, int id2, int id3) {
		// Only the third label is overridden, to R.string.Nearby; the first two pass through
		// unchanged.
		super.initTabHostTHREE(id, id2, R.string.Nearby);
	}

}
