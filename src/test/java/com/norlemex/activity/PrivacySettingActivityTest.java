/*
 * Robolectric tests for the privacy settings screen and the third-party account bindings list. The
 * signed-in user is set through the "user" preferences, and the settings screen loads that user's
 * row from the backend before it ticks its boxes; each click saves back to the same row.
 * Platform.setAccount sets a static platform account, which the @After method clears so one test's
 * account cannot affect another.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import stub.backend.Store;

/** Privacy settings and the third-party account bindings. */
public class PrivacySettingActivityTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static boolean checked(PrivacySettingActivity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static void signIn(String uid) {
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	@Test
	public void setsWhoSeesMySpaceAndTheClubNotices() throws Exception {
		// privacy "2" must show as the friends option and is_inform "0" as unticked notices.
		backend.store.insert("users", Store.row("id", "7", "email", "ann@mail.example", "privacy", "2",
				"is_inform", "0"));
		signIn("7");
		final PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class,
				new Intent(app(), PrivacySettingActivity.class)).setup().get();
		waitFor(() -> checked(privacy, R.id.checkBox_friends));
		assertFalse(checked(privacy, R.id.checkBox_all_friends));
		assertFalse(checked(privacy, R.id.CheckBox_onlymyself));
		assertFalse(checked(privacy, R.id.check_box_Message_notice));

		// Choosing "only myself" stores privacy "0" and unticks the friends option, so only one
		// visibility option is ticked at a time.
		privacy.findViewById(R.id.only_myself).performClick();
		waitFor(() -> checked(privacy, R.id.CheckBox_onlymyself));
		assertEquals("0", backend.store.one("users", "id", "7").get("privacy"));
		assertFalse(checked(privacy, R.id.checkBox_friends));

		// The notice box ticks at once, before the save is confirmed by the l_xb55 toast and
		// is_inform becomes "1".
		privacy.findViewById(R.id.club_Notice).performClick();
		assertTrue(checked(privacy, R.id.check_box_Message_notice));
		waitFor(() -> privacy.getString(R.string.l_xb55).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", backend.store.one("users", "id", "7").get("is_inform"));
	}

	@Test
	public void aSettingTheServerRefusesShowsTheError() throws Exception {
		// User 99 has no backend row, so loading the settings fails with l_net_error.
		signIn("99");
		final PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class,
				new Intent(app(), PrivacySettingActivity.class)).setup().get();
		waitFor(() -> privacy.getString(R.string.l_net_error).equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts makes the next wait require a new error rather than the one from
		// loading.
		ShadowToast.reset();
		privacy.findViewById(R.id.all_people).performClick();
		waitFor(() -> privacy.getString(R.string.l_net_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(checked(privacy, R.id.checkBox_all_friends));
	}

	@After
	public void signOutOfThePlatforms() {
		Platform.setAccount(null, null, null, null);
	}

	@Test
	public void bindsAPlatformOnlyWithAnAccountSignedIn() throws Exception {
		Platform.setAccount(null, null, null, null);
		Intent intent = new Intent(app(), MyOtherSpaceActivity.class);
		intent.putExtra("uid", "7");
		final MyOtherSpaceActivity space = Robolectric.buildActivity(MyOtherSpaceActivity.class, intent).setup()
				.get();
		final ListView list = (ListView) space.findViewById(R.id.my_other_space_listView);
		// The bindings list has four rows, and every one starts unbound (l_xb158).
		assertEquals(4, list.getCount());
		assertEquals(space.getString(R.string.l_xb158), state(list, 3));

		// no account: the sign-in fails and the row stays unbound
		list.performItemClick(null, 1, 1);
		// With no account set, signing in on row 1 fails with auth_error and the row stays
		// unbound.
		waitFor(() -> space.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(space.getString(R.string.l_xb158), state(list, 1));

		// Once an account is set, row 3 binds and shows l_xb159, while rows 0 and 1 stay unbound.
		Platform.setAccount("wx-1", "token-1", "Ann", "http://photo.service.example/ann.jpg");
		list.performItemClick(null, 3, 3);
		waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list view is found again after binding, as the screen may refill it.
		ListView now = (ListView) space.findViewById(R.id.my_other_space_listView);
		assertEquals(space.getString(R.string.l_xb159), state(now, 3));
		assertEquals(space.getString(R.string.l_xb158), state(now, 0));
		assertEquals(space.getString(R.string.l_xb158), state(now, 1));
	}

	/**
	 * Builds the row view at that position through the adapter and reads its binding label.
	 */
	private static String state(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.is_bangding)).getText()
				.toString();
	}
}
