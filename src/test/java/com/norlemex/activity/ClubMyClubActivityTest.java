/*
 * Robolectric tests for the screen that lists a user's clubs, opened with uid 1 and fid -1 as
 * intent extras. The seed signs in user 1 and gives him member rows in clubs 100 and 101. Club 102
 * has no member row for him and appears in none of the asserted lists. One test narrows the list
 * through the type popup and then the category popup, and opens a club. The other test removes the
 * memberships and checks the hint shown in place of the grid and its two buttons.
 */
package com.norlemex.activity;

import static com.norlemex.activity.SeeClubListActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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

/** My clubs (joined, by members, created; by type) as the own space opens them. */
public class ClubMyClubActivityTest extends AppTestBase {

	private Context app;

	@Before
	public void seed() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));
		// Club 100 is created by user 1, and the other two by user 2. Clubs 101 and 102 share
		// category Chess (11).
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "1", "tid", "10", "createtime", "1"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Knights", "uid", "2", "tid", "11", "createtime", "2"));
		backend.store.insert("clubs", Store.row("id", "102", "name", "Not Mine", "uid", "2", "tid", "11", "createtime", "3"));
		// User 1 holds role 2 in club 100 and role 1 in club 101; the second test deletes these
		// rows to leave nothing to list.
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "2", "time", "10"));
		backend.store.insert("members", Store.row("cid", "101", "uid", "1", "role", "1", "time", "20"));
	}

	private ClubMyClubActivity open() {
		Intent i = new Intent(app, ClubMyClubActivity.class);
		i.putExtra("uid", "1");
		i.putExtra("fid", "-1");
		return Robolectric.buildActivity(ClubMyClubActivity.class, i).setup().get();
	}

	/**
	 * Each call looks up the most recent popup, so it follows whichever bar was tapped last.
	 */
	private static ListView popupList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
	}

	@Test
	public void myClubsListTheJoinedOnesAndFilterByKindAndType() throws Exception {
		final ClubMyClubActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.xgridView11_club);
		waitFor(() -> names(grid).size() == 2);
		assertEquals("[Knights, Peak Walkers]", names(grid).toString());

		a.findViewById(R.id.typelayout).performClick();
		// Row 2 of the type popup narrows the list to clubs user 1 created, here only Peak
		// Walkers, and sets the label to the Create string.
		popupList().performItemClick(null, 2, 2);
		waitFor(() -> names(grid).size() == 1);
		assertEquals("[Peak Walkers]", names(grid).toString());
		assertEquals(a.getString(R.string.Create), ((TextView) a.findViewById(R.id.typeId)).getText().toString());

		a.findViewById(R.id.typelayout).performClick();
		// Row 0 restores both joined clubs before the category filter is tried.
		popupList().performItemClick(null, 0, 0);
		waitFor(() -> names(grid).size() == 2);
		a.findViewById(R.id.interestlayout).performClick();
		// The type popup is clicked at once, but the category popup is awaited until it holds
		// three rows. In this popup, row 1 selects Chess, which leaves Knights as the only joined
		// club.
		waitFor(() -> popupList().getAdapter() != null && popupList().getAdapter().getCount() == 3);
		popupList().performItemClick(null, 1, 1);
		waitFor(() -> names(grid).size() == 1);
		assertEquals("[Knights]", names(grid).toString());
		assertEquals("Chess", ((TextView) a.findViewById(R.id.interestid)).getText().toString());

		// Clicking the row view built for position 1 starts the club home page, with the club id
		// 101 as the cid extra.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent club = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubHomepageActivity.class.getName(), club.getComponent().getClassName());
		assertEquals("101", club.getStringExtra("cid"));
	}

	@Test
	public void withoutClubsTheScreenPointsToTheClubList() throws Exception {
		// With every membership of user 1 removed, nothing is listed and the club_tishi hint
		// becomes visible.
		backend.store.delete("members", "uid", "1");
		final ClubMyClubActivity a = open();
		waitFor(() -> a.findViewById(R.id.club_tishi).getVisibility() == View.VISIBLE);
		// One hint button opens the browsable club list; chuangjianClub opens club creation.
		a.findViewById(R.id.club_tiaozhuan).performClick();
		assertEquals(SeeClubListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.chuangjianClub).performClick();
		assertEquals(CreationNewClubActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
