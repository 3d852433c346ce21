/*
 * Robolectric tests for the activity calendars (the user's own, a friend's, a club's, a searched
 * span and the month screen), run against the stub backend. seed() signs in user 1 through the
 * "user" preferences and stores three activities: two today, one started by user 1 and one by user
 * 2 that user 1 joined, plus a third with fixed times. Each test opens a screen with the intent
 * its caller would send. It switches between list and calendar through the popup of modes and
 * picks sort rows with firstOfSort. Then it reads a day's mark through grid, todayIn and cell,
 * clicks that day and builds the day-list activity from the intent it started.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stub.backend.Store;

/** The calendars of activities. */
public class CalendarMyActivityActivityTest extends AppTestBase {

	/** Seconds of today at the hour. */
	static String today(int hour) {
		// Only the hour, minute and second are set. The milliseconds are dropped by the division,
		// so hour 10 gives the epoch seconds of today at 10:00:00 local time, as a string like the
		// other store fields.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return String.valueOf(c.getTimeInMillis() / 1000);
	}

	private void seed() {
		Context app = RuntimeEnvironment.getApplication();
		// Stores uid 1 as the signed-in user, so the screens treat activities 11 and 13 as his
		// own.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		backend.store.insert("activities", Store.row("id", "11", "title", "Hill walk", "uid", "1", "cid", "0", "tid", "5",
				"is_online", "0", "address", "North gate", "start_time", today(10), "end_time", today(12), "time", "100"));
		// Activity 12 belongs to user 2, but the membership row below makes user 1 a participant,
		// so it appears among user 1's activities and today's marks.
		backend.store.insert("activities", Store.row("id", "12", "title", "Lake swim", "uid", "2", "cid", "0", "tid", "5",
				"is_online", "0", "address", "Lake", "start_time", today(14), "end_time", today(16), "time", "200"));
		backend.store.insert("activity_members", Store.row("aid", "12", "uid", "1", "time", "300"));
		backend.store.insert("activities", Store.row("id", "13", "title", "Old run", "uid", "1", "cid", "0", "tid", "5",
				"is_online", "0", "address", "Park", "start_time", "1600000000", "end_time", "1600003600", "time", "50"));
	}

	static int rows(ListView list) {
		// The adapter's count includes header and footer views. For example, 5 with one header and
		// one footer gives 3 real rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static GridView grid(View root) {
		ViewGroup days = (ViewGroup) root.findViewById(R.id.fragment_calender_import_layout);
		// Returns null while the calendar is not yet built, so callers can wait on it. The day
		// grid is the first child of the import layout.
		return days == null || days.getChildCount() == 0 ? null : (GridView) days.getChildAt(0);
	}

	/** The position of today in the month's grid. */
	static int todayIn(GridView grid) {
		// The date format must match the strings the adapter's getYearMonthDay returns. If the
		// shown month's grid lacks today, the test fails with an AssertionError.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		CalendarFragment.CalendarGridViewAdapter days = (CalendarFragment.CalendarGridViewAdapter) grid.getAdapter();
		for (int i = 0; i < days.getCount(); i++) {
			if (day.equals(days.getYearMonthDay(i))) {
				return i;
			}
		}
		throw new AssertionError("today is not in the grid");
	}

	static String cell(GridView grid, int position) {
		// Builds a fresh cell view with no view to reuse. The cell's second child holds the day's
		// marks, and an empty string means no mark.
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(position, null, grid);
		ViewGroup marks = (ViewGroup) cell.getChildAt(1);
		return marks.getChildCount() == 0 ? "" : ((TextView) marks.getChildAt(0)).getText().toString();
	}

	@Test
	public void myActivitiesShowAsAListAndOnTheCalendarAndADayListsItsOwn() throws Exception {
		seed();
		Context app = RuntimeEnvironment.getApplication();
		// as the own home page opens it
		Intent intent = new Intent(app, CalendarMyActivityActivity.class).putExtra("uid", "1").putExtra("fid", "1");
		final CalendarMyActivityActivity screen = Robolectric.buildActivity(CalendarMyActivityActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		// Three rows: 11 and 13 started by user 1, and 12 that he joined.
		waitFor(() -> rows(list) == 3);
		// a row shows its start as a date
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) list.getAdapter()
				.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.f_m_i_l_starttime)).getText().toString());
		// sorted as the sort rows say: 最新 by the newest, 最热 by participants and praises
		backend.store.insert("praises", Store.row("uid", "2", "nid", "11", "type", "activity"));
		// The two praises on activity 11 lift Hill walk to the top of the hottest sort. Lake swim,
		// with time 200, heads the newest sort.
		backend.store.insert("praises", Store.row("uid", "1", "nid", "11", "type", "activity"));
		assertEquals("Lake swim", firstOfSort(screen, 0, 3));
		assertEquals("Hill walk", firstOfSort(screen, 1, 3));

		// the calendar of this month
		screen.findViewById(R.id.listtypelayout).performClick();
		// Row 1 of the popup of modes switches this screen to the calendar.
		ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_list);
		shadowOf(modes).performItemClick(1);
		waitFor(() -> grid(screen.findViewById(R.id.calendar_layout)) != null);
		final GridView days = grid(screen.findViewById(R.id.calendar_layout));
		final int today = todayIn(days);
		// The expected mark reads l_xb40, then the count, then l_xb41. Today it counts 2, for
		// activities 11 and 12.
		String two = screen.getString(R.string.l_xb40) + 2 + screen.getString(R.string.l_xb41);
		waitFor(() -> two.equals(cell(days, today)));
		// the tab of the ones I started
		((TabHost) screen.findViewById(R.id.calendar_tabhost)).setCurrentTab(0);
		// Tab 0 keeps only the activities user 1 started, so today counts 1.
		assertEquals(screen.getString(R.string.l_xb40) + 1 + screen.getString(R.string.l_xb41), cell(days, today));
		((TabHost) screen.findViewById(R.id.calendar_tabhost)).setCurrentTab(1);
		// Switches back to tab 1 before the day is clicked; the rebuilt cell is not asserted.
		cell(days, today);

		// the day's activities
		shadowOf(days).performItemClick(today);
		// Started.next gives the intent the day click started, and the day list is built from it.
		Intent day = Started.next(screen, Data_Me_Activity.class);
		final Data_Me_Activity dayList = Robolectric.buildActivity(Data_Me_Activity.class, day).setup().get();
		final ListView acts = (ListView) dayList.findViewById(R.id.data_during_xListView1);
		// Both of today's activities are listed, and the title holds today's date.
		waitFor(() -> acts.getAdapter() != null && rows(acts) == 2);
		assertTrue(((TextView) dayList.findViewById(R.id.data_during_tital)).getText().toString()
				.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		// the calendar picked again counts the same
		screen.findViewById(R.id.listtypelayout).performClick();
		modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_list);
		shadowOf(modes).performItemClick(1);
		// Picking the calendar again replaces the grid, so the test waits for a different one
		// before comparing today's mark.
		waitFor(() -> grid(screen.findViewById(R.id.calendar_layout)) != days);
		assertEquals(two, cell(grid(screen.findViewById(R.id.calendar_layout)), today));
	}

	@Test
	public void closingSoonAndStartingSoonListOnlyTheActivitiesStillAhead() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		// Each row gives a start and end as day offsets from now. Ended runs -3..-2, Running
		// -1..2, Next week 1..5 and Weekend 3..4.
		long now = System.currentTimeMillis() / 1000, day = 86400;
		String[][] acts = { { "21", "Ended", "-3", "-2" }, { "22", "Running", "-1", "2" }, { "23", "Next week", "1", "5" },
				{ "24", "Weekend", "3", "4" } };
		for (String[] a : acts) {
			backend.store.insert("activities", Store.row("id", a[0], "title", a[1], "uid", "1", "cid", "0", "tid", "5",
					"is_online", "0", "address", "Park", "start_time", String.valueOf(now + Long.parseLong(a[2]) * day),
					"end_time", String.valueOf(now + Long.parseLong(a[3]) * day), "time", "100"));
		}
		Intent intent = new Intent(app, CalendarMyActivityActivity.class).putExtra("uid", "1").putExtra("fid", "1");
		CalendarMyActivityActivity screen = Robolectric.buildActivity(CalendarMyActivityActivity.class, intent).setup().get();
		// 即将截止: not yet ended, nearest end first; 即将开始: not yet started, nearest start first
		assertEquals("Running", firstOfSort(screen, 3, 3));
		ListView closing = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		assertEquals("Weekend", ((TextView) closing.getAdapter().getView(closing.getHeaderViewsCount() + 1, null, closing)
				.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString());
		assertEquals("Next week", firstOfSort(screen, 4, 2));
	}

	/** Picks the sort row and answers the title of the first activity listed, once it lists count. */
	private String firstOfSort(CalendarMyActivityActivity screen, int row, final int count) throws Exception {
		// typelayout opens the popup of sorts, and row is the position clicked in it. The main
		// looper is idled so the choice is applied before waiting for count rows.
		screen.findViewById(R.id.typelayout).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_list);
		shadowOf(sorts).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		waitFor(() -> list.getAdapter() != null && rows(list) == count);
		// The first real row sits after the header views. Its text view with this id holds the
		// activity's title.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString();
	}

	private static void pickDate(Context screen, View field, Calendar day) {
		// Clicking the field opens a DatePickerDialog. The date is set on the dialog and confirmed
		// with its positive button.
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A phone-sized screen, so the test can check that the next-month button is reachable there.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aSpanSearchedFromTheIndexShowsOnItsCalendarAndADayListsItsActivities() throws Exception {
		seed();
		Context app = RuntimeEnvironment.getApplication();
		// the index opens from the calendar's button
		CalendarMyActivityActivity mine = Robolectric.buildActivity(CalendarMyActivityActivity.class,
				new Intent(app, CalendarMyActivityActivity.class).putExtra("uid", "1").putExtra("fid", "1")).setup().get();
		mine.findViewById(R.id.calendar_index_btn).performClick();
		Intent toIndex = Started.next(mine, IndexActivity.class);
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, toIndex).setup().get();
		((TabHost) index.findViewById(R.id.index_tabhost)).setCurrentTab(1);
		// The index's second tab holds the date fields, and its view exists only after the
		// fragment has been created.
		waitFor(() -> index.getSupportFragmentManager().findFragmentByTag("indexClub1Fragment").getView() != null);
		View dates = index.getSupportFragmentManager().findFragmentByTag("indexClub1Fragment").getView();
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		// The span runs from today to tomorrow, which takes in activities 11 and 12.
		to.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(index, dates.findViewById(R.id.StartTime), from);
		pickDate(index, dates.findViewById(R.id.EndTime), to);
		// The index's search button starts CalendarBetweenActivity with the chosen span.
		index.findViewById(R.id.index_btn).performClick();
		Intent next = Started.next(index, CalendarBetweenActivity.class);

		final CalendarBetweenActivity span = Robolectric.buildActivity(CalendarBetweenActivity.class, next).setup().get();
		assertEquals(span.getString(R.string.BetweenActivity), ((TextView) span.findViewById(R.id.calendar_title)).getText().toString());
		waitFor(() -> grid(span.findViewById(R.id.calendar_layout)) != null);
		GridView days = grid(span.findViewById(R.id.calendar_layout));
		// on a phone the next month can be reached
		assertReachable(span.findViewById(R.id.calendar_layout).findViewById(R.id.fragment_next_month));
		// the year and the month above the grid read apart
		View monthRow = (View) span.findViewById(R.id.calendar_layout).findViewById(R.id.fragment_calendar_year).getParent();
		// The month row's texts are joined without separators, so year and month must be separate
		// views with their units between them.
		assertEquals(span.getString(R.string.LastMonth) + new SimpleDateFormat("yyyy").format(new Date()) + span.getString(R.string.nian)
				+ new SimpleDateFormat("MM").format(new Date()) + span.getString(R.string.yue) + span.getString(R.string.NextMonth),
				String.join("", AfterLandingActivityTest.texts(monthRow)));
		int today = todayIn(days);
		// This span's calendar marks today with 2, for activities 11 and 12. The day list is then
		// checked right after setup, with no wait.
		assertEquals(span.getString(R.string.l_xb40) + 2 + span.getString(R.string.l_xb41), cell(days, today));
		shadowOf(days).performItemClick(today);
		Intent day = Started.next(span, Data_During_Activity.class);
		Data_During_Activity dayList = Robolectric.buildActivity(Data_During_Activity.class, day).setup().get();
		ListView acts = (ListView) dayList.findViewById(R.id.data_during_xListView1);
		assertEquals(2, rows(acts));

		// the list mode of the span's screen
		span.findViewById(R.id.calender_bottom_btn2).performClick();
		// The span screen's second bottom button switches it to the list, which must show three
		// rows.
		waitFor(() -> rows((ListView) span.findViewById(R.id.after_landing_friends00_xlistView2)) == 3);

		// the month screen (started from the manifest) marks the same found activities; a day opens its list
		final Month_Activity month = Robolectric.buildActivity(Month_Activity.class).setup().get();
		waitFor(() -> grid(month.findViewById(R.id.calendar_layout)) != null);
		GridView monthDays = grid(month.findViewById(R.id.calendar_layout));
		int todayInMonth = todayIn(monthDays);
		// Month_Activity is built without an intent and still marks today with 2.
		assertEquals(month.getString(R.string.l_xb40) + 2 + month.getString(R.string.l_xb41), cell(monthDays, todayInMonth));
		shadowOf(monthDays).performItemClick(todayInMonth);
		Intent monthDay = Started.next(month, Data_During_Activity.class);
		dayList = Robolectric.buildActivity(Data_During_Activity.class, monthDay).setup().get();
		assertEquals(2, rows((ListView) dayList.findViewById(R.id.data_during_xListView1)));
	}

	@Test
	public void aFriendsCalendarListsTheFriendsActivities() throws Exception {
		seed();
		// as another user's page opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarFriendActivity.class).putExtra("uid", "2");
		// Only activity 12 is started by user 2, so the friend's list holds one row, Lake swim.
		final CalendarFriendActivity screen = Robolectric.buildActivity(CalendarFriendActivity.class, intent).setup().get();
		assertEquals(screen.getString(R.string.wx_activity), ((TextView) screen.findViewById(R.id.calendar_title)).getText().toString());
		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		waitFor(() -> rows(list) == 1);
		assertEquals("Lake swim", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString());
	}

	@Test
	@Config(shadows = CalendarRigionActivityTest.DeviceTabHost.class)
	public void aClubsCalendarMarksTheDaysOfItsActivitiesAndADayListsThem() throws Exception {
		seed();
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		// Moves activity 12 into club 9, so the club's calendar has exactly that one activity.
		backend.store.one("activities", "id", "12").put("cid", "9");
		// as the club's home page opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarClubActivityActivity.class).putExtra("cid", "9")
				.putExtra("c_name", "Hikers");
		final CalendarClubActivityActivity screen = Robolectric.buildActivity(CalendarClubActivityActivity.class, intent).setup().get();
		screen.findViewById(R.id.listtypelayout).performClick();
		ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		// On the club screen the calendar is row 2 of the popup of modes; on the user's own screen
		// it is row 1.
		shadowOf(modes).performItemClick(2);
		waitFor(() -> grid(screen.findViewById(R.id.calendar_layout)) != null);
		final GridView days = grid(screen.findViewById(R.id.calendar_layout));
		final int today = todayIn(days);
		String one = screen.getString(R.string.l_xb40) + 1 + screen.getString(R.string.l_xb41);
		// Only Lake swim falls on today within the club, so the mark counts 1 and the day list has
		// one row.
		waitFor(() -> one.equals(cell(days, today)));
		shadowOf(days).performItemClick(today);
		Intent day = Started.next(screen, Data_Me_Activity.class);
		final Data_Me_Activity dayList = Robolectric.buildActivity(Data_Me_Activity.class, day).setup().get();
		final ListView acts = (ListView) dayList.findViewById(R.id.data_during_xListView1);
		waitFor(() -> acts.getAdapter() != null && rows(acts) == 1);
		assertEquals("Lake swim", ((TextView) acts.getAdapter().getView(acts.getHeaderViewsCount(), null, acts)
				.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString());
	}
}
