/*
 * Robolectric tests of the message screens the sliding menu opens: invitations, notices and
 * in-site mail. The @Before step signs in user 7 through the "user" preferences and stores users 7
 * and 8. Each test adds its own rows to the stub backend's store, builds the screen, selects an
 * action bar tab where the screen has tabs, then finds a row by its text with
 * AfterLandingActivityTest's helpers and clicks a control in it. Outcomes are checked on the
 * store's rows, the latest toast and the next started intent.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.rowView;
import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static com.norlemex.activity.AfterLandingActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** The messages hub (invitations, notices, in-site mail) as the sliding menu opens it. */
public class MessagesHubTest extends AppTestBase {

	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bob", "head", ""));
	}

	/**
	 * Tab 1 is used for friend requests and tab 2 for club invitations; the extras give uid 7 and
	 * a message count of "1".
	 */
	private InvitationsActivity invitations(int tab) {
		Intent intent = new Intent(app, InvitationsActivity.class).putExtra("uid", "7").putExtra("messageNum", "1");
		InvitationsActivity screen = Robolectric.buildActivity(InvitationsActivity.class, intent).setup().get();
		ActionBar bar = screen.getActionBar();
		bar.selectTab(bar.getTabAt(tab));
		return screen;
	}

	@Test
	public void acceptingAFriendRequestMakesFriends() throws Exception {
		// A pending request (status "0") from user 8 to user 7; accepting must set status "2" and
		// add a friends row from 7 to 8.
		backend.store.insert("friend_requests", Store.row("uid", "8", "fid", "7", "content", "Hi Ann, add me", "status", "0", "is_show", "0", "time", "100"));

		final View page = invitations(1).findViewById(R.id.invitations_layout);
		waitFor(() -> texts(page).contains("Hi Ann, add me"));
		rowView(withText(page, "Hi Ann, add me"), R.id.Invite_friends_add).performClick();

		waitFor(() -> "2".equals(backend.store.one("friend_requests", "uid", "8").get("status")));
		waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("8", backend.store.where("friends", "uid", "7").get(0).get("fid"));
	}

	@Test
	public void joiningAClubFromItsInvitation() throws Exception {
		backend.store.insert("clubs", Store.row("id", "30", "name", "Hikers", "logo", "", "uid", "8", "is_apply", "0"));
		// An invitation from user 8 to b_uid 7 for club 30; accepting must make user 7 a member of
		// that club.
		backend.store.insert("club_invites", Store.row("cid", "30", "uid", "8", "b_uid", "7", "time", "100"));

		final View page = invitations(2).findViewById(R.id.invitations_layout);
		waitFor(() -> texts(page).contains("Hikers"));
		rowView(withText(page, "Hikers"), R.id.club_invite_img_add).performClick();

		waitFor(() -> backend.store.one("members", "uid", "7") != null);
		assertEquals("30", backend.store.one("members", "uid", "7").get("cid"));
	}

	@Test
	public void thePraiseNoticesOpenThePraisedTrend() throws Exception {
		// A praise notice with id 55, addressed to user 7, about a trend titled "My walk".
		backend.store.insert("notices", Store.row("id", "55", "to", "7", "kind", "praise", "is_show", "0", "uid", "8", "nickName", "Bob",
				"head", "", "type", "humor_trends", "name_title_content", "My walk", "cid", "0", "time", "100"));

		Intent intent = new Intent(app, NoticeActivity.class).putExtra("uid", "7").putExtra("messageNum", "1");
		NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
		ActionBar bar = screen.getActionBar();
		// The praise notices are on tab 2 of the notice screen.
		bar.selectTab(bar.getTabAt(2));
		final View page = screen.findViewById(R.id.notice_layout);
		waitFor(() -> texts(page).contains("My walk") && texts(page).contains("Bob"));

		withText(page, "My walk").performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LookAtTheDetailedClubActivity.class.getName(), next.getComponent().getClassName());
		// The notice's own id 55 is the value expected as the trendsId extra.
		assertEquals("55", next.getStringExtra("trendsId"));
	}

	@Test
	public void aClubNoticeMailIsListedAndDeleted() throws Exception {
		backend.store.insert("clubs", Store.row("id", "30", "name", "Hikers", "logo", "", "uid", "8"));
		// A club notice mail from user 8 to user 7 for club 30; its row shows the club name and a
		// shortened title.
		backend.store.insert("mails", Store.row("id", "40", "type", "clubNotice", "uid", "8", "fid", "7", "cid", "30", "title", "Walk on Sunday",
				"content", "Meet at nine", "is_anonymity", "0", "is_read", "0", "time", "100"));

		Intent intent = new Intent(app, AfterLandingZhanNeiXinActivity.class).putExtra("name", "Ann");
		AfterLandingZhanNeiXinActivity screen = Robolectric.buildActivity(AfterLandingZhanNeiXinActivity.class, intent).setup().get();
		final View page = screen.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("Hikers"));
		assertTrue(texts(page).toString().contains("Walk on Sund")); // titles are cut to 12 characters

		// after_landing_index switches the rows into delete mode, and the row's delete0 control
		// then removes both the row and the mail.
		screen.findViewById(R.id.after_landing_index).performClick();
		waitFor(() -> rowView(withText(page, "Hikers"), R.id.delete0).getVisibility() == View.VISIBLE);
		rowView(withText(page, "Hikers"), R.id.delete0).performClick();

		waitFor(() -> !texts(page).contains("Hikers"));
		assertTrue(backend.store.where("mails", "id", "40").isEmpty());
	}
}
