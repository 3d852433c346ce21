/*
 * Exercises the activities overview and screens that lead to lists of activities, all against the
 * stub backend store. Each test seeds users, clubs, activities and memberships, opens a screen
 * with Robolectric, and then acts on a search box, a tab, a popup picker or a simulated location
 * fix. It then waits on a condition over the list's rows. Two helpers read a list through its
 * adapter: rows removes header and footer views from the adapter count, and name builds the row at
 * a data position shifted past the headers. Only activity 32 has a membership row, and the
 * hottest-order checks expect it first for that reason.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Store;

/** The activities overview that an activity's type opens. */
public class ActivityOverViewActivityTest extends AppTestBase {

	/**
	 * Example: an adapter count of 4 with one header view and one footer view gives 2 data rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * getView with a null convertView builds a fresh row for any position, so a row can be read
	 * whether or not it is on screen; i counts data rows only.
	 */
	private static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
				.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString();
	}

	@Test
	public void theOverviewSearchesByKeywordSortsByTabAndGoesBackToAll() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// uid "1" signs in as Bob, whose user row is inserted next.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		// Activity 31 is online and 32 is offline at "Lake". 31 carries the larger time value, 100
		// against 90, and is expected first in the default list.
		backend.store.insert("activities", Store.row("id", "31", "title", "Web talk", "uid", "2", "cid", "9", "tid", "0",
				"is_online", "1", "start_time", "1600000000", "end_time", "1600003600", "time", "100", "is_limit", "0",
				"is_gold", "0", "gold", "0", "introduce", "<p>Talk</p>"));
		backend.store.insert("activities", Store.row("id", "32", "title", "Lake swim", "uid", "2", "cid", "9", "tid", "0",
				"is_online", "0", "address", "Lake", "start_time", "1600000000", "end_time", "1600086400", "time", "90"));
		// Bob's membership of 32 is the only join in the store.
		backend.store.insert("activity_members", Store.row("aid", "32", "uid", "1", "time", "300"));

		// from the type row of an online activity's page
		final ActivityReadingActivity reading = Robolectric.buildActivity(ActivityReadingActivity.class,
				new Intent(app, ActivityReadingActivity.class).putExtra("actId", "31")).setup().get();
		// The click waits until the club name has arrived, so it acts on a page that holds the
		// loaded activity.
		waitFor(() -> "Hikers".equals(((TextView) reading.findViewById(R.id.clubName)).getText().toString()));
		reading.findViewById(R.id.tiaozhuantype).performClick();
		// The intent that the type row started is built unchanged as the overview, so the overview
		// gets the same extras.
		Intent intent = Started.next(reading, ActivityOverViewActivity.class);

		final ActivityOverViewActivity screen = Robolectric.buildActivity(ActivityOverViewActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		waitFor(() -> rows(list) == 2);
		assertEquals("Web talk", name(list, 0));

		// the keyword
		((TextView) screen.findViewById(R.id.index_autocomplete_txt_view)).setText("Lake");
		waitFor(() -> rows(list) == 1 && "Lake swim".equals(name(list, 0)));
		assertEquals("Lake", ((TextView) screen.findViewById(R.id.over_view_tital)).getText().toString());

		// back drops the keyword and shows all again
		screen.findViewById(R.id.over_view_back).performClick();
		waitFor(() -> rows(list) == 2);
		// R.string.l_xb9 is the title the overview shows when no keyword is set.
		assertEquals(screen.getString(R.string.l_xb9), ((TextView) screen.findViewById(R.id.over_view_tital)).getText().toString());

		// the hottest tab: the joined one first
		((TabHost) screen.findViewById(R.id.activity_over_view_tabhost)).setCurrentTab(1);
		// The list is looked up by id inside the condition each time, rather than reusing list,
		// because a tab switch can put a different ListView in place.
		waitFor(() -> rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 2
				&& "Lake swim".equals(name((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2), 0)));
	}

	@Test
	public void aCategoryPickedOnTheHottestTabKeepsTheHottestOrder() throws Exception {
		// This test has no signed-in user and no club (cid "0"); only the two activities and Bob's
		// membership of 32 are stored.
		backend.store.insert("activities", Store.row("id", "31", "title", "Web talk", "uid", "2", "cid", "0", "tid", "0",
				"is_online", "1", "start_time", "1600000000", "end_time", "1600003600", "time", "100"));
		backend.store.insert("activities", Store.row("id", "32", "title", "Lake swim", "uid", "2", "cid", "0", "tid", "0",
				"is_online", "0", "address", "Lake", "start_time", "1600000000", "end_time", "1600086400", "time", "90"));
		backend.store.insert("activity_members", Store.row("aid", "32", "uid", "1", "time", "300"));
		// Built without an intent, as when started from outside another screen.
		final ActivityOverViewActivity screen = Robolectric.buildActivity(ActivityOverViewActivity.class).setup().get();
		((TabHost) screen.findViewById(R.id.activity_over_view_tabhost)).setCurrentTab(1);
		waitFor(() -> rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 2
				&& "Lake swim".equals(name((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2), 0)));
		final ListView hottest = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);

		screen.findViewById(R.id.interestlayout).performClick();
		// The category picker is a popup window, so its list is found through the application
		// shadow's latest popup rather than through the screen.
		final ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		// The picker's list may have no adapter until its categories arrive.
		waitFor(() -> types.getAdapter() != null);
		shadowOf(types).performItemClick(0);
		// The pick replaces the list view, so the wait first needs the view found by id to differ
		// from hottest. "Lake swim" still being first then shows that the hottest order survived
		// the category change.
		waitFor(() -> screen.findViewById(R.id.after_landing_friends00_xlistView2) != hottest
				&& rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 2);
		assertEquals("Lake swim", name((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2), 0));
	}

	@Test
	public void theIndexSearchListsTheMatchingActivitiesAndJoinsOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", "", "email", "bob@example.com", "phone", "123"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		backend.store.insert("activities", Store.row("id", "32", "title", "Lake swim", "uid", "2", "cid", "0", "tid", "0",
				"is_online", "0", "address", "Lake", "start_time", "1600000000", "end_time", "1600086400", "time", "90", "gold", "0"));
		backend.store.insert("activities", Store.row("id", "33", "title", "Hill walk", "uid", "2", "cid", "0", "tid", "0",
				"is_online", "0", "address", "Hill", "start_time", "1600000000", "end_time", "1600086400", "time", "80", "gold", "0"));

		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((TabHost) index.findViewById(R.id.index_tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TextView) index.findViewById(R.id.index_autocomplete_text_view)).setText("Lake");
		// The result list may not exist until the search has run, so the condition checks for null
		// before it counts rows.
		waitFor(() -> index.findViewById(R.id.after_landing_friends00_xlistView) != null
				&& rows((ListView) index.findViewById(R.id.after_landing_friends00_xlistView)) == 1);
		final ListView found = (ListView) index.findViewById(R.id.after_landing_friends00_xlistView);
		// the list has asked for the user's profile (its phone and email allow joining)
		waitFor(() -> ReflectionHelpers.getField(((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter(), "userInfoModel") != null);
		android.view.View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
		assertEquals("Lake swim", ((TextView) row.findViewById(R.id.activity_list_item_name)).getText().toString());
		// The add button of an activity Bob has not joined reads R.string.attend.
		assertEquals(index.getString(R.string.attend), ((TextView) row.findViewById(R.id.activity_list_item_add)).getText().toString());
		row.findViewById(R.id.activity_list_item_add).performClick();
		// The join counts as done once the store holds a membership for activity 32, and that
		// membership must carry Bob's uid.
		waitFor(() -> !backend.store.where("activity_members", "aid", "32").isEmpty());
		assertEquals("1", backend.store.one("activity_members", "aid", "32").get("uid"));
	}

	@Test
	public void theNearbyOverviewListsTheActivitiesAroundTheUser() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		// Near walk's map_x and map_y each differ from the simulated fix below by 0.01, while Far
		// walk's differ by 0.54 and 17.45, so only Near walk is expected in the nearby list.
		backend.store.insert("activities", Store.row("id", "41", "title", "Near walk", "uid", "1", "cid", "0", "tid", "0",
				"map_x", "30.67", "map_y", "104.06", "is_online", "0", "address", "Gate", "start_time", "1600000000",
				"end_time", "1600003600", "time", "100"));
		backend.store.insert("activities", Store.row("id", "42", "title", "Far walk", "uid", "1", "cid", "0", "tid", "0",
				"map_x", "31.20", "map_y", "121.50", "is_online", "0", "address", "Bund", "start_time", "1600000000",
				"end_time", "1600003600", "time", "200"));
		// started from the manifest
		final CalendarNearActivity screen = Robolectric.buildActivity(CalendarNearActivity.class).setup().get();
		// The nearby label is already set before any location fix arrives.
		assertEquals(screen.getString(R.string.Nearby1), ((TextView) screen.findViewById(R.id.typeId)).getText().toString());
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.66);
		here.setLongitude(104.05);
		// Stamping the fix with the current time keeps it from reading as an old location.
		here.setTime(System.currentTimeMillis());
		// The shadow LocationManager delivers the fix to listeners the screen registered.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 1);
		assertEquals("Near walk", name((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2), 0));
	}

	@Test
	public void nearbyFromTheListsSortPickerListsTheActivityAroundTheUser() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		backend.store.insert("activities", Store.row("id", "41", "title", "Near walk", "uid", "1", "cid", "0", "tid", "0",
				"map_x", "30.67", "map_y", "104.06", "is_online", "0", "address", "Gate", "start_time", "1600000000",
				"end_time", "1600003600", "time", "100"));
		final ActivityOverViewActivity screen = Robolectric.buildActivity(ActivityOverViewActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		waitFor(() -> rows(list) == 1);
		// The sort picker is looked up inside activity_over_view_layout, the same container where
		// the layout test finds both pickers.
		screen.findViewById(R.id.activity_over_view_layout).findViewById(R.id.typelayout).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		// Position 2 of the sort picker is chosen, and the list is then expected to answer the
		// location fix below.
		shadowOf(sorts).performItemClick(2);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.66);
		here.setLongitude(104.05);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> rows(list) == 1 && "Near walk".equals(name(list, 0)));
	}

	@Test
	public void theOverviewsPickersAreLaidOutWithTheirWords() throws Exception {
		ActivityOverViewActivity screen = Robolectric.buildActivity(ActivityOverViewActivity.class).setup().get();
		// Idling the looper lets layout run, so the views have real heights before they are
		// measured.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View list = screen.findViewById(R.id.activity_over_view_layout);
		// Each entry holds a picker's container id, the label id inside it and the expected
		// string; a height above zero shows that the container was laid out rather than collapsed.
		int[][] pickers = { { R.id.interestlayout, R.id.interestid, R.string.Category },
				{ R.id.typelayout, R.id.typeId, R.string.Newest } };
		for (int[] picker : pickers) {
			assertTrue(list.findViewById(picker[0]).getHeight() > 0);
			assertEquals(screen.getString(picker[2]), ((TextView) list.findViewById(picker[0]).findViewById(picker[1])).getText().toString());
		}
	}
}
