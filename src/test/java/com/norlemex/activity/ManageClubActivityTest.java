/*
 * One Robolectric test of the club management list. With user 1 signed in, it seeds four clubs:
 * three created by user 1 and one created by user 2 that user 1 only joined. It then checks that
 * the list holds just the three created clubs and that clicking a row starts
 * ClubPermissionActivity with that club, all against the stub backend's store.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.User_Club;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The clubs to manage, as the sliding menu opens them. */
public class ManageClubActivityTest extends AppTestBase {

	@Test
	public void everyCreatedClubIsListedAndOpensItsPermissions() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		// Each triple is id, name and creator uid; createtime copies the id, so club 100 is the
		// oldest.
		for (String[] c : new String[][] { { "100", "Peak Walkers", "1" }, { "101", "Knights", "1" },
				{ "102", "Readers", "1" }, { "103", "Not Mine", "2" } }) {
			backend.store.insert("clubs", Store.row("id", c[0], "name", c[1], "uid", c[2], "createtime", c[0]));
			// Each creator becomes a member with role "2", so each club has one member.
			backend.store.insert("members", Store.row("cid", c[0], "uid", c[2], "role", "2", "time", c[0]));
		}
		// User 1 joins club 103 with role "1", which must not be enough to list it.
		backend.store.insert("members", Store.row("cid", "103", "uid", "1", "role", "1", "time", "200"));

		final ManageClubActivity a = Robolectric.buildActivity(ManageClubActivity.class,
				new Intent(app, ManageClubActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.manage_club_listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Position 2 holds club 100, the oldest, so the list runs newest first; its member count
		// "1" is the creator alone.
		assertEquals("Peak Walkers", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.manage_club_clubname)).getText().toString());
		assertEquals("1", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.manage_club_member_number)).getText().toString());

		// Clicks position 2 with id 2 and no row view, as the list's item click listener receives
		// it.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubPermissionActivity.class.getName(), next.getComponent().getClassName());
		// The club travels as a Serializable inside a bundle, both keyed "ClubPermissionActivity".
		User_Club club = (User_Club) next.getBundleExtra("ClubPermissionActivity").getSerializable("ClubPermissionActivity");
		assertEquals("Peak Walkers", club.getName());
	}
}
