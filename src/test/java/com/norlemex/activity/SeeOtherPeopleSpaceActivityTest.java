/*
 * Tests another user's page and the user's own space against the stub backend, signed in as user 7
 * with user 8 as the other person. Trends are seeded through mood(). The pages are read through
 * the text and row helpers imported from AfterLandingActivityTest, which locate a row by one of
 * its texts and then a view inside it. The tests cover praising and collecting, the question and
 * collection tabs of both spaces, the club list, reporting with a reason, a friends-only space
 * turning strangers away and deleting an own trend. They also run phone-size checks on the two
 * rows of tabs.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.rowView;
import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static com.norlemex.activity.AfterLandingActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Store;

/** Another user's home page and the own space: praise, collect, report and delete trends. */
public class SeeOtherPeopleSpaceActivityTest extends AppTestBase {

	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bob", "head", "", "motto", "Walk on"));
	}

	/** Bob's page as a trend row opens it (nickName or head of a trend by Bob). */
	private SeeOtherPeopleSpaceActivity bobsPage() {
		// friend_id 8 is the only extra, so the page shows user 8 while user 7 stays signed in.
		Intent intent = new Intent(app, SeeOtherPeopleSpaceActivity.class).putExtra("friend_id", "8");
		return Robolectric.buildActivity(SeeOtherPeopleSpaceActivity.class, intent).setup().get();
	}

	@Test
	public void anotherUsersPageShowsTheirTrendsAndTakesPraiseAndCollect() throws Exception {
		final String trend = mood("8", "Hello from Bob");
		mood("7", "Ann's own mood");

		final SeeOtherPeopleSpaceActivity screen = bobsPage();
		final View page = screen.findViewById(R.id.after_landing_layout);
		// Only user 8's trend shows, together with the motto; user 7's own mood must not appear on
		// the other page.
		waitFor(() -> texts(page).contains("Hello from Bob"));
		assertEquals("Bob", ((TextView) screen.findViewById(R.id.zhuyetitlename)).getText().toString());
		assertTrue(texts(page).contains("Walk on"));
		assertTrue(!texts(page).contains("Ann's own mood"));

		// Praise and collect each write a row keyed by the trend id; the collect row takes the
		// signed-in uid 7, and the row's collect counter then reads 1.
		rowView(withText(page, "Hello from Bob"), R.id.is_praise).performClick();
		waitFor(() -> backend.store.where("praises", "nid", trend).size() == 1);
		rowView(withText(page, "Hello from Bob"), R.id.is_collected).performClick();
		waitFor(() -> backend.store.where("collects", "nid", trend).size() == 1);
		assertEquals("7", backend.store.where("collects", "nid", trend).get(0).get("uid"));
		waitFor(() -> "1".equals(((TextView) rowView(withText(page, "Hello from Bob"), R.id.collect)).getText().toString()));
	}

	@Test
	public void eachSpaceListsTheQuestionsAndCollectionsOfItsOwner() throws Exception {
		String anns = mood("7", "Ann's own mood");
		String bobs = mood("8", "Hello from Bob");
		// Each user collected the other's trend, so each space's collection tab shows the other's
		// mood; question 40 belongs to user 8 and question 41 to user 7.
		backend.store.insert("collects", Store.row("uid", "8", "cid", "0", "nid", anns, "nuid", "7", "type", "humor_trends", "time", "100"));
		backend.store.insert("collects", Store.row("uid", "7", "cid", "0", "nid", bobs, "nuid", "8", "type", "humor_trends", "time", "100"));
		backend.store.insert("lamps", Store.row("id", "40", "uid", "8", "cid", "0", "tid", "0", "content", "Where does Bob climb?",
				"image", "", "address", "", "addtime", "100"));
		backend.store.insert("lamps", Store.row("id", "41", "uid", "7", "cid", "0", "tid", "0", "content", "Where does Ann swim?",
				"image", "", "address", "", "addtime", "100"));
		// Two answers on question 40 give it a discuss count of 2, while question 41 has none and
		// shows 0.
		for (String answer : new String[] { "On the crag", "In the hall" }) {
			backend.store.insert("discuss", Store.row("uid", "7", "buid", "8", "conId", "40", "type", "lamp", "message", answer));
		}

		final View bobsSpace = bobsPage().findViewById(R.id.after_landing_layout);
		// User 8's page lists question 40 with 2 answers and user 7's collected mood; user 7's own
		// space mirrors this with question 41, 0 answers and user 8's trend.
		assertListsOf(bobsSpace, "Hello from Bob", "Where does Bob climb?", "Where does Ann swim?", "2", "Ann's own mood");
		Intent intent = new Intent(app, SeeOwnSpaceActivity.class).putExtra("uid", "7");
		final View own = Robolectric.buildActivity(SeeOwnSpaceActivity.class, intent).setup().get().findViewById(R.id.after_landing_layout);
		assertListsOf(own, "Ann's own mood", "Where does Ann swim?", "Where does Bob climb?", "0", "Hello from Bob");
	}

	/**
	 * Once the space page shows its own trend, 问题 lists the question with its number of answers and not the other
	 * question; 收藏 lists the collected trend in place of the own one.
	 */
	private void assertListsOf(final View page, final String own, final String question, String otherQuestion, String answers,
			final String collected) throws Exception {
		// Waits for the home tab's own trend before switching tabs, so the later absence checks
		// test the tab switch rather than a page still loading.
		waitFor(() -> texts(page).contains(own));
		page.findViewById(R.id.ll_question).performClick();
		waitFor(() -> texts(page).contains(question));
		assertTrue(!texts(page).contains(otherQuestion));
		assertEquals(answers, ((TextView) rowView(withText(page, question), R.id.discuss)).getText().toString());
		page.findViewById(R.id.ll_collect).performClick();
		waitFor(() -> texts(page).contains(collected));
		// The collection tab replaces the trend list, so the owner's own trend is no longer among
		// the texts.
		assertTrue(!texts(page).contains(own));
	}

	/**
	 * The phone qualifiers give a 360 by 640 dp screen at xhdpi, density 2, so the 48 dp tab check
	 * needs heights of at least 96 pixels.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theClubsOfTheUserOpenFromTheirPage() throws Exception {
		backend.store.insert("clubs", Store.row("id", "30", "name", "Hikers", "logo", "", "uid", "8", "tid", "0", "info", "", "is_apply", "0"));
		backend.store.insert("members", Store.row("cid", "30", "uid", "8", "role", "2", "time", "100"));

		SeeOtherPeopleSpaceActivity screen = bobsPage();
		final View page = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("Walk on"));
		assertTabsReadAtTappableSize(page);
		// The club tab does not list clubs in place; it starts ClubFriendsActivity, which is then
		// built from that intent and lists the club user 8 belongs to.
		page.findViewById(R.id.ll_club).performClick();
		Intent clubs = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClubFriendsActivity.class.getName(), clubs.getComponent().getClassName());

		ClubFriendsActivity list = Robolectric.buildActivity(ClubFriendsActivity.class, clubs).setup().get();
		final View listPage = list.findViewById(R.id.club_overview_layout);
		waitFor(() -> texts(listPage).contains("Hikers"));
	}

	@Test
	public void aTrendIsReportedWithAReason() throws Exception {
		mood("8", "Hello from Bob");
		final String trend = mood("8", "Bob again");
		backend.store.insert("types", Store.row("id", "61", "name", "Spam", "type", "jubao"));
		backend.store.insert("types", Store.row("id", "62", "name", "Rude", "type", "jubao"));

		SeeOtherPeopleSpaceActivity screen = bobsPage();
		final View page = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("Hello from Bob"));
		ListView list = (ListView) page.findViewById(R.id.my_xListView1);
		// Selecting the last position moves the list to its end so the second trend's row shows.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> texts(page).contains("Bob again"));
		// No popup exists before the row's drop-down is pressed, so the popup used next is the one
		// it opens.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		rowView(withText(page, "Bob again"), R.id.drop_down).performClick();
		// On another user's trend the popup's delete_hands entry starts InformActivity instead of
		// deleting.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_hands).performClick();
		Intent report = shadowOf(screen).getNextStartedActivity();
		assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());

		final InformActivity inform = Robolectric.buildActivity(InformActivity.class, report).setup().get();
		final GridView reasons = (GridView) inform.findViewById(R.id.chose_inform_type);
		// The reasons grid holds one child per seeded jubao type; submitting with none checked
		// shows l_xb76.
		waitFor(() -> reasons.getChildCount() == 2);
		inform.findViewById(R.id.tijiao).performClick();
		assertEquals(inform.getString(R.string.l_xb76), ShadowToast.getTextOfLatestToast());

		// Checking the second box picks type 62; the typed text goes into reasons, and the report
		// names the owner 8, the trend and its table.
		reasons.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		((EditText) inform.findViewById(R.id.inform_bucong_neirong)).setText("Not nice");
		inform.findViewById(R.id.tijiao).performClick();
		waitFor(() -> inform.isFinishing());
		Map<String, Object> r = backend.store.all("reports").get(0);
		assertEquals("8", r.get("b_uid"));
		assertEquals(trend, r.get("tid"));
		assertEquals("humor_trends", r.get("table"));
		assertEquals("62", r.get("jb_typeid"));
		assertEquals("Not nice", r.get("reasons"));
	}

	@Test
	public void aSpaceKeptForFriendsSendsStrangersBack() throws Exception {
		// privacy 2, with no friends row between users 7 and 8, makes the page close itself with
		// the wx_txt_59 toast.
		backend.store.one("users", "id", "8").put("privacy", "2");
		mood("8", "Hello from Bob");

		SeeOtherPeopleSpaceActivity screen = bobsPage();
		waitFor(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.wx_txt_59), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theOwnSpaceShowsOwnTrendsAndDeletesOne() throws Exception {
		final String mine = mood("7", "Ann's own mood");
		mood("8", "Hello from Bob");
		// User 7 befriends user 8, yet the own space still shows only user 7's trends.
		backend.store.insert("friends", Store.row("uid", "7", "fid", "8"));

		Intent intent = new Intent(app, SeeOwnSpaceActivity.class).putExtra("uid", "7");
		SeeOwnSpaceActivity screen = Robolectric.buildActivity(SeeOwnSpaceActivity.class, intent).setup().get();
		final View page = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("Ann's own mood"));
		assertTrue(!texts(page).contains("Hello from Bob"));
		assertTabsReadAtTappableSize(page);

		rowView(withText(page, "Ann's own mood"), R.id.drop_down).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_hands).performClick();
		// On an own trend the same popup entry asks first; only the dialog's positive button
		// removes the trend row, which the check looks up by trendsId.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !texts(page).contains("Ann's own mood"));
		assertTrue(backend.store.where("trends", "trendsId", mine).isEmpty());
	}

	/**
	 * On a phone each tab of a space page shows its word at a tappable size, and so does each arrow between the two
	 * rows of tabs; leaves the second row shown.
	 */
	private static void assertTabsReadAtTappableSize(View page) {
		// Each row lists tab id and label pairs, so the inner loop steps by two; each of the two
		// rows holds four tabs.
		int[][] rows = { { R.id.ll_homepage, R.string.wx2_26, R.id.ll_picture, R.string.wx_xiangce, R.id.ll_record, R.string.record,
				R.id.ll_question, R.string.question }, { R.id.ll_collect, R.string.Collect, R.id.ll_club, R.string.club,
				R.id.ll_activity, R.string.activity, R.id.ll_friends, R.string.Friend } };
		int[] rowIds = { R.id.one, R.id.two };
		int[] arrows = { R.id.right, R.id.left };
		// 48 dp converted to pixels and rounded; at density 2 this is 96.
		int tappable = Math.round(48 * page.getResources().getDisplayMetrics().density);
		for (int r = 0; r < 2; r++) {
			View row = page.findViewById(rowIds[r]);
			for (int i = 0; i < rows[r].length; i += 2) {
				View tab = row.findViewById(rows[r][i]);
				assertTrue(texts(tab).contains(page.getResources().getString(rows[r][i + 1])));
				assertTrue(tab.getHeight() >= tappable);
				assertReachable(tab);
			}
			View arrow = row.findViewById(arrows[r]);
			assertTrue(arrow.getHeight() >= tappable && arrow.getWidth() >= tappable);
			assertReachable(arrow);
			// Only the first row's arrow is clicked and the main looper idled, so the second row
			// is shown before its tabs are measured; the page is left on that row.
			if (r == 0) {
				arrow.performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** A mood trend as TrendApi stores one; returns its trendsId. */
	private String mood(String uid, String text) {
		Map<String, Object> t = backend.store.insert("trends", Store.row("type", "humor_trends", "trends_type", "yuanchuang", "uid", uid,
				"contents", text, "trends_img", "", "imgIdStr", "", "address", "", "map_x", "", "map_y", "", "time", "100", "addtime", "100",
				"cid", "0", "name", null, "admire", "0", "discuss", "0", "collect", "0", "share", "0", "is_praise", "0", "p_status", "1", "tid", "0"));
		// The map that insert returned gets its generated id copied under trendsId and trends_id,
		// and the delete test queries trendsId; the id is returned as a string so it compares with
		// the string fields the tests match on.
		t.put("trendsId", t.get("id"));
		t.put("trends_id", t.get("id"));
		return String.valueOf(t.get("id"));
	}
}
