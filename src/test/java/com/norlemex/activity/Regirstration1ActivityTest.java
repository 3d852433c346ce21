/*
 * Walks the sign-up chain under Robolectric: the first form checks mail and passwords and passes
 * them on, the second adds sex and area through an area dialog and creates the user, and the mail
 * page signs in once a location arrives. Later screens choose interests, join recommended clubs,
 * send a friend request and share. Each next activity is built from the intent the previous one
 * started, and results are checked in stub store rows and shared preferences. areaDialog,
 * provinces and spinner find the shown dialog holding the province spinner, and waitQueued reads
 * the paused main looper's queue so that two area replies can be held back and then run together.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.AreaModel;
import com.norlemex.infos.RecommendUserModel;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stub.backend.Store;

/** Register, validate the mail and sign in, then interests, recommended clubs and users. */
public class Regirstration1ActivityTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the text directly, without key events, as the input a form then reads.
	 */
	private static void text(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Scans every dialog shown so far and returns the first that holds the province spinner, or
	 * null; the helpers below use the result unchecked, so they throw NullPointerException if the
	 * area dialog has not opened.
	 */
	private static AlertDialog areaDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.area_province_name_spinner) != null) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static int provinces() {
		Spinner s = (Spinner) areaDialog().findViewById(R.id.area_province_name_spinner);
		// Gives 0 while the spinner has no adapter yet, so provinces() == 1 can be waited on until
		// the province list loads.
		return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
	}

	@Test
	public void registerThenValidateTheMailAndSignIn() throws Exception {
		// One country, France with pid 0, and one child, Paris with pid 1.
		backend.store.insert("areas", Store.row("id", "1", "pid", "0", "area_name", "France"));
		backend.store.insert("areas", Store.row("id", "2", "pid", "1", "area_name", "Paris"));

		final Regirstration1Activity first = Robolectric.buildActivity(Regirstration1Activity.class,
				new Intent(app(), Regirstration1Activity.class)).setup().get();
		text(first, R.id.mail, " eve@mail.example ");
		text(first, R.id.password, "secret7");
		text(first, R.id.confirm_password, "secret7");
		assertEquals(first.getString(R.string.TheNextStep), ((TextView) first.findViewById(R.id.regirstration)).getText().toString());
		first.findViewById(R.id.regirstration).performClick();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(RegirstrationActivity.class.getName(), next.getComponent().getClassName());

		final RegirstrationActivity second = Robolectric.buildActivity(RegirstrationActivity.class, next).setup().get();
		second.findViewById(R.id.sex).performClick();
		// Choosing the dialog's negative button is what yields sex "2" in the stored user.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		second.findViewById(R.id.from).performClick();
		// Paris is the only child of France, so the province spinner reaches one entry once the
		// country's children arrive.
		waitFor(() -> provinces() == 1);
		areaDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming writes the chosen area into the from field, and the stored area_id becomes
		// "2", the id of Paris.
		waitFor(() -> ((TextView) second.findViewById(R.id.from)).getText().toString().contains("Paris"));
		second.findViewById(R.id.regirstration).performClick();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);

		Map<String, Object> user = backend.store.one("users", "email", "eve@mail.example");
		assertEquals("secret7", user.get("pass"));
		assertEquals("2", user.get("area_id"));
		assertEquals("2", user.get("sex"));
		next = shadowOf(second).getNextStartedActivity();
		assertEquals(ValidationEmailActivity.class.getName(), next.getComponent().getClassName());

		final ValidationEmailActivity mail = Robolectric.buildActivity(ValidationEmailActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, mail.findViewById(R.id.emailawaysendGroup).getVisibility());
		mail.findViewById(R.id.jump_to_the_mail).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.85);
		here.setLongitude(2.35);
		// The simulated GPS fix at 48.85, 2.35 is what lets the mail page go on; its latitude ends
		// up as the user's map_x.
		shadowOf((LocationManager) mail.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> shadowOf(mail).peekNextStartedActivity() != null);
		assertEquals(AfterLandingActivity.class.getName(),
				shadowOf(mail).getNextStartedActivity().getComponent().getClassName());
		// Sign-in stores the new user's id under uid in the "user" preferences.
		assertEquals(String.valueOf(user.get("id")),
				mail.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		assertEquals("48.85", user.get("map_x"));
	}

	private static Spinner spinner(int id) {
		return (Spinner) areaDialog().findViewById(id);
	}

	/** Waits, without running the paused main looper, until n messages wait there for handler. */
	private static void waitQueued(Handler handler, int n) throws Exception {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		// The 30 s deadline is checked by assertTrue after each scan that falls short, with 20 ms
		// sleeps between scans.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			int queued = 0;
			synchronized (queue) {
				// Holds the queue's monitor while walking its private mMessages list through each
				// message's next field, counting only messages whose target is handler.
				for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
					queued += m.getTarget() == handler ? 1 : 0;
				}
			}
			// Uses >= n, so messages beyond n do not keep the wait going.
			if (queued >= n) {
				return;
			}
			assertTrue("not queued in 30 s", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void aProvinceListAnsweringAfterACityListLeavesThoseCitiesShown() throws Exception {
		backend.store.insert("areas", Store.row("id", "1", "pid", "0", "area_name", "France"));
		backend.store.insert("areas", Store.row("id", "2", "pid", "1", "area_name", "Bretagne"));
		backend.store.insert("areas", Store.row("id", "3", "pid", "2", "area_name", "Rennes"));
		Intent intent = new Intent(app(), RegirstrationActivity.class).putExtra("et_mail", "eve@mail.example")
				.putExtra("et_password", "secret7").putExtra("et_confirm_password", "secret7");
		final RegirstrationActivity screen = Robolectric.buildActivity(RegirstrationActivity.class, intent).setup().get();
		screen.findViewById(R.id.from).performClick();
		waitFor(() -> spinner(R.id.area_city_name_spinner).getAdapter() != null);

		// the province is chosen again, then the country: both lists are in before either is handled
		Handler handler = ReflectionHelpers.getField(screen, "handler");
		Spinner province = spinner(R.id.area_province_name_spinner);
		province.getOnItemSelectedListener().onItemSelected(province, null, 0, 0);
		// Waiting for the first reply before selecting the country fixes the queue order: the
		// province reply first, the country reply second.
		waitQueued(handler, 1);
		Spinner country = spinner(R.id.area_country_name_spinner);
		country.getOnItemSelectedListener().onItemSelected(country, null, 0, 0);
		waitQueued(handler, 2);
		// Idling runs both queued replies in queue order.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner city = spinner(R.id.area_city_name_spinner);
		assertEquals("Rennes", ((AreaModel) city.getSelectedItem()).getName());

		// the new province list loads its cities again; OK then reports the whole area
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		areaDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "FranceBretagneRennes".equals(((TextView) screen.findViewById(R.id.from)).getText().toString()));
	}

	@Test
	public void theFormsRefuseMissingOrWrongFields() throws Exception {
		Regirstration1Activity first = Robolectric.buildActivity(Regirstration1Activity.class,
				new Intent(app(), Regirstration1Activity.class)).setup().get();
		first.findViewById(R.id.regirstration).performClick();
		assertEquals(first.getString(R.string.l_xa1), toast());
		text(first, R.id.mail, "eve@mail.example");
		text(first, R.id.password, "secret7");
		text(first, R.id.confirm_password, "secret8");
		first.findViewById(R.id.regirstration).performClick();
		assertEquals(first.getString(R.string.l_xa3), toast());
		assertNull(shadowOf(first).getNextStartedActivity());

		// a mail that is registered already is refused by the server
		backend.store.insert("users", Store.row("id", "3", "email", "eve@mail.example", "pass", "x"));
		Intent intent = new Intent(app(), RegirstrationActivity.class).putExtra("et_mail", "eve@mail.example")
				.putExtra("et_password", "secret7").putExtra("et_confirm_password", "secret7");
		final RegirstrationActivity second = Robolectric.buildActivity(RegirstrationActivity.class, intent).setup().get();
		second.findViewById(R.id.regirstration).performClick();
		assertEquals(second.getString(R.string.l_xa6), toast());
		// Fills sex with the l_x4 string directly instead of through the sex dialog.
		text(second, R.id.sex, second.getString(R.string.l_x4));
		text(second, R.id.from, "France");
		second.findViewById(R.id.regirstration).performClick();
		waitFor(() -> second.getString(R.string.l_regirstration_falit).equals(toast()));
		assertNull(shadowOf(second).getNextStartedActivity());
		assertEquals(1, backend.store.where("users", "email", "eve@mail.example").size());
	}

	@Test
	public void chooseInterestsThenJoinRecommendedClubsAndMeetAUser() throws Exception {
		backend.store.insert("users", Store.row("id", "5", "email", "eve@mail.example", "pass", "secret7",
				"name", "Eve", "turn_white", ""));
		backend.store.insert("users", Store.row("id", "8", "email", "bo@mail.example", "pass", "x", "name", "Bo"));
		backend.store.insert("clubs", Store.row("id", "30", "name", "Climbers", "tid", "3", "uid", "8"));
		backend.store.insert("clubs", Store.row("id", "31", "name", "Chess", "tid", "4", "uid", "8"));
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "5").commit();

		// the interests chosen on the profile page lead to the clubs of those types
		Intent intent = new Intent(app(), Recommend_ClubActivity.class)
				.putExtra("type_id", new ArrayList<String>(Arrays.asList("3")));
		final Recommend_ClubActivity clubs = Robolectric.buildActivity(Recommend_ClubActivity.class, intent).setup().get();
		final ListView list = (ListView) clubs.findViewById(R.id.recommendclublist);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// populateItems lays out the list's children, so getChildAt(0) exists.
		shadowOf(list).populateItems();
		assertEquals("Climbers", ((TextView) list.getChildAt(0).findViewById(R.id.clubOverview_item_name1)).getText().toString());
		clubs.findViewById(R.id.nextstep).performClick();
		// Pressing next before any club is picked toasts join_club_one and starts nothing.
		assertEquals(clubs.getString(R.string.join_club_one), toast());
		shadowOf(list).performItemClick(0);
		clubs.findViewById(R.id.nextstep).performClick();
		waitFor(() -> shadowOf(clubs).peekNextStartedActivity() != null);
		// Picking row 0 and pressing next must add a members row for user 5 in club 30.
		assertTrue(backend.store.where("members", "uid", "5").stream().anyMatch(m -> "30".equals(m.get("cid"))));
		intent = shadowOf(clubs).getNextStartedActivity();
		assertEquals(Recommend_UserActivity.class.getName(), intent.getComponent().getClassName());
		// The next screen gets a RecommendUserModel whose id is "8".
		assertEquals("8", ((RecommendUserModel) intent.getSerializableExtra("user")).getId());

		final Recommend_UserActivity user = Robolectric.buildActivity(Recommend_UserActivity.class, intent).setup().get();
		assertEquals("Bo", ((TextView) user.findViewById(R.id.username)).getText().toString());
		user.findViewById(R.id.recommenduser_yes).performClick();
		waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);
		// Accepting writes a friend_requests row from uid 5 to fid 8.
		Map<String, Object> request = backend.store.one("friend_requests", "uid", "5");
		assertEquals("8", request.get("fid"));
		intent = shadowOf(user).getNextStartedActivity();
		assertEquals(Recommend_Share_UserActivity.class.getName(), intent.getComponent().getClassName());

		final Recommend_Share_UserActivity share = Robolectric.buildActivity(Recommend_Share_UserActivity.class, intent).setup().get();
		// The share buttons are clicked only after the screen's userInfoModel field is set.
		waitFor(() -> share.userInfoModel != null);
		share.findViewById(R.id.logo_wechat).performClick();
		waitFor(() -> !backend.store.where("shares", "conId", "8").isEmpty());
		// The wechat logo writes a shares row for conId 8 with type "friend".
		assertEquals("friend", backend.store.one("shares", "conId", "8").get("type"));
		share.findViewById(R.id.nextstep).performClick();
		waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
		assertEquals(AfterLandingActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		// next sets turn_white to "editInfo" both in the users row and in the "login_first"
		// preferences.
		assertEquals("editInfo", backend.store.one("users", "id", "5").get("turn_white"));
		assertEquals("editInfo", share.getSharedPreferences("login_first", Context.MODE_PRIVATE).getString("turn_white", ""));
	}

	@Test
	public void theInterestPageTicksTheChosenTagsAndSavesTheNewChoice() throws Exception {
		backend.store.insert("users", Store.row("id", "5", "email", "eve@mail.example", "pass", "secret7",
				"name", "Eve", "typeid", "3"));
		backend.store.insert("types", Store.row("id", "3", "name", "Climbing", "type", "xingqu"));
		backend.store.insert("types", Store.row("id", "4", "name", "Chess", "type", "xingqu"));
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "5").commit();
		// The model is passed both whole, as the MyDataActivity extra, and by its typeid alone.
		UserInfoModel me = new UserInfoModel();
		me.setUid("5");
		me.setNickName("Eve");
		me.setEmail("eve@mail.example");
		me.setTypeid("3");

		Intent intent = new Intent(app(), InterestSelectActivity.class).putExtra("MyDataActivity", me)
				.putExtra("typeid", me.getTypeid());
		final InterestSelectActivity interests = Robolectric.buildActivity(InterestSelectActivity.class, intent).setup().get();
		waitFor(() -> ((GridView) interests.findViewById(R.id.interest_select_gridView1)).getAdapter() != null);
		GridView grid = (GridView) interests.findViewById(R.id.interest_select_gridView1);
		shadowOf(grid).populateItems();
		assertEquals(2, grid.getAdapter().getCount());
		// Grid position 0 is type 3, the saved interest, so its check is VISIBLE; position 1, type
		// 4, is INVISIBLE.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.check).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.check).getVisibility());
		// The finish button is not shown at first.
		assertFalse(interests.findViewById(R.id.insterest_finish).isShown());

		// Tapping position 1 adds type 4 to the choice.
		shadowOf(grid).performItemClick(1);
		interests.findViewById(R.id.insterest_finish).performClick();
		waitFor(() -> shadowOf(interests).peekNextStartedActivity() != null);
		assertEquals(MyDataActivity.class.getName(),
				shadowOf(interests).getNextStartedActivity().getComponent().getClassName());
		// typeid is stored comma-separated; sorting the parts makes the check pass for both "3,4"
		// and "4,3".
		String[] saved = String.valueOf(backend.store.one("users", "id", "5").get("typeid")).split(",");
		Arrays.sort(saved);
		assertEquals("[3, 4]", Arrays.toString(saved));
	}
}
