/*
 * Seeds the stub backend with one user, one area and two activities, then drives the region
 * calendar, the club calendar and two bare map fragments under Robolectric until each map holds
 * exactly one marker. The fragment that owns the map is cast to InfoWindowAdapter and asked for
 * that marker's window. Clicking the window's background must start ActivityReadingActivity, and
 * the test reads that intent's actId extra. onTheMap switches a calendar into its map mode through
 * the mode popup, and host attaches a fragment on its own. Every test calls seed first.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norlemex.AppTestBase;
import com.norlemex.fragment.AllEventMapFragment;
import com.norlemex.fragment.MyEventMapFragment;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

import stub.backend.Store;

/** The activities of a region, of everyone and of the user on a map; a marker's window opens the activity. */
public class CalendarRigionActivityTest extends AppTestBase {

	/**
	 * Signs in user "1" through the "user" preferences. Activity 11 belongs to user 1 in area 30;
	 * activity 12 belongs to user 2 in area 31. The region test depends on only 11 being in area
	 * 30, and the later tests change or add rows around 12.
	 */
	private void seed() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		backend.store.insert("areas", Store.row("id", "30", "pid", "0", "area_name", "Chengdu"));
		backend.store.insert("activities", Store.row("id", "11", "title", "Hill walk", "uid", "1", "cid", "0", "tid", "5",
				"area_id", "30", "map_x", "30.67", "map_y", "104.06", "is_online", "0", "address", "North gate", "start_time",
				"1700000000", "end_time", "1700003600", "time", "100"));
		backend.store.insert("activities", Store.row("id", "12", "title", "Lake swim", "uid", "2", "cid", "0", "tid", "5",
				"area_id", "31", "map_x", "31.20", "map_y", "121.50", "is_online", "0", "address", "Lake", "start_time",
				"1700000000", "end_time", "1700003600", "time", "200"));
	}

	/**
	 * Callers pass the window's decor view, so this finds the map inside whichever calendar or
	 * fragment is attached. It throws if no view with id map exists yet.
	 */
	private static AMap map(View root) {
		return ((MapView) root.findViewById(R.id.map)).getMap();
	}

	/** Taps the marker: the map asks the fragment for its window, whose background opens the activity. */
	private static Intent openFromWindow(FragmentActivity screen, AMap.InfoWindowAdapter fragment, Marker marker) throws Exception {
		// The window comes straight from the fragment's adapter method, the same method the map
		// calls when it needs a marker's info window.
		View window = fragment.getInfoWindow(marker);
		window.findViewById(R.id.beijingdianji).performClick();
		// Returns the started intent, and callers assert on its actId extra.
		return Started.next(screen, ActivityReadingActivity.class);
	}

	/** Switches the calendar to its map mode and gives the one marker shown there. */
	private static Marker onTheMap(final FragmentActivity screen) throws Exception {
		// The click opens a popup; type_list is read from the latest popup window, and row 1 is
		// the map mode.
		screen.findViewById(R.id.listtypelayout).performClick();
		ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		shadowOf(modes).performItemClick(1);
		// The map view is checked before map() is called, because map() would fail while the map
		// fragment is not yet in place. get(0) below is only safe once exactly one marker is
		// shown.
		waitFor(() -> screen.findViewById(R.id.map) != null && map(screen.getWindow().getDecorView()).getMapScreenMarkers().size() == 1);
		return map(screen.getWindow().getDecorView()).getMapScreenMarkers().get(0);
	}

	@Test
	public void aRegionsCalendarShowsItsActivitiesOnTheMap() throws Exception {
		seed();
		// Area 30 holds only activity 11, so its title "Hill walk" is the window text expected
		// below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarRigionActivity.class).putExtra("areaid", "30")
				.putExtra("title", "Chengdu");
		final CalendarRigionActivity screen = Robolectric.buildActivity(CalendarRigionActivity.class, intent).setup().get();
		Marker marker = onTheMap(screen);
		// The calendar puts its map fragment in calendar_layout, and the casts below need it to
		// implement InfoWindowAdapter.
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.calendar_layout);
		View window = ((AMap.InfoWindowAdapter) fragment).getInfoWindow(marker);
		assertEquals("Hill walk", ((TextView) window.findViewById(R.id.event_map_name)).getText().toString());
		Intent next = openFromWindow(screen, (AMap.InfoWindowAdapter) fragment, marker);
		assertEquals(ActivityReadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("actId"));
	}

	/**
	 * Robolectric's TabHost shadow tells the change listener also when the tab set is already the current one; a
	 * device does not, and the club calendar's mode popup relies on that (it sets tab 2, the current one).
	 */
	@Implements(TabHost.class)
	public static class DeviceTabHost extends ShadowTabHost {
		@Implementation
		@Override
		protected void setCurrentTab(int index) {
			// Calls the shadow only when the index changes, so setting the current tab again
			// reaches no change listener.
			if (index != getCurrentTab()) {
				super.setCurrentTab(index);
			}
		}
	}

	@Test
	@Config(shadows = DeviceTabHost.class)
	public void aClubsCalendarShowsItsActivitiesOnTheMap() throws Exception {
		seed();
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		// Moves activity 12 into club 9 while 11 keeps cid 0, so the club calendar's one marker
		// must be 12.
		backend.store.one("activities", "id", "12").put("cid", "9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarClubActivityActivity.class).putExtra("cid", "9")
				.putExtra("c_name", "Hikers");
		final CalendarClubActivityActivity screen = Robolectric.buildActivity(CalendarClubActivityActivity.class, intent).setup().get();
		Marker marker = onTheMap(screen);
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.calendar_layout);
		Intent next = openFromWindow(screen, (AMap.InfoWindowAdapter) fragment, marker);
		assertEquals("12", next.getStringExtra("actId"));
	}

	/**
	 * Gives the fragment an empty FrameLayout with the calendar_layout id, the id the tests later
	 * look it up by. executePendingTransactions runs the add at once, so the fragment is attached
	 * when this returns.
	 */
	private static FragmentActivity host(Fragment fragment, Bundle args) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout box = new FrameLayout(host);
		box.setId(R.id.calendar_layout);
		host.setContentView(box);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(R.id.calendar_layout, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void theNearbyActivitiesAndTheUsersOwnAreOnTheirMaps() throws Exception {
		seed();
		// User 1 becomes a member of activity 12 with time 300, later than activity 11's time of
		// 100, and the user's own map is expected to show 12.
		backend.store.insert("activity_members", Store.row("aid", "12", "uid", "1", "time", "300"));
		Bundle nearby = new Bundle();
		nearby.putInt("type", 3);
		final FragmentActivity all = host(new AllEventMapFragment(), nearby);
		// The fix at 30.66, 104.05 lies next to activity 11 (30.67, 104.06) and far from 12
		// (31.20, 121.50), and the nearby map is expected to show only 11.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.66);
		here.setLongitude(104.05);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> map(all.getWindow().getDecorView()).getMapScreenMarkers().size() == 1);
		Marker near = map(all.getWindow().getDecorView()).getMapScreenMarkers().get(0);
		Fragment fragment = all.getSupportFragmentManager().findFragmentById(R.id.calendar_layout);
		assertEquals("11", openFromWindow(all, (AMap.InfoWindowAdapter) fragment, near).getStringExtra("actId"));

		Bundle mine = new Bundle();
		mine.putInt("type", 1);
		// The fragment gets type 1 in its arguments, where the nearby map got type 3; both are
		// attached by the same host helper.
		final FragmentActivity my = host(new MyEventMapFragment(), mine);
		// the map centres on the first (newest) of the user's activities
		waitFor(() -> map(my.getWindow().getDecorView()).getMapScreenMarkers().size() == 1);
		Marker first = map(my.getWindow().getDecorView()).getMapScreenMarkers().get(0);
		Fragment mineMap = my.getSupportFragmentManager().findFragmentById(R.id.calendar_layout);
		assertEquals("12", openFromWindow(my, (AMap.InfoWindowAdapter) mineMap, first).getStringExtra("actId"));
	}
}
