/*
 * Drives the activity list screen end to end under Robolectric against the stub backend. It seeds
 * one user, two types and three activities, then opens the screen with the extras the sliding menu
 * uses. After that it feeds the screen a location fix and checks four things in order: the nearby
 * rows, the Newest sort, the type filter, and the row click that opens an activity's page. The
 * static helpers read data rows past any header views of the list.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The activity list that the sliding menu opens (nearby, then by sort and type). */
public class SeeActivityListActivityTest extends AppTestBase {

	@Test
	public void theMenuListsNearbyActivitiesThenByTypeAndOpensOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Signs in as user 1 through the "user" preferences; it is committed before the activity
		// is built so the screen starts with that uid.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann", "head", ""));
		backend.store.insert("types", Store.row("id", "5", "name", "Hiking", "type", "huodong"));
		backend.store.insert("types", Store.row("id", "6", "name", "Music", "type", "huodong"));
		// Of the three activities, 11 lies 0.01 degree north of the fix given below, 13 about 0.02
		// north and 0.01 east, and 12 far away in both; their time values 100, 200 and 300 decide
		// the newest order later.
		backend.store.insert("activities", Store.row("id", "11", "title", "Hill walk", "uid", "1", "cid", "0", "tid", "5",
				"map_x", "39.91", "map_y", "116.40", "is_online", "0", "address", "North gate", "start_time", "1700000000",
				"end_time", "1700003600", "time", "100"));
		backend.store.insert("activities", Store.row("id", "12", "title", "Far concert", "uid", "1", "cid", "0", "tid", "6",
				"map_x", "31.20", "map_y", "121.50", "is_online", "0", "address", "Bund", "start_time", "1700000000",
				"end_time", "1700003600", "time", "200"));
		backend.store.insert("activities", Store.row("id", "13", "title", "Park concert", "uid", "1", "cid", "0", "tid", "6",
				"map_x", "39.92", "map_y", "116.41", "is_online", "0", "address", "Park", "start_time", "1700000000",
				"end_time", "1700003600", "time", "300"));

		// as the sliding menu's activities item opens it: nearby, all types
		Intent intent = new Intent(app, SeeActivityListActivity.class).putExtra("type", 3).putExtra("name",
				app.getString(R.string.Category));
		// The fix is simulated only after setup() has run the screen through create, start and
		// resume, so the running screen can receive it.
		SeeActivityListActivity screen = Robolectric.buildActivity(SeeActivityListActivity.class, intent).setup().get();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		final ListView list = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		// Only activities 11 and 13 lie near the fix, so the nearby list settles at two rows and
		// the far concert is left out.
		waitFor(() -> rows(list) == 2);
		// Rows follow distance, so the closer walk comes first; its distance text is 0.01 degree
		// of latitude times about 111.2 km per degree, about 1.112 km, shown with two decimals.
		assertEquals("Hill walk", text(list, 0, R.id.fragment_myrl_import_adress_textview));
		assertEquals("North gate", text(list, 0, R.id.f_m_i_l_name));
		// 0.01 degree of latitude north of the viewer
		assertEquals("1.11km", text(list, 0, R.id.fragment_myrl_import_instance));
		assertEquals("Park concert", text(list, 1, R.id.fragment_myrl_import_adress_textview));

		// sort: newest
		screen.findViewById(R.id.typelayout).performClick();
		// The sort popup is the latest popup window the app opened; its first item is Newest.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_list);
		shadowOf(sorts).performItemClick(0);
		assertEquals(screen.getString(R.string.Newest), ((TextView) screen.findViewById(R.id.typeId)).getText().toString());
		// With Newest the list holds all three activities ordered by time descending, 300, 200,
		// 100, so Park concert leads and Hill walk is last; the far activity is no longer left
		// out.
		waitFor(() -> rows(list) == 3);
		assertEquals("Park concert", text(list, 0, R.id.fragment_myrl_import_adress_textview));
		assertEquals("Hill walk", text(list, 2, R.id.fragment_myrl_import_adress_textview));

		// category: the last type of the popup
		screen.findViewById(R.id.interestlayout).performClick();
		final ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_list);
		// The category popup fills from the backend after it opens, so the test waits for its
		// three items before clicking; position 2 is the last seeded type, Music.
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		shadowOf(types).performItemClick(2);
		// Type 6 keeps both concerts, near and far, still newest first with 300 before 200; the
		// choice also sets the filter label and the page title.
		waitFor(() -> rows(list) == 2);
		assertEquals("Music", ((TextView) screen.findViewById(R.id.interestid)).getText().toString());
		assertEquals("Music", ((TextView) screen.findViewById(R.id.zhuyetitlename)).getText().toString());
		assertEquals("Park concert", text(list, 0, R.id.fragment_myrl_import_adress_textview));
		assertEquals("Far concert", text(list, 1, R.id.fragment_myrl_import_adress_textview));

		// a row opens the activity
		row(list, 0).findViewById(R.id.frame_activity_check).performClick();
		// The boolean default of true means the check only passes if isOnLine was put as false,
		// matching the is_online "0" of activity 13.
		Intent next = Started.next(screen, ActivityReadingActivity.class);
		assertEquals("13", next.getStringExtra("actId"));
		assertFalse(next.getBooleanExtra("isOnLine", true));
	}

	/**
	 * Counts data rows only: the adapter count includes any header and footer views the list
	 * carries, so both are subtracted.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int i) {
		// Builds row i afresh from the adapter, offset past the header positions and with no view
		// to reuse, so it is not the view shown on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}
}
