package com.norlemex.mytools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the calendar screens and of the lists that show server times. Server times are
 * whole seconds since 1970 in a string.
 */
public class CalendarTools {

	private static CalendarTools mCalendarTools;

	public static CalendarTools getInstance() {
		if (mCalendarTools == null) {
			mCalendarTools = new CalendarTools();
		}
		return mCalendarTools;
	}

	/**
	 * Formats a time in milliseconds with the given SimpleDateFormat pattern.
	 */
	public static String getFormatTime(double millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date((long) millis));
	}

	/**
	 * How long ago a server time (seconds) was: just now, n minutes, n hours or n days ago, and the
	 * date (yyyy-MM-dd) for a week or more. A time that is not a number throws
	 * NumberFormatException.
	 */
	public static String getTimeChangeToString(Context context, String time) {
		long millis = Long.parseLong(time.trim()) * 1000;
		long seconds = (System.currentTimeMillis() - millis) / 1000;
		if (seconds < 60) {
			return context.getResources().getString(R.string.ganggang);
		}
		if (seconds < 60 * 60) {
			return context.getResources().getString(R.string.time_minutes_ago,
					(int) (seconds / 60));
		}
		if (seconds < 24 * 60 * 60) {
			return context.getResources().getString(R.string.time_hours_ago,
					(int) (seconds / (60 * 60)));
		}
		if (seconds < 7 * 24 * 60 * 60) {
			return context.getResources().getString(R.string.time_days_ago,
					(int) (seconds / (24 * 60 * 60)));
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/**
	 * Number of days in the month (1 to 12) of the year.
	 */
	public int getMonthHasHowManeyDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Day of the week of the date, Sunday 0 to Saturday 6: the number of cells before day 1 in a
	 * calendar grid whose weeks start on Sunday.
	 */
	public int getCaculateWeekDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * The month as two digits, e.g. 3 gives "03".
	 */
	public String getNewTime(int month) {
		return month < 10 ? "0" + month : "" + month;
	}

	public String getNowYear() {
		return "" + Calendar.getInstance().get(Calendar.YEAR);
	}

	public String getNowMonth() {
		return getNewTime(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public String getToDayIs_DayOfMonth() {
		return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Lets the user pick a date, starting from the date in textView (yyyy-MM-dd) or today. The
	 * picked date goes into textView and, as yyyy-MM-dd, into Constants.START_TIME for the tag
	 * "start" or Constants.END_TIME for "end"; Constants.content_or_time is then set, so the
	 * activity search goes by this time range.
	 */
	public void createDateDialog_1(Context context, final TextView textView,
			final String tag) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.clear();
				picked.set(year, monthOfYear, dayOfMonth);
				String date = format.format(picked.getTime());
				textView.setText(date);
				if ("start".equals(tag)) {
					Constants.START_TIME = date;
				} else if ("end".equals(tag)) {
					Constants.END_TIME = date;
				}
				Constants.content_or_time = true;
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
