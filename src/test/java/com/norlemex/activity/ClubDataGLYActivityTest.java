/*
 * Drives the club management screens under Robolectric against a stubbed backend. Its in-memory
 * store is seeded before each test and read back afterwards to check what the screens wrote. Each
 * test builds an activity from an Intent, waits on a condition until the asynchronous load has
 * filled the views, then clicks and follows the next started activity or the result the activity
 * set. State shared across a test is the store rows from seed and the "uid" entry of the "user"
 * preferences, which decides whose view the screens render; a test may overwrite that uid before
 * building its activity.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.backend.Backend;
import stub.backend.Store;

/** Club members, roles, permissions, transfer object, club data edit. */
public class ClubDataGLYActivityTest extends AppTestBase {

	/**
	 * Application context, used both to build the Intents and to write the preferences the screens
	 * read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// User 1 (Mia) owns club 10 with role "2" and user 2 (Ann) is a member with role "1". User
		// 3 (Bob) is no member, but he and Ann are both friends of user 1, which fills the pick
		// screens. limitnum "0" and room_limit "1" are the starting values that later tests
		// change.
		backend.store.insert("users", Store.row("id", "1", "name", "Mia"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann"));
		backend.store.insert("users", Store.row("id", "3", "name", "Bob"));
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "uid", "1", "info", "We fly kites",
				"suit_persons", "everyone", "limitnum", "0", "price", "0", "contact_phone", "5550100", "room_limit", "1",
				"createtime", "1700000000"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "1", "role", "2", "time", "100"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "2", "role", "1", "time", "200"));
		backend.store.insert("friends", Store.row("uid", "1", "fid", "2"));
		backend.store.insert("friends", Store.row("uid", "1", "fid", "3"));
		// commit writes synchronously, so the uid is in place before any activity in the test is
		// built.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shown row of the list whose nickname is the name. */
	private static View row(ListView list, String name) {
		// Only children currently laid out are searched, so a row off screen yields null; tests
		// wait until the rows they need are non-null before clicking. Rows without a tv_nickName
		// view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView t = (TextView) v.findViewById(R.id.tv_nickName);
			if (t != null && name.contentEquals(t.getText())) {
				return v;
			}
		}
		return null;
	}

	private static void click(ListView list, String name) {
		View v = row(list, name);
		// Passes the row together with its adapter position, as a real tap would; callers wait for
		// the row to exist first.
		list.performItemClick(v, list.getPositionForView(v), 0);
	}

	@Test
	public void theManagerSeesTheClubsDataAndChangesItsPurpose() throws Exception {
		final ClubDataGLYActivity data = Robolectric.buildActivity(ClubDataGLYActivity.class,
				new Intent(app, ClubDataGLYActivity.class).putExtra("cid", "10")).setup().get();
		// The club data arrives asynchronously, so the info text matching the seed shows the load
		// is done before the other fields are checked.
		waitFor(() -> text(data, R.id.info).equals("We fly kites"));
		assertEquals("Mia", text(data, R.id.admin));
		assertEquals("5550100", text(data, R.id.contact_phone));

		// The edit screen is built from the captured intent, so it receives the same extras and
		// shows the current info.
		data.findViewById(R.id.RL2).performClick();
		Intent edit = shadowOf(data).getNextStartedActivity();
		assertEquals(ModifyTheClubDataActivity.class.getName(), edit.getComponent().getClassName());
		final ModifyTheClubDataActivity modify = Robolectric.buildActivity(ModifyTheClubDataActivity.class, edit).setup().get();
		EditText field = (EditText) modify.findViewById(R.id.Data_xiugai);
		assertEquals("We fly kites", field.getText().toString());
		field.setText("We fly kites on Sundays");
		modify.findViewById(R.id.btn_Save).performClick();

		// After saving, only info may change; contact_phone must keep its seeded value.
		waitFor(() -> modify.isFinishing());
		assertEquals(modify.getString(R.string.l_xb53), ShadowToast.getTextOfLatestToast());
		assertEquals("We fly kites on Sundays", backend.store.one("clubs", "id", "10").get("info"));
		assertEquals("5550100", backend.store.one("clubs", "id", "10").get("contact_phone"));

		// A second edit through RL6 sets limitnum to "20" and also writes is_person "1", a field
		// the seed row lacks.
		data.findViewById(R.id.RL6).performClick();
		final ModifyTheClubDataActivity limit = Robolectric.buildActivity(ModifyTheClubDataActivity.class,
				shadowOf(data).getNextStartedActivity()).setup().get();
		((EditText) limit.findViewById(R.id.Data_xiugai)).setText("20");
		limit.findViewById(R.id.btn_Save).performClick();
		waitFor(() -> limit.isFinishing());
		assertEquals("20", backend.store.one("clubs", "id", "10").get("limitnum"));
		assertEquals("1", backend.store.one("clubs", "id", "10").get("is_person"));
	}

	@Test
	public void theManagerGivesTheClubANewLogo() throws Exception {
		final ClubDataGLYActivity data = Robolectric.buildActivity(ClubDataGLYActivity.class,
				new Intent(app, ClubDataGLYActivity.class).putExtra("cid", "10")).setup().get();
		waitFor(() -> text(data, R.id.info).equals("We fly kites"));
		data.findViewById(R.id.RL0).performClick();
		Intent pick = shadowOf(data).getNextStartedActivity();
		assertEquals(SelectPicLayoutActivity.class.getName(), pick.getComponent().getClassName());

		// A three-byte file gives the upload a real path to read.
		File file = new File(app.getCacheDir(), "logo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Delivers the picker's reply as if it had finished with RESULT_OK and a photo_path extra.
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
		// The logo field exists only once upload and save complete; info staying unchanged shows
		// that only logo was written.
		waitFor(() -> backend.store.one("clubs", "id", "10").get("logo") != null);
		String logo = String.valueOf(backend.store.one("clubs", "id", "10").get("logo"));
		assertTrue(logo.endsWith("logo.jpg"));
		assertEquals("We fly kites", backend.store.one("clubs", "id", "10").get("info"));
	}

	@Test
	public void aLogoTheServerDoesNotTakeClosesTheProgressAndSaysSo() throws Exception {
		// For this test only, the upload endpoint answers with not-found.
		backend.on("/App/Index/upload_img", r -> Backend.Reply.notFound());
		final ClubDataGLYActivity data = Robolectric.buildActivity(ClubDataGLYActivity.class,
				new Intent(app, ClubDataGLYActivity.class).putExtra("cid", "10")).setup().get();
		waitFor(() -> text(data, R.id.info).equals("We fly kites"));
		data.findViewById(R.id.RL0).performClick();
		File file = new File(app.getCacheDir(), "logo.jpg");
		// An empty file is enough, since the server refuses the upload anyway.
		new FileOutputStream(file).close();
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("photo_path", file.getPath()));
		waitFor(() -> app.getString(R.string.wx2_5).equals(ShadowToast.getTextOfLatestToast()));
		// After the wx2_5 toast, the latest popup window, shown while uploading, must no longer be
		// showing.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aMemberSeesTheDataWithoutEditingAndCallsTheClub() throws Exception {
		// Views the club as Ann (role "1"): RL0 is hidden, RL2 starts nothing and RL21 dials the
		// seeded phone.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		final ClubDataHuiYuanActivity data = Robolectric.buildActivity(ClubDataHuiYuanActivity.class,
				new Intent(app, ClubDataHuiYuanActivity.class).putExtra("cid", "10")).setup().get();
		waitFor(() -> text(data, R.id.info).equals("We fly kites"));
		assertEquals(View.GONE, data.findViewById(R.id.RL0).getVisibility());

		data.findViewById(R.id.RL2).performClick();
		assertNull(shadowOf(data).getNextStartedActivity());
		data.findViewById(R.id.RL21).performClick();
		Intent dial = shadowOf(data).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
	}

	@Test
	public void theCreatorLimitsTheClubToItsMembers() throws Exception {
		// The screen is opened without extras and lists clubs for uid 1; row 0 is club 10, the
		// only seeded club.
		final ManageClubActivity manage = Robolectric.buildActivity(ManageClubActivity.class,
				new Intent(app, ManageClubActivity.class)).setup().get();
		final ListView clubs = (ListView) manage.findViewById(R.id.manage_club_listView);
		waitFor(() -> clubs.getAdapter() != null && clubs.getChildCount() > 0);
		clubs.performItemClick(clubs.getChildAt(0), 0, 0);
		Intent next = shadowOf(manage).getNextStartedActivity();
		assertEquals(ClubPermissionActivity.class.getName(), next.getComponent().getClassName());

		final ClubPermissionActivity permission = Robolectric.buildActivity(ClubPermissionActivity.class, next).setup().get();
		assertEquals("Kite Club", text(permission, R.id.club_name));
		// With room_limit "1" in the store, box0 starts checked; the friends click stores "2" and
		// box1 becomes checked.
		assertTrue(((CheckBox) permission.findViewById(R.id.box0)).isChecked());
		permission.findViewById(R.id.friends).performClick();

		waitFor(() -> permission.isFinishing());
		assertEquals("2", backend.store.one("clubs", "id", "10").get("room_limit"));
		assertTrue(((CheckBox) permission.findViewById(R.id.box1)).isChecked());
	}

	@Test
	public void friendsArePickedToBeInvited() throws Exception {
		// Lists the friends of uid 1, Ann (2) and Bob (3).
		final ChoiceCrewActivity choice = Robolectric.buildActivity(ChoiceCrewActivity.class,
				new Intent(app, ChoiceCrewActivity.class)).setup().get();
		final ListView list = (ListView) choice.findViewById(R.id.country_lvcountry);
		waitFor(() -> row(list, "Ann") != null && row(list, "Bob") != null);

		click(list, "Ann");
		click(list, "Bob");
		choice.findViewById(R.id.Finish_btn).performClick();
		waitFor(() -> choice.isFinishing());
		// Result code 21, with res joining the picked ids by a comma; the order is not fixed, so
		// both orders are accepted.
		assertEquals(21, shadowOf(choice).getResultCode());
		String res = shadowOf(choice).getResultIntent().getStringExtra("res");
		assertTrue(res.equals("2,3") || res.equals("3,2"));
	}

	@Test
	public void oneFriendIsPickedToTakeTheClubOver() throws Exception {
		final PinyinChoiceTheTransferObjectActivity choice = Robolectric.buildActivity(
				PinyinChoiceTheTransferObjectActivity.class, new Intent(app, PinyinChoiceTheTransferObjectActivity.class))
				.setup().get();
		final ListView list = (ListView) choice.findViewById(R.id.country_lvcountry);
		waitFor(() -> row(list, "Ann") != null && row(list, "Bob") != null);
		// Finishing with nothing picked shows l_xb123 and keeps the screen open.
		choice.findViewById(R.id.Finish_btn).performClick();
		assertEquals(choice.getString(R.string.l_xb123), ShadowToast.getTextOfLatestToast());
		assertFalse(choice.isFinishing());

		// Picking Ann and then Bob returns only Bob (id "3"), so a later pick replaces an earlier
		// one.
		click(list, "Ann");
		click(list, "Bob");
		choice.findViewById(R.id.Finish_btn).performClick();
		// No wait is needed here: the screen is already finishing right after the click.
		assertTrue(choice.isFinishing());
		assertEquals(1, shadowOf(choice).getResultCode());
		assertEquals("3", ((SortModel) shadowOf(choice).getResultIntent().getSerializableExtra("result")).getId());
	}

	@Test
	public void theMemberListShowsTheClubsMembersWithTheCreatorMarked() throws Exception {
		// Club 11 with Bob as its only member must not leak into the list for cid 10, so Bob's row
		// stays absent.
		backend.store.insert("clubs", Store.row("id", "11", "name", "Sail Club", "uid", "3"));
		backend.store.insert("members", Store.row("cid", "11", "uid", "3", "role", "2", "time", "300"));
		final ClubMemberActivity members = Robolectric.buildActivity(ClubMemberActivity.class,
				new Intent(app, ClubMemberActivity.class).putExtra("cid", "10").putExtra("cj_uid", "1")).setup().get();
		final ListView list = (ListView) members.findViewById(R.id.club_Member_xlistView);
		waitFor(() -> row(list, "Mia") != null && row(list, "Ann") != null);
		assertNull(row(list, "Bob"));
		// With cj_uid "1", only Mia's row shows the admin view.
		assertEquals(View.VISIBLE, row(list, "Mia").findViewById(R.id.admin).getVisibility());
		assertEquals(View.GONE, row(list, "Ann").findViewById(R.id.admin).getVisibility());
	}
}
