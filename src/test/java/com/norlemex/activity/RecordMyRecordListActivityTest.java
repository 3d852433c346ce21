/*
 * Drives the record-list screens under Robolectric against rows seeded into the stub backend
 * store, and reads the rows back through each list's own adapter. The seed signs in uid 7 and
 * inserts two users and three records: one owned by 7, and two owned by 8 that differ in p_status.
 * Each test builds an activity from intent extras, waits for fragment views and adapter rows, then
 * checks cell texts, store writes and the next started intent. The row and text helpers are shared
 * by every list test: row unwraps a header adapter and builds the view at a position, and text
 * reads a TextView by id.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.IntStream;

import stub.backend.Store;

/** The record lists — mine (and my collected ones), a friend's, a club's, a region's. */
public class RecordMyRecordListActivityTest extends AppTestBase {

	/**
	 * Runs before each test, so every test starts from the same rows: user 7 is the signed-in one
	 * and owns record 101 with its article 201, while user 8 owns 102 (p_status 1) and 103
	 * (p_status 0).
	 */
	@Before
	public void seed() {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the uid is already in the "user" preferences before any
		// activity is built.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "name", "Ann", "head", "/h/ann.jpg"));
		backend.store.insert("users", Store.row("id", "8", "name", "Bob", "head", "/h/bob.jpg"));
		// The view value "3" is what the row later shows in f_m_i_l_see.
		backend.store.insert("records", Store.row("id", "101", "uid", "7", "club_id", "0", "title", "Spring trip",
				"p_status", "1", "is_vote", "1", "view", "3", "addtime", "1000"));
		// The article is linked to record 101 through rid, and its start_time 2015-04-01 is the
		// date the list row shows.
		backend.store.insert("articles", Store.row("id", "201", "rid", "101", "uid", "7", "title", "Day one",
				"start_time", "2015-04-01", "end_time", "2015-04-03", "addtime", "1000"));
		backend.store.insert("records", Store.row("id", "102", "uid", "8", "club_id", "0", "title", "Bob's walk",
				"p_status", "1", "is_vote", "2", "view", "0", "addtime", "1001"));
		// Record 103 differs from 102 only in p_status 0 and addtime, so the friend list showing
		// 102 alone shows the filter on that field.
		backend.store.insert("records", Store.row("id", "103", "uid", "8", "club_id", "0", "title", "Bob's secret",
				"p_status", "0", "is_vote", "2", "view", "0", "addtime", "1002"));
	}

	/** The rows the list's adapter holds now, each built as the list builds it. */
	static View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// A list with header views wraps its adapter in HeaderViewListAdapter, whose positions
		// count the headers first; unwrapping makes position 0 the first data row.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// Returns null past the end instead of throwing, so a test can both wait for row 0 and
		// assert that row 1 is absent; with a null convertView a fresh view is built on each call,
		// so a view taken earlier must be fetched again to see later data.
		return a.getCount() > position ? a.getView(position, null, list) : null;
	}

	/**
	 * A missing id gives a NullPointerException, and a view that is not a TextView gives a
	 * ClassCastException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * User 7's own list shows record 101 with the author name, the article's start date and the
	 * view count; collecting it must write a collects row and surface it in the list behind the
	 * second bottom button.
	 */
	@Test
	public void myListShowsMyRecordsAndACollectedOneMovesToTheCollectList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordMyRecordListActivity.class);
		intent.putExtra("uid", "7");
		final RecordMyRecordListActivity a = Robolectric.buildActivity(RecordMyRecordListActivity.class, intent).setup().get();
		// The fragment's view is checked by waiting rather than at once, so a view that is created
		// after setup still passes.
		waitFor(() -> a.recordFragment0.getView() != null);
		final ListView list = (ListView) a.recordFragment0.getView().findViewById(R.id.my_xListView1);
		waitFor(() -> row(list, 0) != null);
		View r = row(list, 0);
		assertEquals("Spring trip", text(r, R.id.fragment_myrl_import_adress_textview));
		assertEquals("Ann", text(r, R.id.f_m_i_l_name));
		assertEquals("2015-04-01", text(r, R.id.f_m_i_l_starttime));
		assertEquals("3", text(r, R.id.f_m_i_l_see));
		// Only record 101 belongs to user 7, so there is no row 1.
		assertEquals(null, row(list, 1));

		r.findViewById(R.id.iv_collect).performClick();
		waitFor(() -> !backend.store.where("collects", "uid", "7").isEmpty());
		assertEquals("101", backend.store.where("collects", "uid", "7").get(0).get("nid"));
		// row is called again inside the condition because the earlier view r is not rebuilt when
		// the adapter's data changes.
		waitFor(() -> "1".equals(text(row(list, 0), R.id.f_m_i_l_xin)));

		a.findViewById(R.id.my_record_bottom_btn2).performClick();
		// The second bottom button shows recordFragment3, whose list is found under the same
		// my_xListView1 id inside that fragment's view.
		waitFor(() -> a.recordFragment3.getView() != null);
		final ListView collected = (ListView) a.recordFragment3.getView().findViewById(R.id.my_xListView1);
		waitFor(() -> row(collected, 0) != null);
		assertEquals("Spring trip", text(row(collected, 0), R.id.fragment_myrl_import_adress_textview));

		// The background image of the row opens LogReadingActivity with the record id under rid;
		// getNextStartedActivity takes the intent out of the shadow's queue.
		row(list, 0).findViewById(R.id.fragment_myrl_import_background_img).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LogReadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("rid"));
	}

	/**
	 * After recreate, exactly one child of my_record_layout may be visible; the count is taken
	 * over isShown children, so a second visible list would make it 2.
	 */
	@Test
	public void myListShowsOnceAfterTheScreenIsMadeAgain() throws Exception {
		ActivityController<RecordMyRecordListActivity> c = Robolectric.buildActivity(RecordMyRecordListActivity.class,
				new Intent().putExtra("uid", "7")).setup();
		waitFor(() -> c.get().recordFragment0.getView() != null);
		c.recreate();
		// Idling the main looper runs the work posted during recreate before the views are
		// inspected.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup lists = (ViewGroup) c.get().findViewById(R.id.my_record_layout);
		assertEquals(1, IntStream.range(0, lists.getChildCount()).filter(i -> lists.getChildAt(i).isShown()).count());
	}

	/**
	 * Builds nine screens that hold fragments or tabs, recreates each one and idles the looper;
	 * there is no assertion, so the test passes as long as no recreate and no posted task throws.
	 */
	@Test
	public void screensWithTabsOfTheirOwnComeBackAfterTheyAreMadeAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Album 30, owned by user 7, gives the two picture-upload screens an album to load.
		backend.store.insert("photos", Store.row("id", "30", "uid", "7", "cid", "0", "activity_id", "0", "name", "Trips",
				"status", "1", "img_type", "0", "addtime", "100"));
		ActivityController<UpPicturesActivity> album = Robolectric.buildActivity(UpPicturesActivity.class,
				new Intent(app, UpPicturesActivity.class).putExtra("photoid", "30").putExtra("photo_name", "Trips")
						.putExtra("type_upimg", "1").putExtra("is_mePic", "1").putExtra("showType", "img")).setup();
		// Waits until a fragment is attached to up_pictures_layout, so that recreate runs with
		// that fragment already in the manager.
		waitFor(() -> album.get().getSupportFragmentManager().findFragmentById(R.id.up_pictures_layout) != null);
		ActivityController<UpPicturesClubActivity> clubAlbum = Robolectric.buildActivity(UpPicturesClubActivity.class,
				new Intent().putExtra("photoid", "30").putExtra("isAdmin", "0")).setup();
		waitFor(() -> clubAlbum.get().getSupportFragmentManager().findFragmentById(R.id.up_pictures_layout) != null);
		ActivityController<?>[] screens = { album, clubAlbum,
				Robolectric.buildActivity(RecordListClubActivity.class, new Intent().putExtra("cid", "5")).setup(),
				Robolectric.buildActivity(AfterLandingZhanNeiXinActivity.class, new Intent().putExtra("name", "Ann")).setup(),
				Robolectric.buildActivity(CalendarClubActivityActivity.class,
						new Intent().putExtra("cid", "9").putExtra("c_name", "Hikers")).setup(),
				Robolectric.buildActivity(ClubRigionListActivity.class, new Intent().putExtra("areaid", "7")).setup(),
				Robolectric.buildActivity(RigionPictureActivity.class, new Intent().putExtra("areaid", "7")).setup(),
				Robolectric.buildActivity(CalendarRigionActivity.class, new Intent().putExtra("areaid", "7")).setup(),
				Robolectric.buildActivity(QuestionAndRecommendActivity.class, new Intent().putExtra("id", "5")).setup() };
		for (ActivityController<?> c : screens) {
			c.recreate();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	/**
	 * User 8's list is titled with his name, lists only record 102 (103 has p_status 0), and the
	 * my_record_record button is GONE.
	 */
	@Test
	public void aFriendsListIsTitledWithHisNameAndHidesHisPrivateRecords() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListFriendsActivity.class);
		intent.putExtra("uid", "8");
		final RecordListFriendsActivity a = Robolectric.buildActivity(RecordListFriendsActivity.class, intent).setup().get();
		final TextView title = (TextView) a.findViewById(R.id.my_record_tiltle);
		// Only the prefix is checked, so the title may carry more text after the name.
		waitFor(() -> title.getText().toString().startsWith("Bob"));
		waitFor(() -> a.recordFragment0.getView() != null);
		final ListView list = (ListView) a.recordFragment0.getView().findViewById(R.id.my_xListView1);
		waitFor(() -> row(list, 0) != null);
		assertEquals("Bob's walk", text(row(list, 0), R.id.fragment_myrl_import_adress_textview));
		assertEquals(null, row(list, 1));
		assertEquals(View.GONE, a.findViewById(R.id.my_record_record).getVisibility());
	}

	@Test
	public void aClubsListTakesVotesAndAnOutsiderIsOfferedToJoin() throws Exception {
		// Club 5 has user 8 as its only members row, with role 1, and record 104 belongs to it
		// with c_status 1 and is_vote 1.
		backend.store.insert("clubs", Store.row("id", "5", "name", "Hikers", "uid", "8"));
		backend.store.insert("members", Store.row("cid", "5", "uid", "8", "role", "1"));
		backend.store.insert("records", Store.row("id", "104", "uid", "8", "club_id", "5", "title", "Club hike",
				"c_status", "1", "is_vote", "1", "view", "0", "addtime", "1003"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListClubActivity.class);
		intent.putExtra("cid", "5");
		intent.putExtra("c_name", "Hikers");
		intent.putExtra("admin_id", "8");
		// is_join 0 sets the viewer up as not a member, which is the case the join dialog below
		// relies on.
		intent.putExtra("is_join", "0");
		intent.putExtra("gold", "10");
		intent.putExtra("price", "0");
		intent.putExtra("is_apply", "0");
		final RecordListClubActivity a = Robolectric.buildActivity(RecordListClubActivity.class, intent).setup().get();
		waitFor(() -> a.findViewById(R.id.fragment_myrecord_list_me_XlistView) != null);
		final ListView list = (ListView) a.findViewById(R.id.fragment_myrecord_list_me_XlistView);
		waitFor(() -> row(list, 0) != null);
		View r = row(list, 0);
		assertEquals("Club hike", text(r, R.id.fragment_myrl_import_adress_textview));
		// No votes rows exist yet, so the count starts at "0".
		assertEquals("0", text(r, R.id.f_m_i_l_vote_number));

		r.findViewById(R.id.f_m_i_l_toupiao).performClick();
		waitFor(() -> !backend.store.where("votes", "rid", "104").isEmpty());
		waitFor(() -> "1".equals(text(row(list, 0), R.id.f_m_i_l_vote_number)));
		// The vote is stored under the signed-in uid 7 from preferences, not under the admin_id 8
		// passed in the intent.
		assertEquals("7", backend.store.where("votes", "rid", "104").get(0).get("uid"));

		a.findViewById(R.id.my_record_record).performClick();
		// The record button opens an AlertDialog; the latest one is taken and its
		// record_linear_add_club view is clicked.
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		shadowOf(d).getView().findViewById(R.id.record_linear_add_club).performClick();
		// The wait ends on a members row or a club_applies row for user 7, but the assertion after
		// it requires a members row in club 5.
		waitFor(() -> backend.store.where("members", "uid", "7").size() + backend.store.where("club_applies", "uid", "7").size() > 0);
		assertEquals("5", backend.store.where("members", "uid", "7").get(0).get("cid"));
	}

	/**
	 * Records 101 to 103 have no area_id, so only record 105 in area 30 belongs to this region,
	 * and the title must begin with the region name.
	 */
	@Test
	public void aRegionsListShowsTheRecordsWithPicturesInIt() throws Exception {
		backend.store.insert("areas", Store.row("id", "30", "area_name", "Kyoto", "pid", "0", "background", ""));
		backend.store.insert("records", Store.row("id", "105", "uid", "8", "club_id", "0", "title", "Temples",
				"p_status", "1", "is_vote", "2", "view", "0", "area_id", "30", "addtime", "1004"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListRegionActivity.class);
		intent.putExtra("areaid", "30");
		intent.putExtra("title", "Kyoto");
		final RecordListRegionActivity a = Robolectric.buildActivity(RecordListRegionActivity.class, intent).setup().get();
		waitFor(() -> a.recordList0Fragment.getView() != null);
		final ListView list = (ListView) a.recordList0Fragment.getView().findViewById(R.id.fragment_myrecord_list_me_XlistView);
		waitFor(() -> row(list, 0) != null);
		View r = row(list, 0);
		assertEquals("Temples", text(r, R.id.fragment_myrl_import_adress_textview));
		assertEquals("Bob", text(r, R.id.f_m_i_l_name));
		assertEquals(null, row(list, 1));
		assertTrue(((TextView) a.findViewById(R.id.my_record_tiltle)).getText().toString().startsWith("Kyoto"));
	}
}
