/*
 * Robolectric tests for the main screen after sign-in, each run against a local ChatServer over
 * the same backend store. signIn starts the server, writes its address and port into the "SP"
 * preferences, and signs in user 7 with friend 8. stopChat closes the app's chat socket and the
 * server after every test. open builds the screen with the extras a sign-in passes. Tests drive
 * the home list, the sliding menu by item position, the own space and the settings, and check text
 * on screen and rows in the store. mood seeds trend rows; the static view helpers texts, withText,
 * rowOf and rowView are shared with other test classes.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.ChatServer;
import stub.backend.Store;

/** The main screen after sign-in, its home page, its sliding menu and signing out. */
public class AfterLandingActivityTest extends AppTestBase {

	private ChatServer chat;
	private Context app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 is passed, and the port actually used is read back through chat.port() and stored
		// for the app to connect to.
		chat = ChatServer.start(backend.store, 0);
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("ipstr", "127.0.0.1")
				.putString("port", String.valueOf(chat.port())).commit();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		// is_login starts at "1" so the sign-out test can see it turned to "0".
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", "", "is_login", "1"));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bob", "head", ""));
		backend.store.insert("friends", Store.row("uid", "7", "fid", "8"));
	}

	@After
	public void stopChat() {
		// The app-side socket is stopped as well as the server, since Send_Geshi_Tool's stopSocket
		// is static and not tied to this test's activity.
		Send_Geshi_Tool.stopSocket();
		chat.stop();
	}

	/** The main screen as LoginActivity opens it after a sign-in. */
	private AfterLandingActivity open() {
		// All four flags are set to true, the extras the screen gets when it is opened from a
		// sign-in.
		Intent intent = new Intent(app, AfterLandingActivity.class).putExtra("isStartSocket", true).putExtra("isStartTwoClose", true)
				.putExtra("is_recommend_event", true).putExtra("version_gengxin", true);
		return Robolectric.buildActivity(AfterLandingActivity.class, intent).setup().get();
	}

	@Test
	public void theHomePageShowsTheFriendsTrendsAndTheMenuTheUnreadCounts() throws Exception {
		mood("8", "Hello from Bob");
		// One unseen praise notice for 7 is what makes menu item 8 show the count "1".
		backend.store.insert("notices", Store.row("to", "7", "kind", "praise", "is_show", "0", "uid", "8", "time", "100"));

		final AfterLandingActivity screen = open();
		final View home = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(home).contains("Hello from Bob"));
		final ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		// The menu row at position 8 is built fresh from the adapter, so the check does not depend
		// on it being laid out on screen.
		waitFor(() -> texts(menu).contains("Ann") && texts(menu.getAdapter().getView(8, null, menu)).contains("1"));
		// The test goes on only after the screen has written a seen row for user 7.
		waitFor(() -> !backend.store.where("seen", "uid", "7").isEmpty());

		// praise Bob's mood from the home page
		final View row = withText(home, "Hello from Bob");
		rowView(row, R.id.is_praise).performClick();
		waitFor(() -> backend.store.where("praises", "uid", "7").size() == 1);
		// The praise must both be stored, with nuid "8" for the trend's author, and raise the
		// row's admire count to "1".
		waitFor(() -> "1".equals(((TextView) rowView(row, R.id.admire)).getText().toString()));
		assertEquals("8", backend.store.where("praises", "uid", "7").get(0).get("nuid"));
	}

	@Test
	public void collectInTheMenuOpensTheOwnSpaceOnTheCollectedTrends() throws Exception {
		mood("7", "My own mood");
		String bobs = mood("8", "Hello from Bob");
		// Ann's collect row points at Bob's trend through its trendsId; menu position 17 must then
		// show only collected trends, so her own mood disappears.
		backend.store.insert("collects", Store.row("uid", "7", "cid", "0", "nid", bobs, "nuid", "8", "type", "humor_trends", "time", "100"));

		final AfterLandingActivity screen = open();
		final View home = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(home).contains("Hello from Bob"));
		ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		menu.performItemClick(null, 17, 17);

		waitFor(() -> texts(home).contains("Hello from Bob") && !texts(home).contains("My own mood"));
	}

	@Test
	public void theAuthorDeletesATrendFromTheHomePage() throws Exception {
		String mine = mood("7", "My own mood");
		mood("8", "Hello from Bob");

		final AfterLandingActivity screen = open();
		final View home = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(home).contains("My own mood"));

		// Deleting takes three steps: the row's drop-down opens a popup, its delete item opens a
		// confirm dialog, and only the positive button removes the trend.
		rowView(withText(home, "My own mood"), R.id.drop_down).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_hands).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> !texts(home).contains("My own mood"));
		assertTrue(backend.store.where("trends", "trendsId", mine).isEmpty());
		assertTrue(texts(home).contains("Hello from Bob"));
	}

	@Test
	public void signingOutLeavesForTheEntryScreen() throws Exception {
		final AfterLandingActivity screen = open();
		ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		// Menu position 18 signs out: the user row gets is_login "0", the uid is removed from
		// preferences, and the entry screen opens.
		menu.performItemClick(null, 18, 18);

		waitFor(() -> screen.isFinishing());
		assertEquals("0", backend.store.one("users", "id", "7").get("is_login"));
		assertNull(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", null));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BeforeLandingPageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anExpertSeesTheBadgeAndOpensTheEvaluationsFromTheOwnSpace() throws Exception {
		// The row map returned by store.one is edited directly to mark Ann as an expert before the
		// screen loads her.
		backend.store.one("users", "id", "7").put("is_expert", "1");
		mood("7", "My own mood");
		final AfterLandingActivity screen = open();
		final ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		waitFor(() -> texts(menu).contains("Ann"));
		assertBadgeShows(menu.getChildAt(0).findViewById(R.id.iv_touxiang_daren_youhua));

		menu.getChildAt(0).findViewById(R.id.head).performClick();
		Intent own = Started.next(screen, SeeOwnSpaceActivity.class);
		SeeOwnSpaceActivity space = Robolectric.buildActivity(SeeOwnSpaceActivity.class, own).setup().get();
		final View page = space.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("My own mood"));
		assertBadgeShows(page.findViewById(R.id.iv_touxiang_daren_zhuye));
		View evaluations = page.findViewById(R.id.lijiepingjia);
		assertTrue(texts(evaluations).contains(space.getString(R.string.consulting_evaluation)));
		evaluations.performClick();
		assertEquals("7", Started.next(space, ConsultingEvaluationActivity.class).getStringExtra("uid"));
	}

	private static void assertBadgeShows(View badge) {
		assertTrue(badge.isShown());
		assertNotNull(((ImageView) badge).getDrawable());
	}

	@Test
	public void aNewPasswordFromTheSettingsSignsOutAndClosesTheMainScreen() throws Exception {
		final AfterLandingActivity screen = open();
		final ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		waitFor(() -> texts(menu).contains("Ann"));
		// The settings list is shown only after the looper runs what the settings button posted;
		// position 1 there opens the password change.
		menu.getChildAt(0).findViewById(R.id.after_landing_btn_setting).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView settings = (ListView) screen.findViewById(R.id.after_landing_rightsliding_click_setting_fragment);
		settings.performItemClick(null, 1, 1);
		Intent reset = shadowOf(screen).getNextStartedActivity();
		assertEquals(ToResetYourPasswordActivity.class.getName(), reset.getComponent().getClassName());

		ToResetYourPasswordActivity change = Robolectric.buildActivity(ToResetYourPasswordActivity.class, reset).setup().get();
		((TextView) change.findViewById(R.id.old_login_edit_username)).setText("pw");
		((TextView) change.findViewById(R.id.new_login_edit_username)).setText("pw2");
		((TextView) change.findViewById(R.id.ok_login_edit_username)).setText("pw2");
		change.findViewById(R.id.uppic_settings).performClick();

		// A password change must close the main screen, store "pw2" and remove the uid, the same
		// end state as a sign-out.
		waitFor(() -> screen.isFinishing());
		assertEquals("pw2", backend.store.one("users", "id", "7").get("pass"));
		assertNull(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", null));
	}

	@Test
	public void aChatMessageFromAFriendRaisesTheChatCountInTheMenu() throws Exception {
		// new_message_num is static and survives between tests, so it is reset first so that the
		// expected "1" comes from this message only.
		Send_Geshi_Tool.new_message_num = 0;
		final AfterLandingActivity screen = open();
		final ListView menu = (ListView) screen.findViewById(R.id.after_landing_left_listView);
		waitFor(() -> texts(menu).contains("Ann"));

		// what the chat socket hands to the screen when Bob writes to Ann
		Message m = screen.mhandler.obtainMessage();
		// The JSON string is what the chat socket hands to the screen's handler for a "Talk"
		// message from user 8.
		m.obj = "{\"SIGN\":\"Talk\",\"id\":\"8\",\"name\":\"Bob\",\"msg\":\"hi\",\"time\":\"10:00\"}";
		screen.mhandler.sendMessage(m);

		// Menu row 10 carries the chat count and must show "1" once the message is handled.
		waitFor(() -> texts(menu.getAdapter().getView(10, null, menu)).contains("1"));
	}

	/** A mood trend as TrendApi stores one; returns its trendsId. */
	private String mood(String uid, String text) {
		// Inserts a public (p_status 1), original humor_trends row with all counters at "0";
		// "name" is stored as null.
		Map<String, Object> t = backend.store.insert("trends", Store.row("type", "humor_trends", "trends_type", "yuanchuang", "uid", uid,
				"contents", text, "trends_img", "", "imgIdStr", "", "address", "", "map_x", "", "map_y", "", "time", "100", "addtime", "100",
				"cid", "0", "name", null, "admire", "0", "discuss", "0", "collect", "0", "share", "0", "is_praise", "0", "p_status", "1", "tid", "0"));
		// The store assigns id on insert, and the row also carries it as trendsId and trends_id.
		t.put("trendsId", t.get("id"));
		t.put("trends_id", t.get("id"));
		return String.valueOf(t.get("id"));
	}

	/** The list row (a child of the list) that holds the view. */
	static View rowOf(View v) {
		// Climbs parents until the direct parent is a ListView, so v must sit inside a list; the
		// returned view is the row itself.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static View rowView(View inRow, int id) {
		return rowOf(inRow).findViewById(id);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly; unlike
	 * texts it does not check visibility.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Only a TextView whose own visibility is VISIBLE is collected; children of a hidden group
		// are still walked, and each contributes only if itself VISIBLE.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
