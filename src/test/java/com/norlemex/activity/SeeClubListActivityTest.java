/*
 * Checks the club browsing screen against the stub backend. A shared setup signs in user 1 and
 * seeds two types and three clubs with rising createtime. Each test opens the screen with
 * different extras and then reads the grid through names(). The tests assert the default order,
 * re-sorting by members, filtering by type, nearby reach and the toast for an empty category. The
 * last test uses the index search screen to join one club at once and to reach the apply form for
 * another.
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
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Store;

/** Browse and search clubs by category, sort and nearby. */
public class SeeClubListActivityTest extends AppTestBase {

	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));
		// Clubs 100 and 101 share type 10 and 102 has type 11; createtime 100, 200 and 300 gives
		// the default order 102, 101, 100 seen in the tests.
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "tid", "10",
				"info", "walks", "logo", "/l.png", "createtime", "100"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Valley Walkers", "uid", "2", "tid", "10",
				"info", "walks", "logo", "/l.png", "createtime", "200"));
		backend.store.insert("clubs", Store.row("id", "102", "name", "Knights", "uid", "2", "tid", "11",
				"info", "games", "logo", "/l.png", "createtime", "300"));
	}

	/** The club names that the grid shows, in order (the first club takes two rows). */
	public static List<String> names(GridView grid) {
		List<String> out = new ArrayList<String>();
		// Position 0 is skipped and position 1 is read through its own name view, so an adapter
		// count of 3 yields two names; each cell is built anew with no view to reuse.
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			TextView t = (TextView) v.findViewById(i == 1 ? R.id.clubOverview_item_name1 : R.id.clubOverview_item_name);
			out.add(t.getText().toString());
		}
		return out;
	}

	@Test
	public void aCategoryListsItsClubsAndOpensTheClubHomePage() throws Exception {
		Intent intent = new Intent(app, SeeClubListActivity.class);
		intent.putExtra("name", "Hiking");
		intent.putExtra("tid", "10");
		final SeeClubListActivity a = Robolectric.buildActivity(SeeClubListActivity.class, intent).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		// Type 10 holds two clubs, and with the skipped first position that makes a count of 3;
		// the newer club, with createtime 200, comes first.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("[Valley Walkers, Peak Walkers]", names(grid).toString());

		// Position 2 is the second named club, Peak Walkers with id 100, whose cell click starts
		// the club home page with that cid.
		grid.getAdapter().getView(2, null, grid).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubHomepageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100", next.getStringExtra("cid"));
	}

	private SeeClubListActivity open(String... extras) throws Exception {
		Intent intent = new Intent(app, SeeClubListActivity.class);
		// Reads the varargs as key and value pairs; the i + 1 bound drops a trailing key that has
		// no value, and with no extras the screen opens on its default listing.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(SeeClubListActivity.class, intent).setup().get();
	}

	private static void pick(int row) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.type_list);
		// Clicks the given row of the latest popup's type list, passing no view and the row number
		// as the id.
		list.performItemClick(null, row, row);
	}

	@Test
	public void theSortPopupReordersByMembers() throws Exception {
		// This single membership row lifts club 100 to first place once the second sort item,
		// Hottest, is picked; under the default order it is the oldest and shows last.
		backend.store.insert("members", Store.row("cid", "100", "uid", "5", "role", "1"));
		final SeeClubListActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		waitFor(() -> names(grid).size() == 3);
		assertEquals("[Knights, Valley Walkers, Peak Walkers]", names(grid).toString());

		a.findViewById(R.id.typelayout).performClick();
		pick(1);
		waitFor(() -> names(grid).size() == 3 && names(grid).get(0).equals("Peak Walkers"));
		assertEquals(a.getString(R.string.Hottest), ((TextView) a.findViewById(R.id.typeId)).getText().toString());
	}

	@Test
	public void theCategoryPopupFiltersByTheChosenType() throws Exception {
		final SeeClubListActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		waitFor(() -> names(grid).size() == 3);

		a.findViewById(R.id.interestlayout).performClick();
		final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.type_list);
		// The type list loads after the popup opens, so its three items are awaited before the
		// last one, type 11, is clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		pick(2);
		waitFor(() -> names(grid).size() == 1);
		assertEquals("[Knights]", names(grid).toString());
		assertEquals("Chess", ((TextView) a.findViewById(R.id.interestid)).getText().toString());
		assertEquals("Chess", ((TextView) a.findViewById(R.id.zhuyetitlename)).getText().toString());
	}

	@Test
	public void nearbyAsksWithThePositionAndShowsTheClubsWithinReach() throws Exception {
		// Only clubs 100 and 102 get coordinates; the fix at 30.61, 104.01 lies about 0.01 degree
		// from club 100 and far from 102, so the nearby grid shows one club.
		backend.store.one("clubs", "id", "100").putAll(Store.row("map_x", "30.60", "map_y", "104.00"));
		backend.store.one("clubs", "id", "102").putAll(Store.row("map_x", "39.90", "map_y", "116.40"));
		// The screen is opened in nearby mode first and the fix is simulated afterwards, once the
		// screen is running.
		final SeeClubListActivity a = open("type", "nearby");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.61);
		here.setLongitude(104.01);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		waitFor(() -> names(grid).size() == 1);
		assertEquals("[Peak Walkers]", names(grid).toString());
	}

	@Test
	public void anEmptyCategoryTellsThereIsNothing() throws Exception {
		// No club has type 99, so the screen reports the empty result with the l_xa10 toast
		// instead of grid rows.
		open("tid", "99");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.l_xa10), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theIndexSearchFindsClubsToJoinAtOnceOrByForm() throws Exception {
		// Setting is_apply to 1 on club 101 splits the two search hits: club 100 is joined at
		// once, while club 101 needs the apply form.
		backend.store.one("clubs", "id", "101").put("is_apply", "1");
		final IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((TextView) a.findViewById(R.id.index_autocomplete_text_view)).setText("walkers");
		// The result list view appears only once the search runs, so the wait checks that it
		// exists before counting; both clubs whose names contain the typed word match.
		waitFor(() -> a.findViewById(R.id.after_landing_friends00_xlistView) != null && found(a).getCount() == 2);
		View valley = found(a).getView(0, null, null);
		assertEquals("Valley Walkers", ((TextView) valley.findViewById(R.id.club_list_item_name)).getText().toString());
		View peak = found(a).getView(1, null, null);

		peak.findViewById(R.id.club_list_item_add).performClick();
		// Joining writes a member row for club 100 with the signed-in uid 1, followed by the
		// l_xb55 toast.
		waitFor(() -> backend.store.where("members", "cid", "100").size() == 1);
		assertEquals("1", backend.store.where("members", "cid", "100").get(0).get("uid"));
		waitFor(() -> app.getString(R.string.l_xb55).equals(ShadowToast.getTextOfLatestToast()));

		valley.findViewById(R.id.club_list_item_add).performClick();
		Intent form = shadowOf(a).getNextStartedActivity();
		assertEquals(AddApplyFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("101", form.getStringExtra("cid"));
		// Club 101 gets no member row, because its add button only opens AddApplyFormActivity with
		// its cid.
		assertTrue(backend.store.where("members", "cid", "101").isEmpty());
	}

	private static ListAdapter found(IndexActivity a) {
		ListView list = (ListView) a.findViewById(R.id.after_landing_friends00_xlistView);
		// Unwraps the header adapter so that positions 0 and 1 are the two found clubs rather than
		// header views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
