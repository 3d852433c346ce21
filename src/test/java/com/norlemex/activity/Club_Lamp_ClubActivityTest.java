/*
 * Robolectric tests for lamps, covering several screens: a club's lamp screen with its list-type
 * and category filters, the page of a single lamp with praise, answers and club recommendations,
 * the page of all lamps, and a club's consultants. The seed gives club 10 lamps 60 and 61 and
 * leaves lamp 62 with cid 0. The club screen therefore shows two lamps, while the all-lamps page
 * also lists 62. The helpers sign a user in through the "user" preferences, simulate a network
 * position at lamp 60, and tap popup rows. They also search the window for a shown TextView with a
 * given id and text, which lets a test assert that a lamp is absent as well as present.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.util.Collections;
import java.util.Map;

import stub.backend.Store;

/** Lamps (club notices) on the map and in lists, answering them, recommending a club, a club's consultants. */
public class Club_Lamp_ClubActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Mia"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann"));
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "uid", "1"));
		// User 1 both created club 10 and is a member of it; it is the club he later recommends.
		backend.store.insert("members", Store.row("cid", "10", "uid", "1", "role", "2", "time", "100"));
		// In the type popup these two types follow one other entry, so row 2 is Gear.
		backend.store.insert("types", Store.row("id", "70", "name", "Flying", "type", "lamp"));
		backend.store.insert("types", Store.row("id", "71", "name", "Gear", "type", "lamp"));
		// Lamp 60 sits exactly at the simulated position 30.66, 104.06. Lamps 61 and 62 lie 0.01
		// and 0.02 degrees further in each axis. Their addtime values fall by 100 per lamp from 60
		// to 62.
		backend.store.insert("lamps", Store.row("id", "60", "uid", "2", "cid", "10", "tid", "70", "content",
				"Who flies kites by the lake?", "address", "Lake", "map_x", "30.66", "map_y", "104.06", "addtime", "1700000200"));
		backend.store.insert("lamps", Store.row("id", "61", "uid", "2", "cid", "10", "tid", "71", "content",
				"Where is string sold?", "address", "", "map_x", "30.67", "map_y", "104.07", "addtime", "1700000100"));
		backend.store.insert("lamps", Store.row("id", "62", "uid", "2", "cid", "0", "tid", "71", "content",
				"Any kite shop open late?", "address", "", "map_x", "30.68", "map_y", "104.08", "addtime", "1700000000"));
	}

	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/**
	 * Places the device at lamp 60's coordinates through the network provider, stamped with the
	 * current time.
	 */
	private static void here() {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.66);
		l.setLongitude(104.06);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
	}

	/** Taps the row of the drop-down list shown last. */
	private static void pick(int row) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		list.performItemClick(null, row, row);
	}

	private static View shown(Activity a, int id, String text) {
		// The search starts at the decor view, so it finds only views in the activity's own window
		// and not in popups.
		return find(a.getWindow().getDecorView(), id, text);
	}

	private static View find(View v, int id, String text) {
		// Depth-first search that returns the first view matching the id, the type, the exact text
		// and isShown. isShown also needs every ancestor to be visible, so rows of a hidden list
		// do not match. A null result is what the absence checks rely on.
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aClubsLampsShowOnTheMapAndInAListByType() throws Exception {
		signIn("1");
		final Club_Lamp_ClubActivity lamps = Robolectric.buildActivity(Club_Lamp_ClubActivity.class,
				new Intent(app, Club_Lamp_ClubActivity.class).putExtra("cid", "10")).setup().get();
		// The position is simulated only after setup, so the screen picks it up once it is already
		// running.
		here();
		final String title = lamps.getString(R.string.lamp);
		// The title carries the count of club 10's lamps in brackets: 2, because lamp 62 has cid
		// 0.
		waitFor(() -> text(lamps, R.id.club_message_tital).equals(title + "(2)"));

		lamps.findViewById(R.id.listtypeclublamplayout).performClick();
		// Row 1 of the list-type popup shows the lamps as a list. Lamp 62, which belongs to no
		// club, stays out of it.
		pick(1);
		waitFor(() -> shown(lamps, R.id.lamp_title_name, "Who flies kites by the lake?") != null
				&& shown(lamps, R.id.lamp_title_name, "Where is string sold?") != null);
		assertNull(shown(lamps, R.id.lamp_title_name, "Any kite shop open late?"));

		lamps.findViewById(R.id.interestclublamplayout).performClick();
		// The type popup is filled later, so its three rows are awaited before row 2, Gear, is
		// picked; that filter keeps only lamp 61.
		waitFor(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list)).getAdapter().getCount() == 3);
		pick(2);
		assertEquals("Gear", text(lamps, R.id.interestidclublamp));
		waitFor(() -> shown(lamps, R.id.lamp_title_name, "Where is string sold?") != null);
		assertNull(shown(lamps, R.id.lamp_title_name, "Who flies kites by the lake?"));

		// The parent of the title view is the row. Tapping its lamp_beijing_tu view opens the lamp
		// page with id 61.
		View row = (View) shown(lamps, R.id.lamp_title_name, "Where is string sold?").getParent();
		row.findViewById(R.id.lamp_beijing_tu).performClick();
		Intent next = shadowOf(lamps).getNextStartedActivity();
		assertEquals(QuestionAndRecommendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("61", next.getStringExtra("id"));
	}

	@Test
	public void aLampIsPraisedAndAnswered() throws Exception {
		signIn("1");
		final QuestionAndRecommendActivity lamp = Robolectric.buildActivity(QuestionAndRecommendActivity.class,
				new Intent(app, QuestionAndRecommendActivity.class).putExtra("id", "60").putExtra("map", false)).setup().get();
		waitFor(() -> text(lamp, R.id.contents).equals("Who flies kites by the lake?"));
		assertEquals("Ann", text(lamp, R.id.nickName));
		// The type label shows the type name with a leading space.
		assertEquals(" Flying", text(lamp, R.id.question_type));

		// One praise by user 1 raises the count to 1 and stores a praises row whose nid is 60.
		lamp.findViewById(R.id.zan).performClick();
		waitFor(() -> text(lamp, R.id.admire).equals("1"));
		assertNotNull(backend.store.one("praises", "nid", "60"));

		// Sending waits until the answer list has its adapter.
		waitFor(() -> ((ListView) lamp.findViewById(R.id.listview_pinlun)).getAdapter() != null);
		((EditText) lamp.findViewById(R.id.send_content)).setText("Every Sunday morning");
		lamp.findViewById(R.id.send).performClick();
		// The answer is stored in discuss with conId 60, type lamp and the sender's uid 1.
		waitFor(() -> !backend.store.where("discuss", "conId", "60").isEmpty());
		Map<String, Object> d = backend.store.one("discuss", "conId", "60");
		assertEquals("lamp", d.get("type"));
		assertEquals("1", d.get("uid"));
		assertEquals("Every Sunday morning", d.get("message"));
	}

	/**
	 * The qualifiers give a phone-sized 360 by 640 dp screen, so the 60-line question pushes the
	 * answers below the window.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void onAPhoneEveryAnswerOfALampIsDraggedIntoTheWindow() throws Exception {
		// a question longer than the window
		backend.store.one("lamps", "id", "60").put("content", String.join("<br>", Collections.nCopies(60, "Who flies kites?")));
		// Inserts twelve answers, Answer 12 first. post_time is 1700000300 minus i, so Answer 1 is
		// the newest (1700000299) and Answer 12 the oldest (1700000288).
		for (int i = 12; i >= 1; i--) {
			backend.store.insert("discuss", Store.row("uid", "1", "buid", "2", "conId", "60", "type", "lamp", "message", "Answer " + i,
					"post_time", String.valueOf(1700000300 - i), "spid", "0", "first_discussId", "0", "rid", "0", "re_uid", "0"));
		}
		signIn("1");
		final QuestionAndRecommendActivity lamp = Robolectric.buildActivity(QuestionAndRecommendActivity.class,
				new Intent(app, QuestionAndRecommendActivity.class).putExtra("id", "60").putExtra("map", false)).setup().get();
		// All twelve answers must be in the adapter before dragging starts.
		waitFor(() -> ((ListView) lamp.findViewById(R.id.listview_pinlun)).getAdapter().getCount() == 12);
		// Passes when Answer 12, the oldest answer, is brought into the window by dragging.
		dragUntilShown(lamp, () -> AfterLandingActivityTest.withText(lamp.getWindow().getDecorView(), "Answer 12"));
	}

	@Test
	public void aMemberRecommendsHisClubOnALamp() throws Exception {
		signIn("1");
		final QuestionAndRecommendActivity lamp = Robolectric.buildActivity(QuestionAndRecommendActivity.class,
				new Intent(app, QuestionAndRecommendActivity.class).putExtra("id", "60").putExtra("map", false)).setup().get();
		waitFor(() -> text(lamp, R.id.contents).length() > 0);
		// club_shuo opens the club picker for this lamp.
		lamp.findViewById(R.id.club_shuo).performClick();
		Intent next = shadowOf(lamp).getNextStartedActivity();
		assertEquals(AddContactClubActivity.class.getName(), next.getComponent().getClassName());

		final AddContactClubActivity choose = Robolectric.buildActivity(AddContactClubActivity.class, next).setup().get();
		choose.findViewById(R.id.nextstep).performClick();
		// Pressing next without a chosen club only shows the mustselectclub toast.
		assertEquals(choose.getString(R.string.mustselectclub), ShadowToast.getTextOfLatestToast());

		final ListView clubs = (ListView) choose.findViewById(R.id.addrecommendclublist);
		waitFor(() -> shown(choose, R.id.clubOverview_item_name1, "Kite Club") != null);
		View row = (View) shown(choose, R.id.clubOverview_item_name1, "Kite Club").getParent();
		// The club is selected through performItemClick with the row view and its list position,
		// as a tap would do.
		clubs.performItemClick(row, clubs.getPositionForView(row), 0);
		choose.findViewById(R.id.nextstep).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// After the dialog is confirmed, the picker finishes and reopens the page of lamp 60. The
		// recommendation is stored as a discuss row whose spid is the club id 10.
		waitFor(() -> choose.isFinishing());
		Map<String, Object> d = backend.store.one("discuss", "conId", "60");
		assertEquals("10", d.get("spid"));
		assertEquals("lamp", d.get("type"));
		Intent back = shadowOf(choose).getNextStartedActivity();
		assertEquals(QuestionAndRecommendActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("60", back.getStringExtra("id"));
	}

	@Test
	public void theLampPageListsEveryLamp() throws Exception {
		// The intent carries no club id and no position is simulated, yet the page lists lamp 62
		// of no club alongside lamp 60.
		final Club_Message_Activity lamps = Robolectric.buildActivity(Club_Message_Activity.class,
				new Intent(app, Club_Message_Activity.class)).setup().get();
		lamps.findViewById(R.id.listtypeclublamplayout).performClick();
		pick(1);
		waitFor(() -> shown(lamps, R.id.lamp_title_name, "Any kite shop open late?") != null
				&& shown(lamps, R.id.lamp_title_name, "Who flies kites by the lake?") != null);
	}

	@Test
	public void aClubsConsultantsAreListed() throws Exception {
		// User 3 is an expert with a fee of 30 and a speciality, and joins club 10 with role 1;
		// the screen lists him as a consultant.
		backend.store.insert("users", Store.row("id", "3", "name", "Sam", "is_expert", "1", "advisory_fees", "30",
				"totalScore", "4", "speciality", "Kite repair"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "3", "role", "1", "time", "300"));
		signIn("2");
		final ConsultingActivity consult = Robolectric.buildActivity(ConsultingActivity.class,
				new Intent(app, ConsultingActivity.class).putExtra("cid", "10").putExtra("cj_uid", "1").putExtra("flags", "0"))
				.setup().get();
		waitFor(() -> shown(consult, R.id.activity_consulting_name, "Sam") != null);
		// The name view sits two levels below the row, hence the two getParent calls.
		View row = (View) shown(consult, R.id.activity_consulting_name, "Sam").getParent().getParent();
		assertEquals("Kite repair", ((TextView) row.findViewById(R.id.consult_content)).getText().toString());
		ListView list = (ListView) consult.findViewById(R.id.my_consult_xListView1);
		// Tapping the row opens the consultant's evaluation page with his uid 3.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent next = shadowOf(consult).getNextStartedActivity();
		assertEquals(ConsultingEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("uid"));
	}
}
