/*
 * Robolectric tests for the record reading screen and the single-entry screen, run against a stub
 * backend whose store is seeded before each test. The seed holds two users, a type, one record by
 * user 8, one entry in that record and one picture of the entry. The signed-in uid is written to
 * the "user" shared preferences, so the screens act as user 7 unless a test overwrites it. Each
 * test builds the activity with the intent extras the app would pass, awaits the loaded data,
 * clicks views, then checks both the widgets and the rows written to the store.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.Store;

/** Reading a record (entries, pictures, places, votes, collect) and one entry (praise, comments). */
public class LogReadingActivityTest extends AppTestBase {

	@Before
	public void seed() {
		Context app = RuntimeEnvironment.getApplication();
		// User 7 is not the author of record 101 (its uid is 8); theAuthorDeletesAnEntry
		// overwrites this value with 8 to act as the author.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "name", "Ann", "head", "/h/ann.jpg"));
		backend.store.insert("users", Store.row("id", "8", "name", "Bob", "head", "/h/bob.jpg"));
		backend.store.insert("types", Store.row("id", "3", "name", "Travel", "type", "jilu"));
		// The record points at user 8 and type 3 through uid and type_id, so its list head is
		// expected to show that user's name and the type name "Travel".
		backend.store.insert("records", Store.row("id", "101", "uid", "8", "club_id", "0", "title", "Spring trip",
				"p_status", "1", "is_vote", "1", "type_id", "3", "view", "3", "addtime", "1400000000"));
		// Entry 201 hangs off record 101 through rid; its start_time and end_time come back on the
		// entry row as "2015.04.01 - 2015.04.03", with dashes turned into dots, and the single "@"
		// participant is expected to count as "(1)".
		backend.store.insert("articles", Store.row("id", "201", "rid", "101", "uid", "8", "title", "Day one",
				"content", "We walked.", "start_time", "2015-04-01", "end_time", "2015-04-03", "participator", "@Ann",
				"club_id", "0", "share", "0", "addtime", "1400000000"));
		// Picture 301 is tied to both the record and the entry: it is the one grid item, its
		// address is the one place on the map tab, and deleting entry 201 is expected to remove it
		// too.
		backend.store.insert("imgs", Store.row("id", "301", "uid", "8", "path", "/Public/Uploads/a.jpg", "record_id", "101",
				"record_article_id", "201", "zhan_num", "1", "address", "Kyoto", "info", "By the river", "map_x", "35.0",
				"map_y", "135.7", "addtime", "1400000000"));
	}

	/**
	 * findViewById gives null when no view has the id, and the cast then passes null on; a view
	 * that is not a TextView throws ClassCastException here.
	 */
	static TextView tv(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	/** 返回 and the title share one row above the page's tabs, the title beside 返回. */
	private static void assertHeaderOnTop(android.app.Activity a) {
		View back = a.findViewById(R.id.return_btn), title = a.findViewById(R.id.title);
		// Each array receives the [x, y] window position of one view.
		int[] b = new int[2], t = new int[2], tabs = new int[2];
		back.getLocationInWindow(b);
		title.getLocationInWindow(t);
		a.findViewById(R.id.log_reading_tabHost).getLocationInWindow(tabs);
		// The title must start at or right of the back button's right edge; for example, back at x
		// 0 with width 48 needs the title at x 48 or more.
		assertTrue(t[0] >= b[0] + back.getWidth());
		// The title's vertical middle must fall strictly inside the back button's height span, so
		// both sit in one row; title y 10 with height 20 gives 20, inside back's 0 to 48.
		int middle = t[1] + title.getHeight() / 2;
		assertTrue(middle > b[1] && middle < b[1] + back.getHeight());
		// The back button's bottom edge may not pass the top of the tab host.
		assertTrue(b[1] + back.getHeight() <= tabs[1]);
		assertReachable(back);
	}

	/**
	 * The qualifiers fix a 360 by 640 dp xhdpi screen, so the positions measured in
	 * assertHeaderOnTop come from a real layout size.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aRecordShowsItsEntriesAndTakesAVoteAndACollect() throws Exception {
		// The "rid" extra picks record 101; setup() runs the activity through create, start and
		// resume.
		final LogReadingActivity a = Robolectric.buildActivity(LogReadingActivity.class,
				new Intent().putExtra("rid", "101")).setup().get();
		waitFor(() -> "Spring trip".equals(tv(a.getWindow().getDecorView(), R.id.title).getText().toString()));
		assertHeaderOnTop(a);
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Three rows are expected: position 0 is the record head and position 1 the entry row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", tv(head, R.id.nickName).getText().toString());
		assertEquals("Travel", tv(head, R.id.one).getText().toString());
		assertEquals("(1)", tv(head, R.id.canjiarenshu).getText().toString());
		View entry = list.getAdapter().getView(1, null, list);
		assertEquals("Day one", tv(entry, R.id.title).getText().toString());
		assertEquals("2015.04.01 - 2015.04.03", tv(entry, R.id.startTimeandendTime).getText().toString());

		// The head view was built by getView outside the list, yet its click listener still runs
		// and is expected to store a votes row for record 101.
		head.findViewById(R.id.is_vote).performClick();
		waitFor(() -> !backend.store.where("votes", "rid", "101").isEmpty());

		// No collects are seeded, so the count starts at "0"; one click on Rl_collect should store
		// a collects row and raise it to "1".
		waitFor(() -> "0".equals(tv(a.getWindow().getDecorView(), R.id.collect).getText().toString()));
		a.findViewById(R.id.Rl_collect).performClick();
		waitFor(() -> !backend.store.where("collects", "nid", "101").isEmpty());
		waitFor(() -> "1".equals(tv(a.getWindow().getDecorView(), R.id.collect).getText().toString()));

		android.widget.TabHost tabs = (android.widget.TabHost) a.findViewById(R.id.log_reading_tabHost);
		// Tab 1 holds the picture grid, tab 2 the map and its places, and tab 0 is restored before
		// the entry row is clicked.
		tabs.setCurrentTab(1);
		waitFor(() -> ((android.widget.GridView) a.findViewById(R.id.xgridView11)).getAdapter().getCount() == 1);
		tabs.setCurrentTab(2);
		waitFor(() -> a.findViewById(R.id.map) != null);
		// The search for ll_zhanName starts at the map's parent view, so only the places row
		// beside the map is found.
		final android.view.ViewGroup places = (android.view.ViewGroup) ((View) a.findViewById(R.id.map).getParent()).findViewById(R.id.ll_zhanName);
		waitFor(() -> places.getChildCount() == 1);
		assertEquals("Kyoto", ((TextView) places.getChildAt(0)).getText().toString());
		tabs.setCurrentTab(0);

		entry.findViewById(R.id.image).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity is read once.
		Intent one = shadowOf(a).getNextStartedActivity();
		assertEquals(LogReadingDanjiActivity.class.getName(), one.getComponent().getClassName());
		assertEquals("201", one.getStringExtra("aid"));
	}

	/** The entry screen as the record's list opens it. */
	private LogReadingDanjiActivity openEntry() throws Exception {
		// Position 1 is the entry row's place in the record list seen in the first test.
		Intent intent = new Intent().putExtra("rid", "101").putExtra("f_uid", "8").putExtra("aid", "201")
				.putExtra("position", 1);
		final LogReadingDanjiActivity a = Robolectric.buildActivity(LogReadingDanjiActivity.class, intent).setup().get();
		waitFor(() -> "Day one".equals(tv(a.getWindow().getDecorView(), R.id.title).getText().toString()));
		// Returns only once the comment list has an adapter, so callers can click praise and send
		// without racing the load.
		waitFor(() -> a.findViewById(R.id.listview_pinlun) != null
				&& ((ListView) a.findViewById(R.id.listview_pinlun)).getAdapter() != null);
		return a;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anEntryShowsItsPlacesAndParticipantsAndTakesPraiseAndAComment() throws Exception {
		final LogReadingDanjiActivity a = openEntry();
		assertHeaderOnTop(a);
		assertEquals("We walked.", tv(a.getWindow().getDecorView(), R.id.content).getText().toString());
		assertEquals("(1)", tv(a.getWindow().getDecorView(), R.id.canjiarenshu).getText().toString());
		android.view.ViewGroup places = (android.view.ViewGroup) a.findViewById(R.id.ll_zhanName);
		assertEquals("Kyoto", tv(places.getChildAt(0), R.id.city).getText().toString());
		// The records control stays hidden for user 7, who is not the entry's author; the author
		// test sees it visible.
		assertEquals(View.GONE, a.findViewById(R.id.records).getVisibility());

		// The praise must be stored under entry 201 with the signed-in uid 7, and the screen must
		// then list that user first and show an admire count of "1".
		a.findViewById(R.id.iv_zan).performClick();
		waitFor(() -> !backend.store.where("praises", "nid", "201").isEmpty());
		assertEquals("7", backend.store.where("praises", "nid", "201").get(0).get("uid"));
		waitFor(() -> tv(a.getWindow().getDecorView(), R.id.zanPeople).getText().toString().startsWith("Ann"));
		waitFor(() -> "1".equals(tv(a.getWindow().getDecorView(), R.id.admire).getText().toString()));

		((android.widget.EditText) a.findViewById(R.id.send_content)).setText("Lovely walk & 好天气");
		// The ampersand and non-ASCII text must reach the discuss row unchanged, which exercises
		// how the comment is encoded in the request.
		a.findViewById(R.id.send).performClick();
		waitFor(() -> !backend.store.where("discuss", "conId", "201").isEmpty());
		assertEquals("Lovely walk & 好天气", backend.store.where("discuss", "conId", "201").get(0).get("message"));
		waitFor(() -> "1".equals(tv(a.getWindow().getDecorView(), R.id.discuss).getText().toString()));

		android.view.ViewGroup heads = (android.view.ViewGroup) a.findViewById(R.id.canjiarenhead);
		// The first participant head opens the participants screen, which is built from the
		// recorded intent and must list exactly user 7.
		heads.getChildAt(0).findViewById(R.id.aah).performClick();
		Intent who = shadowOf(a).getNextStartedActivity();
		assertEquals(PinyinSeeRecordParticipantsActivity.class.getName(), who.getComponent().getClassName());
		PinyinSeeRecordParticipantsActivity p = Robolectric.buildActivity(PinyinSeeRecordParticipantsActivity.class, who).setup().get();
		ListView people = (ListView) p.findViewById(R.id.country_lvcountry);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("7", ((com.norlemex.abcpinying.SortModel) people.getAdapter().getItem(0)).getId());
	}

	@Test
	public void theAuthorDeletesAnEntry() throws Exception {
		// With uid 8 the signed-in user is the entry's author, which shows the records control and
		// its delete menu.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "8").commit();
		final LogReadingDanjiActivity a = openEntry();
		assertEquals(View.VISIBLE, a.findViewById(R.id.records).getVisibility());
		// xiala opens a popup, its delete item opens a confirm dialog, and the positive button
		// deletes the entry and finishes the screen.
		a.findViewById(R.id.xiala).performClick();
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.delete).performClick();
		android.app.AlertDialog sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> a.isFinishing());
		// Both the entry and its picture must be gone from the store.
		assertEquals(null, backend.store.one("articles", "id", "201"));
		assertEquals(null, backend.store.one("imgs", "id", "301"));
	}
}
