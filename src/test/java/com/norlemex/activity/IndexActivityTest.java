/*
 * Tests the index screen's four tabs against backend rows that each test inserts. The tests cover
 * club and activity types and their searches, a date-span search, a user search that reflects
 * friendship, area ranking and area search, code scanning and the empty-result toast. The helpers
 * read list rows by calling the adapter's getView, search by setting the box text and switch tabs
 * on the TabHost. Other helpers confirm dates in the latest DatePickerDialog, and pass a scanned
 * code back to the screen as an activity result. signIn inserts user 1, one club type 10, one
 * activity type 20 and two clubs of type 10.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.wyy.twodimcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.backend.Store;

/** The index screen, browse by category and search clubs, activities, users and areas. */
public class IndexActivityTest extends AppTestBase {

	/**
	 * Set in signIn and used by open to build the intent.
	 */
	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		// The type column separates the grids. julebu rows feed the club grid and huodong rows
		// feed the activity grid, so each grid counts 1 here.
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "20", "name", "Running", "type", "huodong"));
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "tid", "10",
				"info", "walks", "logo", "/l.png", "createtime", "100"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Chess Friends", "uid", "2", "tid", "10",
				"info", "games", "logo", "/l.png", "createtime", "200"));
	}

	/** Opened as the entry screen's index button opens it (BeforeLandingPageActivityTest). */
	private IndexActivity open() {
		// setup runs create, start and resume, so the tabs and lists exist when this returns.
		return Robolectric.buildActivity(IndexActivity.class, new Intent(app, IndexActivity.class)).setup().get();
	}

	/** The texts of a view id in the rows that the list of the shown tab holds. */
	private static List<String> rows(Activity a, int listId, int textId) {
		ListView list = (ListView) a.findViewById(listId);
		List<String> out = new ArrayList<String>();
		// Builds each row through getView(i, null, list) instead of reading laid-out children, so
		// rows that are off screen still count. Rows without the text view are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = row == null ? null : (TextView) row.findViewById(textId);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/**
	 * Walks the rows the same way as rows and returns the first row whose text matches exactly, or
	 * null if none does.
	 */
	private static View row(Activity a, int listId, int textId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = row == null ? null : (TextView) row.findViewById(textId);
			if (t != null && text.equals(t.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Typing into the box searches the shown tab at once. */
	private static void search(Activity a, String words) {
		((TextView) a.findViewById(R.id.index_autocomplete_text_view)).setText(words);
	}

	/**
	 * The tests use index 0 for clubs, 1 for activities, 2 for users and 3 for areas.
	 */
	private static void tab(Activity a, int i) {
		((TabHost) a.findViewById(R.id.index_tabhost)).setCurrentTab(i);
	}

	@Test
	public void clubTypesOpenTheirListAndASearchFindsClubsByName() throws Exception {
		final IndexActivity a = open();
		// Types load asynchronously. The single julebu row gives a count of 1.
		waitFor(() -> ((GridView) a.findViewById(R.id.index_club_gridview)).getAdapter().getCount() == 1);
		GridView grid = (GridView) a.findViewById(R.id.index_club_gridview);
		View type = grid.getAdapter().getView(0, null, grid);
		assertEquals("Hiking", ((TextView) type).getText().toString());
		type.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SeeClubListActivity.class.getName(), next.getComponent().getClassName());
		// The clicked type's id travels as the tid extra.
		assertEquals("10", next.getStringExtra("tid"));

		search(a, "Walk");
		waitFor(() -> rows(a, R.id.after_landing_friends00_xlistView, R.id.club_list_item_name).contains("Peak Walkers"));
		// Only one club name contains Walk, so Chess Friends is left out.
		assertEquals("[Peak Walkers]", rows(a, R.id.after_landing_friends00_xlistView, R.id.club_list_item_name).toString());

		// clearing the box brings the types back
		a.findViewById(R.id.cha_cha).performClick();
		// Clearing the box with cha_cha brings back the type grid, which refills to 1.
		waitFor(() -> ((GridView) a.findViewById(R.id.index_club_gridview)).getAdapter().getCount() == 1);
	}

	@Test
	public void activityTypesAndAnActivitySearch() throws Exception {
		backend.store.insert("activities", Store.row("id", "30", "title", "Night run", "names", "Night run", "uid", "2",
				"cid", "0", "tid", "20", "is_online", "0", "gold", "0", "time", "100"));
		final IndexActivity a = open();
		tab(a, 1);
		waitFor(() -> ((GridView) a.findViewById(R.id.index_club_gridview0)).getAdapter().getCount() == 1);
		GridView grid = (GridView) a.findViewById(R.id.index_club_gridview0);
		View type = grid.getAdapter().getView(0, null, grid);
		assertEquals("Running", ((TextView) type).getText().toString());
		type.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SeeActivityListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20", next.getStringExtra("tid"));

		search(a, "run");
		waitFor(() -> rows(a, R.id.after_landing_friends00_xlistView, R.id.activity_list_item_name).contains("Night run"));
		row(a, R.id.after_landing_friends00_xlistView, R.id.activity_list_item_name, "Night run").performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityReadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("30", next.getStringExtra("actId"));
	}

	/**
	 * Opens the picker from the row, sets the date, confirms, then idles the main looper so the
	 * date text is updated before the asserts. Months are zero-based, so 4 is May.
	 */
	private static void pickDate(Activity a, int rowId, int y, int m, int d) {
		a.findViewById(rowId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns epoch seconds for 10:00 local time on that day. clear() first zeroes seconds and
	 * milliseconds, so seconds(2024, 4, 22) is 22 May 2024 10:00 divided down from milliseconds.
	 */
	private static String seconds(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m, d, 10, 0);
		return String.valueOf(c.getTimeInMillis() / 1000);
	}

	@Test
	public void aDateRangeSearchOpensTheCalendarOfThatSpan() throws Exception {
		// The May walk runs 22 to 23 May 2024, inside the span picked below. The winter walk on 2
		// to 3 January 2023 falls outside it.
		backend.store.insert("activities", Store.row("id", "30", "title", "May walk", "uid", "2", "cid", "0", "tid", "20",
				"start_time", seconds(2024, 4, 22), "end_time", seconds(2024, 4, 23), "time", "100"));
		backend.store.insert("activities", Store.row("id", "31", "title", "Winter walk", "uid", "2", "cid", "0", "tid", "20",
				"start_time", seconds(2023, 0, 2), "end_time", seconds(2023, 0, 3), "time", "100"));
		final IndexActivity a = open();
		tab(a, 1);
		waitFor(() -> a.findViewById(R.id.StartTime) != null);
		pickDate(a, R.id.StartTime, 2024, 4, 20);
		// An end of 10 May before a start of 20 May sets up the refusal checked below.
		pickDate(a, R.id.EndTime, 2024, 4, 10);
		// The shown date is one-based and zero-padded, so month 4 appears as 05.
		assertEquals("2024-05-20", ((TextView) a.findViewById(R.id.startTime)).getText().toString());
		// the end before the start is refused
		a.findViewById(R.id.index_btn).performClick();
		assertEquals(a.getString(R.string.l_xb1), ShadowToast.getTextOfLatestToast());
		// words are not searched while a time span is set
		search(a, "run");
		// Typing while a span is set only gives the wx_txt_116 toast. The box is then emptied so
		// it does not affect the range search.
		assertEquals(a.getString(R.string.wx_txt_116), ShadowToast.getTextOfLatestToast());
		search(a, "");

		// A span from 20 to 30 May is valid, so the calendar screen opens.
		pickDate(a, R.id.EndTime, 2024, 4, 30);
		a.findViewById(R.id.index_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarBetweenActivity.class.getName(), next.getComponent().getClassName());
		// the calendar marks the activities of the span
		assertEquals(1, Constants.overview_Models.size());
		assertEquals("May walk", Constants.overview_Models.get(0).getNames());
	}

	@Test
	public void aUserSearchOpensTheSpaceOrAsksToAddAFriend() throws Exception {
		// User 2 is not a friend. Friend rows in both directions make user 3 a friend of user 1.
		backend.store.insert("users", Store.row("id", "2", "name", "Bob Walker", "head", "/Uploads/b.png"));
		backend.store.insert("users", Store.row("id", "3", "name", "Bea Walker"));
		backend.store.insert("friends", Store.row("uid", "1", "fid", "3"));
		backend.store.insert("friends", Store.row("uid", "3", "fid", "1"));
		final IndexActivity a = open();
		tab(a, 2);
		search(a, "Walker");
		waitFor(() -> rows(a, R.id.after_landing_friends00_xlistView, R.id.user_list_item_name).size() == 2);
		View bob = row(a, R.id.after_landing_friends00_xlistView, R.id.user_list_item_name, "Bob Walker");
		View bea = row(a, R.id.after_landing_friends00_xlistView, R.id.user_list_item_name, "Bea Walker");
		// A friend's add button shows the Friend text, while a stranger's add button opens the
		// friend request for id 2.
		assertEquals(a.getString(R.string.Friend), ((TextView) bea.findViewById(R.id.user_list_item_add)).getText().toString());
		bob.findViewById(R.id.user_list_item_add).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AddFriendValidationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
		// A click on the row itself, rather than its button, opens the user's space with
		// friend_id.
		bob.performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("friend_id"));
	}

	/** Scans a code with the shown tab's scan button and gives the screen the scan then opens. */
	private static Intent scan(IndexActivity a, String code) {
		// The scan button starts CaptureActivity for a result. The recorded intent is reused below
		// to match the result.
		a.findViewById(R.id.saoyisaoclub).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// the scanner stand-in returns the code's text
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner's content root holds a LinearLayout, with the text field at child 0 and the
		// confirm button at child 1.
		LinearLayout form = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		// Hands the scanner's result code and intent back under the same intent, so the index
		// screen handles the scan and starts the matching screen.
		shadowOf(a).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void theUserTabScansACodeThroughTheScanner() throws Exception {
		final IndexActivity a = open();
		tab(a, 2);
		// the code that Bob's QR code picture holds
		Intent next = scan(a, Utils.getGeRenErWeiMa("2"));
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("friend_id"));
	}

	@Test
	public void theClubTabScansAClubCodeAndOpensTheClub() throws Exception {
		// The club tab is the default tab 0. A getClubErWeiMa code for club 100 opens that club's
		// home page with cid 100.
		Intent next = scan(open(), Utils.getClubErWeiMa("100"));
		assertEquals(ClubHomepageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100", next.getStringExtra("cid"));
	}

	@Test
	public void hotAreasAndAnAreaSearchOpenTheRegionPage() throws Exception {
		backend.store.insert("areas", Store.row("id", "7", "area_name", "Harbour", "pid", "0"));
		backend.store.insert("areas", Store.row("id", "8", "area_name", "Hill Town", "pid", "0"));
		// With this club in area 8, Hill Town has one club and Harbour has none, so Hill Town
		// ranks first.
		backend.store.insert("clubs", Store.row("id", "102", "name", "Hill Runners", "uid", "2", "tid", "10", "area_id", "8"));
		final IndexActivity a = open();
		tab(a, 3);
		// the areas with the most clubs come first
		waitFor(() -> rows(a, R.id.after_landing_friends00_xlistView_no_xiala, R.id.area_list_item_name).size() == 2);
		assertEquals("[Hill Town, Harbour]", rows(a, R.id.after_landing_friends00_xlistView_no_xiala, R.id.area_list_item_name).toString());
		ListView hot = (ListView) a.findViewById(R.id.after_landing_friends00_xlistView_no_xiala);
		// Position 0 is the top-ranked area, so area_id is 8.
		hot.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegionHomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("area_id"));

		search(a, "Hill");
		waitFor(() -> rows(a, R.id.after_landing_friends00_xlistView, R.id.area_list_item_name).contains("Hill Town"));
		assertEquals("[Hill Town]", rows(a, R.id.after_landing_friends00_xlistView, R.id.area_list_item_name).toString());
		row(a, R.id.after_landing_friends00_xlistView, R.id.area_list_item_name, "Hill Town").performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegionHomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("area_id"));
	}

	@Test
	public void aSearchWithoutMatchesSaysThereIsNoData() throws Exception {
		final IndexActivity a = open();
		// No name in any table matches, so the screen shows the l_xa10 toast.
		search(a, "Nothing like this");
		waitFor(() -> a.getString(R.string.l_xa10).equals(ShadowToast.getTextOfLatestToast()));
	}
}
