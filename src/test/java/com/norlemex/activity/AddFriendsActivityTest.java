/*
 * Robolectric tests that walk the add-friends flow screen by screen against the stubbed backend
 * store, starting with user 7 signed in and users 7 and 8 seeded by signIn. Each step follows the
 * intent the previous screen started and builds the next activity from that same intent, using
 * addFriends for the chat list to add-friends step and validation for any screen that opens the
 * request form. Results are checked in three ways: toasts, started intents, and rows written to
 * backend.store. Conditions that depend on backend answers go through waitFor rather than being
 * asserted at once. Views inside layouts whose structure is not fixed are found by type with
 * firstOf, or by visible text with the helpers shared from AfterLandingActivityTest.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.rowView;
import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static com.norlemex.activity.AfterLandingActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norlemex.AppTestBase;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.ShowErWeiMaActivity;
import com.wyy.twodimcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stub.backend.Store;

/** Finding and adding friends (search, people nearby, QR code, invitation, the request). */
public class AddFriendsActivityTest extends AppTestBase {

	/**
	 * Application context, set in signIn before every test and used to build intents, read strings
	 * and reach system services.
	 */
	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// Stores uid 7 in the "user" preferences, matching Ann's row inserted next, and every
		// friend request or share asserted below is expected to carry that uid.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		// Bob gets coordinates near the position simulated in the nearby test and typeid 3, the
		// Hiking type, so he survives both the distance filter and the interest filter there.
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bobby", "head", "",
				"motto", "Walks a lot", "map_x", "39.91", "map_y", "116.40", "typeid", "3"));
	}

	/** The add-friends screen as the chat list's add button opens it. */
	private AddFriendsActivity addFriends() {
		// The chat list's add button is clicked rather than building AddFriendsActivity directly,
		// so the test also checks which screen that button starts and passes on its exact intent
		// and extras.
		AfterLandingChatXinActivity chats = Robolectric.buildActivity(AfterLandingChatXinActivity.class).setup().get();
		chats.findViewById(R.id.after_landing_index).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
		// can be followed only once per test.
		Intent next = shadowOf(chats).getNextStartedActivity();
		assertEquals(AddFriendsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AddFriendsActivity.class, next).setup().get();
	}

	/**
	 * Follows whatever screen from last started and requires it to be the request form; if from
	 * started nothing, next is null and the test fails on the component lookup.
	 */
	private AddFriendValidationActivity validation(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(AddFriendValidationActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AddFriendValidationActivity.class, next).setup().get();
	}

	@Test
	public void aSearchedUserGetsAFriendRequestWithTheValidationMessage() throws Exception {
		AddFriendsActivity add = addFriends();
		add.findViewById(R.id.activity_add_friends_btn).performClick();
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(Search_Friends_Activity.class.getName(), next.getComponent().getClassName());
		Search_Friends_Activity search = Robolectric.buildActivity(Search_Friends_Activity.class, next).setup().get();

		((AutoCompleteTextView) search.findViewById(R.id.index_autocomplete_text_view)).setText("Bob");
		final View page = search.findViewById(R.id.index_layout);
		// Typing into the autocomplete box triggers the search, and the result row only appears
		// after the backend answers, hence the wait for "Bobby".
		waitFor(() -> texts(page).contains("Bobby"));
		// rowView climbs from the matched name up to its list row and clicks that row's own add
		// button, not one from another row.
		rowView(withText(page, "Bobby"), R.id.user_list_item_add).performClick();

		final AddFriendValidationActivity validation = validation(search);
		((EditText) validation.findViewById(R.id.addfriend_message_content)).setText("Hi Bobby, it's Ann");
		validation.findViewById(R.id.addfriendvalidation_index).performClick();

		// The form closes once the request is accepted, so its finishing is the signal that the
		// toast and the stored row can be checked.
		waitFor(() -> validation.isFinishing());
		assertEquals(app.getString(R.string.l_xb55), ShadowToast.getTextOfLatestToast());
		Map<String, Object> request = backend.store.one("friend_requests", "uid", "7");
		assertEquals("8", request.get("fid"));
		assertEquals("Hi Bobby, it's Ann", request.get("content"));
	}

	@Test
	public void aRequestToSomeoneWhoIsAlreadyAFriendIsRefused() throws Exception {
		// A friendship row from 7 to 8 already exists, and the form is opened directly with id
		// "8", skipping the search.
		backend.store.insert("friends", Store.row("uid", "7", "fid", "8"));
		Intent intent = new Intent(app, AddFriendValidationActivity.class).putExtra("id", "8");
		final AddFriendValidationActivity validation = Robolectric.buildActivity(AddFriendValidationActivity.class, intent).setup().get();
		validation.findViewById(R.id.addfriendvalidation_index).performClick();

		waitFor(() -> validation.isFinishing());
		assertEquals(app.getString(R.string.TheOperationyanzheng), ShadowToast.getTextOfLatestToast());
		// The refusal must leave no friend_requests row for uid 7.
		assertTrue(backend.store.where("friend_requests", "uid", "7").isEmpty());
	}

	@Test
	public void peopleNearbyAreListedByInterestAroundThePosition() throws Exception {
		// Cathy sits about 1000 km from the simulated position, Dora next to it but already a
		// friend of 7 and of typeid 4; only type 3 is seeded as a xingqu interest.
		backend.store.insert("users", Store.row("id", "9", "name", "Cathy", "head", "", "map_x", "31.23", "map_y", "121.47", "typeid", "3"));
		backend.store.insert("users", Store.row("id", "10", "name", "Dora", "head", "", "map_x", "39.90", "map_y", "116.41", "typeid", "4"));
		backend.store.insert("friends", Store.row("uid", "7", "fid", "10"));
		backend.store.insert("types", Store.row("id", "3", "name", "Hiking", "type", "xingqu"));
		final PeopleNearByActivity near = Robolectric.buildActivity(PeopleNearByActivity.class,
				new Intent(app, PeopleNearByActivity.class)).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.90);
		here.setLongitude(116.40);
		// The shadow LocationManager hands this fix to the listeners the screen registered, which
		// is what starts the nearby search.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		final View list = near.findViewById(R.id.people_near_xListView1);
		waitFor(() -> texts(list).contains("Bobby") && texts(list).contains("Dora"));
		assertFalse(texts(list).contains("Cathy")); // 1000 km away
		// Dora is listed but, being a friend already, her add button carries the l_xb128 label
		// instead of the add text.
		assertEquals(near.getString(R.string.l_xb128), ((TextView) rowView(withText(list, "Dora"), R.id.user_list_item_add)).getText().toString());

		// only the hikers
		near.findViewById(R.id.chose_interest).performClick();
		// The interest chooser is a popup window, so its list is reached through the latest popup,
		// not through the activity's views.
		final ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		// Two entries are awaited although one interest type is seeded; position 1 is the one that
		// then leaves Bobby (typeid 3) and drops Dora (typeid 4).
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
		types.performItemClick(null, 1, 1);
		waitFor(() -> texts(list).contains("Bobby") && !texts(list).contains("Dora"));

		rowView(withText(list, "Bobby"), R.id.user_list_item_add).performClick();
		assertEquals("8", validation(near).getIntent().getStringExtra("id"));
	}

	@Test
	public void theOwnQrCodeIsDrawnAndAScannedUserCodeOpensTheirSpace() throws Exception {
		// Round trip of the own code: the string from getGeRenErWeiMa("7") is drawn as a QR image,
		// read back from the ImageView's bitmap, and decoded with ZXing, which must return the
		// same string.
		Intent show = new Intent(app, ShowErWeiMaActivity.class).putExtra("erweima", Utils.getGeRenErWeiMa("7"));
		ShowErWeiMaActivity qr = Robolectric.buildActivity(ShowErWeiMaActivity.class, show).setup().get();
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.erweima)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// getPixels fills one ARGB int per pixel row by row with a stride of the width, the layout
		// RGBLuminanceSource expects.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals(Utils.getGeRenErWeiMa("7"), read);

		AddFriendsActivity add = addFriends();
		add.findViewById(R.id.saoyisao).performClick();
		Intent scan = shadowOf(add).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		View box = capture.findViewById(android.R.id.content);
		// The capture screen is searched for its first EditText and Button; typing a code and
		// pressing the button stands in for a camera scan.
		EditText code = firstOf(box, EditText.class);
		code.setText(Utils.getGeRenErWeiMa("8"));
		firstOf(box, android.widget.Button.class).performClick();
		// The capture screen's result code and intent are replayed into the add-friends screen as
		// the answer to the scan intent, so its onActivityResult runs as after a real scan.
		shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), next.getComponent().getClassName());
		// Bob's user code leads to his space with friend_id "8".
		assertEquals("8", next.getStringExtra("friend_id"));
	}

	@Test
	public void aScannedCodeWithoutAPageOpensNothing() throws Exception {
		AddFriendsActivity add = addFriends();
		add.findViewById(R.id.saoyisao).performClick();
		Intent scan = shadowOf(add).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		View box = capture.findViewById(android.R.id.content);
		// A space-type prefix followed by an id is a code the add-friends screen opens no page
		// for, so nothing may be started after the result.
		firstOf(box, EditText.class).setText(Constants.ErWeiMa_Space + "8");
		firstOf(box, android.widget.Button.class).performClick();
		shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void pullingUpNearbyPeopleBeforeAPositionJustStopsTheFooter() throws Exception {
		PeopleNearByActivity near = Robolectric.buildActivity(PeopleNearByActivity.class,
				new Intent(app, PeopleNearByActivity.class)).setup().get();
		View list = near.findViewById(R.id.people_near_xListView1);
		// Down at y=400, move to y=200, then up: a 200 px upward drag on the list, the pull-up
		// that would load more.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		// With no position fixed yet, the footer must fall back to its hint text and leave the
		// progress bar hidden.
		assertTrue(near.findViewById(R.id.xlistview_footer_hint_textview).isShown());
		assertFalse(near.findViewById(R.id.xlistview_footer_progressbar).isShown());
	}

	@Test
	public void anInvitationThroughQqCountsTheShare() throws Exception {
		final AddFriendsActivity add = addFriends();
		// The QQ button is clicked only after the screen's userInfoModel field, read by
		// reflection, has been filled.
		waitFor(() -> ReflectionHelpers.getField(add, "userInfoModel") != null);
		add.findViewById(R.id.qq).performClick();

		// The share is counted with a write to the shares table, which is awaited before the first
		// row is inspected.
		waitFor(() -> !backend.store.all("shares").isEmpty());
		Map<String, Object> share = backend.store.all("shares").get(0);
		assertEquals("friend", share.get("type"));
		assertEquals("7", share.get("uid"));
		assertEquals("7", share.get("conId"));
	}

	/**
	 * Depth-first, pre-order search that returns v itself when it is of the type, otherwise the
	 * first match among its children in child order, and null when the subtree holds none.
	 */
	private static <T extends View> T firstOf(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T found = firstOf(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
