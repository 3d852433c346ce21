/*
 * Robolectric tests of the trend detail screen, reached the way a user reaches it: the
 * AfterLandingActivity home page is built, the row holding the trend's text is found with
 * AfterLandingActivityTest's helpers, and its discuss control starts the detail activity. The seed
 * signs in user 7, makes user 8 a friend, and stores a trend by user 8 with one praise and one
 * comment by user 9. It keeps the trend's id and that comment's id in fields for the asserts that
 * follow. Tests then click praise, send, reply, delete and menu views and check both the shown
 * texts and the stub store's rows.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

/** One trend in full, opened from the home page: who praised it, its comments, replies and deleting. */
public class LookAtTheDetailedzhuyeActivityTest extends AppTestBase {

	/**
	 * Id of the seeded trend as a string; comments point at it through conId and praises through
	 * nid.
	 */
	private String trend;
	/**
	 * Id of user 9's comment; a reply to it must carry this value as first_discussId.
	 */
	private String cysComment;

	@Before
	public void seed() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bob", "head", ""));
		backend.store.insert("users", Store.row("id", "9", "email", "cy@x.example", "pass", "pw", "name", "Cy", "head", ""));
		// User 8 is made a friend of user 7, whose home page must list user 8's trend.
		backend.store.insert("friends", Store.row("uid", "7", "fid", "8"));
		// insert returns the stored row with its new id; that id is copied into trendsId because
		// the tests later look trends up by that field.
		Map<String, Object> t = backend.store.insert("trends", Store.row("type", "humor_trends", "trends_type", "yuanchuang", "uid", "8",
				"contents", "Hello from Bob", "trends_img", "", "imgIdStr", "", "address", "", "map_x", "", "map_y", "", "time", "100",
				"addtime", "100", "cid", "0", "name", null, "admire", "1", "discuss", "1", "collect", "0", "share", "0", "is_praise", "0",
				"p_status", "1", "tid", "0"));
		t.put("trendsId", t.get("id"));
		trend = String.valueOf(t.get("id"));
		// A praise by user 9 on the trend, so the praiser line must already name that user when
		// the screen opens.
		backend.store.insert("praises", Store.row("uid", "9", "nid", trend, "nuid", "8", "type", "humor_trends", "time", "100"));
		// All of spid, first_discussId, rid and re_uid are "0", which makes this a top-level
		// comment rather than a reply.
		cysComment = String.valueOf(backend.store.insert("discuss", Store.row("uid", "9", "buid", "8", "conId", trend, "type", "humor_trends",
				"message", "Nice one", "post_time", "100", "spid", "0", "first_discussId", "0", "rid", "0", "re_uid", "0")).get("id"));
	}

	/** Ann's home page, then the comments of the mood with this text. */
	private LookAtTheDetailedzhuyeActivity openFromTheHomePage(final String text) throws Exception {
		// Built with no extras; the home page takes the signed-in uid from the preferences.
		AfterLandingActivity main = Robolectric.buildActivity(AfterLandingActivity.class).setup().get();
		final View home = main.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(home).contains(text));
		// rowView looks inside the row that holds the text for its ll_discuss view.
		rowView(withText(home, text), R.id.ll_discuss).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LookAtTheDetailedzhuyeActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LookAtTheDetailedzhuyeActivity.class, next).setup().get();
	}

	@Test
	public void theTrendShowsWhoPraisedItAndTakesAPraiseAndAComment() throws Exception {
		final LookAtTheDetailedzhuyeActivity screen = openFromTheHomePage("Hello from Bob");
		final View root = screen.findViewById(android.R.id.content);
		waitFor(() -> texts(root).contains("Nice one"));
		waitFor(() -> ((TextView) screen.findViewById(R.id.zanPeople)).getText().toString().contains("Cy"));

		// One click must store exactly one praise by user 7 and add that user to the praiser line.
		screen.findViewById(R.id.is_praise).performClick();
		waitFor(() -> backend.store.where("praises", "uid", "7").size() == 1);
		waitFor(() -> ((TextView) screen.findViewById(R.id.zanPeople)).getText().toString().contains("Ann"));

		// an empty comment is not sent
		screen.findViewById(R.id.send).performClick();
		((EditText) screen.findViewById(R.id.send_content)).setText("Great walk, Bob");
		screen.findViewById(R.id.send).performClick();
		waitFor(() -> backend.store.where("discuss", "uid", "7").size() == 1);
		waitFor(() -> comments(screen).contains("Great walk, Bob"));
		List<Map<String, Object>> mine = backend.store.where("discuss", "uid", "7");
		assertEquals(1, mine.size());
		// The new comment must point at the trend, name its owner 8 as buid and keep the trend's
		// type.
		assertEquals(trend, mine.get(0).get("conId"));
		assertEquals("8", mine.get(0).get("buid"));
		assertEquals("humor_trends", mine.get(0).get("type"));
	}

	@Test
	public void aCommentIsAnsweredAndTheOwnCommentDeleted() throws Exception {
		// User 7's own comment, posted later than user 9's, to be deleted further down.
		String annsComment = String.valueOf(backend.store.insert("discuss", Store.row("uid", "7", "buid", "8", "conId", trend, "type", "humor_trends",
				"message", "Me too", "post_time", "200", "spid", "0", "first_discussId", "0", "rid", "0", "re_uid", "0")).get("id"));
		final LookAtTheDetailedzhuyeActivity screen = openFromTheHomePage("Hello from Bob");
		final View root = screen.findViewById(android.R.id.content);
		waitFor(() -> texts(root).contains("Nice one") && texts(root).contains("Me too"));

		// set opens a popup whose huifu item turns the box into a reply, with a hint of l_xb161
		// followed by the commenter's name and a colon.
		rowView(withText(root, "Nice one"), R.id.set).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.huifu).performClick();
		EditText box = (EditText) screen.findViewById(R.id.send_content);
		assertEquals(screen.getString(R.string.l_xb161) + "Cy:", box.getHint().toString());
		box.setText("Thanks Cy");
		screen.findViewById(R.id.send).performClick();
		waitFor(() -> comments(screen).contains("Thanks Cy"));
		// The reply is linked to user 9's comment through first_discussId and to user 9 through
		// re_uid.
		Map<String, Object> reply = backend.store.one("discuss", "message", "Thanks Cy");
		assertEquals(cysComment, reply.get("first_discussId"));
		assertEquals("9", reply.get("re_uid"));

		rowView(withText(root, "Me too"), R.id.set).performClick();
		// shanchu deletes the signed-in user's own comment; user 9's comment has to stay listed.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shanchu).performClick();
		waitFor(() -> !comments(screen).contains("Me too"));
		assertTrue(backend.store.where("discuss", "id", annsComment).isEmpty());
		assertTrue(comments(screen).contains("Nice one"));
	}

	@Test
	public void theOwnMoodBelowAnotherIsDeletedFromItsPage() throws Exception {
		// User 7's own trend with time 50, older than the seeded trend's 100.
		Map<String, Object> t = backend.store.insert("trends", Store.row("type", "humor_trends", "trends_type", "yuanchuang", "uid", "7",
				"contents", "Ann's older mood", "trends_img", "", "imgIdStr", "", "address", "", "map_x", "", "map_y", "", "time", "50",
				"addtime", "50", "cid", "0", "name", null, "admire", "0", "discuss", "0", "collect", "0", "share", "0", "is_praise", "0",
				"p_status", "1", "tid", "0"));
		t.put("trendsId", t.get("id"));
		final String mine = String.valueOf(t.get("id"));
		final LookAtTheDetailedzhuyeActivity screen = openFromTheHomePage("Ann's older mood");
		waitFor(() -> texts(screen.findViewById(android.R.id.content)).contains("Ann's older mood"));
		// No popup exists yet, so the next getLatestPopupWindow can only be the menu opened by
		// drop_down.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		screen.findViewById(R.id.drop_down).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_hands).performClick();
		// delete_hands asks for confirmation; the positive button deletes the trend and finishes
		// the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> screen.isFinishing());
		assertTrue(backend.store.where("trends", "trendsId", mine).isEmpty());
		// Only user 7's trend is deleted; the seeded trend stays in the store.
		assertEquals(1, backend.store.where("trends", "trendsId", trend).size());
	}

	/** The texts of all rows of the comment list, also those scrolled out of sight. */
	private static List<String> comments(LookAtTheDetailedzhuyeActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview_pinlun);
		List<String> out = new ArrayList<String>();
		// getView with a null convertView builds every row afresh, off-screen ones included; with
		// no adapter the list comes back empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void aNoticeOpensTheTrendByItsId() throws Exception {
		// Opens the club detail screen straight from a trend id and cid "0", without going through
		// the home page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookAtTheDetailedClubActivity.class).putExtra("trendsId", trend)
				.putExtra("cid", "0");
		LookAtTheDetailedClubActivity screen = Robolectric.buildActivity(LookAtTheDetailedClubActivity.class, intent).setup().get();
		final View root = screen.findViewById(android.R.id.content);
		waitFor(() -> texts(root).contains("Hello from Bob") && texts(root).contains("Nice one"));
	}
}
