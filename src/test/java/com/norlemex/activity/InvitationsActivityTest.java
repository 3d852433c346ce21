/*
 * Tests the invitations screen that the sliding menu opens. The setup holds one club invitation
 * and one friend request for user 1, and the test resets Constants.messagenum to 0 before opening
 * the screen with uid and messageNum extras. It checks the action bar's three tabs and title,
 * waits until the shared counter reads 2, and checks that the first tab's fragment is present
 * under its tag. Selecting the third tab puts AfterLandingAddFriendsMsgItemFragment1 into
 * invitations_layout.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;

import com.norlemex.AppTestBase;
import com.norlemex.fragment.AfterLandingAddFriendsMsgItemFragment1;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The invitations screen that the sliding menu opens. */
public class InvitationsActivityTest extends AppTestBase {

	@Test
	public void theInvitationsScreenCountsTheOpenInvitationsAndSwitchesItsTabs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		// is_show 0 on the invitation and status 0 on the request make these the two open items
		// the counter should reach.
		backend.store.insert("club_invites", Store.row("cid", "9", "uid", "2", "b_uid", "1", "time", "100", "is_show", "0"));
		backend.store.insert("friend_requests", Store.row("uid", "2", "fid", "1", "content", "hi", "status", "0", "time", "100"));
		// The counter is static and shared across screens, so it is reset before the screen
		// starts.
		Constants.messagenum = "0";

		// as the sliding menu opens it
		Intent intent = new Intent(app, InvitationsActivity.class).putExtra("uid", "1").putExtra("messageNum", Constants.messagenum);
		final InvitationsActivity screen = Robolectric.buildActivity(InvitationsActivity.class, intent).setup().get();
		ActionBar bar = screen.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals(screen.getString(R.string.m_invitation), bar.getTitle().toString());
		// The count is updated asynchronously. Two open items, one invitation and one request,
		// bring it to 2.
		waitFor(() -> "2".equals(Constants.messagenum));
		assertNotNull(screen.getFragmentManager().findFragmentByTag("AfterLandingMessageItem00()"));

		bar.selectTab(bar.getTabAt(2));
		// Tab selection commits a fragment transaction. Running it now lets findFragmentById see
		// the new fragment.
		screen.getFragmentManager().executePendingTransactions();
		assertEquals(AfterLandingAddFriendsMsgItemFragment1.class,
				screen.getFragmentManager().findFragmentById(R.id.invitations_layout).getClass());
	}
}
