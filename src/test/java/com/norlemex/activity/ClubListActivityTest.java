/*
 * Robolectric tests for the club list screen and the nearby screen, run against the stub backend,
 * which is seeded with two categories and three clubs before each test. Each test signs in by
 * writing a uid into the "user" shared preferences and builds the activity. It then polls with
 * waitFor until the grid holds the expected number of names, because the lists are filled only
 * after setup. The first test walks a stack of states: searching or picking a category narrows the
 * list, each Back restores the full list, and a last Back finishes the screen. The nearby test
 * feeds a simulated GPS position and expects only the club whose coordinates lie close to it.
 */
package com.norlemex.activity;

import static com.norlemex.activity.SeeClubListActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The club list that "my clubs" links to (search, category), and the nearby list. */
public class ClubListActivityTest extends AppTestBase {

	/**
	 * Application context, assigned in seed and used for preferences, intents and the location
	 * service.
	 */
	private Context app;

	@Before
	public void seed() {
		app = RuntimeEnvironment.getApplication();
		// pickCategory waits for three popup rows, so the popup holds one entry besides these two
		// categories. Position 1 gives Hiking and position 2 gives Chess, as the tests assert.
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));
		// Clubs 100 and 101 are Hiking and 102 is Chess. The asserted order lists Valley Walkers
		// (createtime 200) before Peak Walkers (100). Only clubs 100 and 102 carry map
		// coordinates, which the nearby test depends on.
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "tid", "10",
				"createtime", "100", "map_x", "30.60", "map_y", "104.00"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Valley Walkers", "uid", "2", "tid", "10",
				"createtime", "200"));
		backend.store.insert("clubs", Store.row("id", "102", "name", "Knights", "uid", "2", "tid", "11",
				"createtime", "300", "map_x", "39.90", "map_y", "116.40"));
	}

	private ClubListActivity open() {
		// commit writes synchronously, so the uid is stored before setup drives the activity
		// through create, start and resume.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		return Robolectric.buildActivity(ClubListActivity.class, new Intent().setClass(app, ClubListActivity.class))
				.setup().get();
	}

	private static GridView grid(ClubListActivity a) {
		return (GridView) a.findViewById(R.id.xgridView11_club);
	}

	@Test
	public void theKeywordBoxSearchesAndBackTakesTheSearchAway() throws Exception {
		final ClubListActivity a = open();
		// Waiting for all three clubs first makes the later counts reflect the search rather than
		// a load still in progress.
		waitFor(() -> names(grid(a)).size() == 3);

		((TextView) a.findViewById(R.id.index_autocomplete_txt_view_xgridview)).setText("walkers");
		// Typing alone starts the search; no button is pressed. The lowercase "walkers" matches
		// both Walkers clubs, and the keyword becomes the screen title.
		waitFor(() -> names(grid(a)).size() == 2);
		assertEquals("[Valley Walkers, Peak Walkers]", names(grid(a)).toString());
		assertEquals("walkers", ((TextView) a.findViewById(R.id.club_overview_title)).getText().toString());

		// The first Back drops the search and restores the full list of three without leaving the
		// screen.
		a.findViewById(R.id.club_overview_back).performClick();
		waitFor(() -> names(grid(a)).size() == 3);
		// a category picked after Back lists its clubs, searched for no words
		pickCategory(a, 2);
		waitFor(() -> names(grid(a)).size() == 1);
		assertEquals("[Knights]", names(grid(a)).toString());

		a.findViewById(R.id.club_overview_back).performClick();
		waitFor(() -> names(grid(a)).size() == 3);
		// With no search or category left to undo, Back finishes the activity.
		a.findViewById(R.id.club_overview_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aCategoryPickedInTheBarListsItsClubs() throws Exception {
		final ClubListActivity a = open();
		waitFor(() -> names(grid(a)).size() == 3);

		pickCategory(a, 1);
		waitFor(() -> names(grid(a)).size() == 2);
		assertEquals("[Valley Walkers, Peak Walkers]", names(grid(a)).toString());
		// The bar label takes the name of the picked category.
		assertEquals("Hiking", ((TextView) a.findViewById(R.id.interestid)).getText().toString());
	}

	/** Picks the category at position in the bar's popup of three. */
	private static void pickCategory(ClubListActivity a, int position) throws Exception {
		// Tapping the bar opens a popup window, and the application's latest popup is the one just
		// shown.
		a.findViewById(R.id.interestlayout).performClick();
		final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.type_list);
		// The popup's adapter is filled later, so the click waits for three rows; otherwise the
		// position could point past the end.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// No row view is passed, and the position doubles as the item id.
		list.performItemClick(null, position, position);
	}

	@Test
	public void creatingAClubAsksToSignInFirst() throws Exception {
		ClubListActivity a = open();
		a.findViewById(R.id.add_Club).performClick();
		assertEquals(CreationNewClubActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// An empty uid counts as signed out, so the same tap now starts the login screen instead
		// of the creation screen.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "").commit();
		a.findViewById(R.id.add_Club).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNearbyScreenListsTheClubsAroundThePosition() throws Exception {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		final ClubNearActivity a = Robolectric.buildActivity(ClubNearActivity.class).setup().get();
		// Before any position arrives, the label shows the Nearby1 string.
		assertEquals(a.getString(R.string.Nearby1), ((TextView) a.findViewById(R.id.typeId)).getText().toString());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.61);
		here.setLongitude(104.01);
		// The simulated position 30.61, 104.01 lies 0.01 degrees from Peak Walkers (30.60, 104.00)
		// in each axis and far from Knights (39.90, 116.40). Valley Walkers has no coordinates, so
		// exactly one club is expected.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		waitFor(() -> names(grid).size() == 1);
		assertEquals("[Peak Walkers]", names(grid).toString());
	}
}
