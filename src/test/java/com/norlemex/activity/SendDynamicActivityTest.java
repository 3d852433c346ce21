/*
 * Drives the posting screens under Robolectric against the inherited backend's store, then checks
 * the rows written to the store and the screen each post opens next. The @Before step writes uid 7
 * into the "user" preferences and inserts the matching users row, so every test here posts as that
 * user. Tests move between screens by taking the intent one screen started and building the next
 * activity from it. They wait on background work with waitFor rather than checking at once.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import stub.backend.Store;

/** Posting a trend or a mood, with pictures and a place, as the user or in a club. */
public class SendDynamicActivityTest extends AppTestBase {

	/**
	 * Application context, set in signIn before each test and used to build the launching intents
	 * and to reach shared preferences.
	 */
	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// commit, unlike apply, writes the preference synchronously, so the uid is stored before
		// any screen is built.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		// The users row for uid 7; the posted trends are later checked to carry this uid.
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
	}

	@Test
	public void aMoodWithAPictureAndAPlaceIsPostedAndTheOwnHomePageShowsIt() throws Exception {
		// The name and head extras go in the launching intent; setup() runs create, start and
		// resume, so the views can be found at once.
		final SendDynamicActivity screen = Robolectric.buildActivity(SendDynamicActivity.class,
				new Intent(app, SendDynamicActivity.class).putExtra("name", "Ann").putExtra("head", "")).setup().get();

		// a picture from the picture picker, uploaded at once
		final GridView pictures = (GridView) screen.findViewById(R.id.up_picture_GridView);
		// Child 0 of the grid holds the add image, and its click must start
		// SendSelectPicts_Activity.
		pictures.getChildAt(0).findViewById(R.id.sure_upimg_item_img_add).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SendSelectPicts_Activity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> files = new ArrayList<String>();
		files.add(picture("walk.jpg"));
		// Hands back the picker's result with request code 6 and the picked paths under "files".
		shadowOf(screen).receiveResult(pick, 6, new Intent().putStringArrayListExtra("files", files));
		// The grid reaches 2 items only after the picked picture has been handled in the
		// background, so it is polled.
		waitFor(() -> pictures.getAdapter().getCount() == 2);

		// the place from PunchCardActivity
		screen.findViewById(R.id.dynamic_dingwei).performClick();
		Intent place = shadowOf(screen).getNextStartedActivity();
		assertEquals(PunchCardActivity.class.getName(), place.getComponent().getClassName());
		// The place screen is built from the very intent the send screen started, so its result
		// can be handed back unchanged.
		PunchCardActivity punch = Robolectric.buildActivity(PunchCardActivity.class, place).setup().get();
		((EditText) punch.findViewById(R.id.address)).setText("West Lake");
		punch.findViewById(R.id.btn_ok).performClick();
		// The place screen must finish with result code 2; receiveResult relays that code and its
		// result intent so the location view shows the typed address.
		assertEquals(2, shadowOf(punch).getResultCode());
		shadowOf(screen).receiveResult(place, 2, shadowOf(punch).getResultIntent());
		assertEquals("West Lake", ((TextView) screen.findViewById(R.id.location)).getText().toString());

		// only me may see it
		screen.findViewById(R.id.activity_send_dynamic_lock).performClick();
		// The lock opens a dialog in which create_new_poly_layout03 picks the option and finish
		// closes it; the posted trend is later checked for p_status "0".
		ShadowDialog.getLatestDialog().findViewById(R.id.create_new_poly_layout03).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.finish).performClick();

		// an empty text is refused, then the mood goes out
		screen.findViewById(R.id.activity_send_dynamic_send).performClick();
		// With no text the send click only shows the toast l_xb142, and the second click, after
		// text is set, is the one that finishes the screen.
		assertEquals(screen.getString(R.string.l_xb142), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_sendDynamic)).setText("Sunny walk");
		screen.findViewById(R.id.activity_send_dynamic_send).performClick();
		// isFinishing turning true marks the end of the post, after which the store can be read.
		waitFor(() -> screen.isFinishing());

		// one() finds the trends row by its contents; it must carry the signed-in uid, the chosen
		// place and p_status "0".
		Map<String, Object> t = backend.store.one("trends", "contents", "Sunny walk");
		assertEquals("7", t.get("uid"));
		assertEquals("West Lake", t.get("address"));
		assertEquals("0", t.get("p_status"));
		String path = String.valueOf(t.get("trends_img"));
		// The stored trends_img starts with /Public while the store's file is looked up without
		// it, so the prefix is stripped first, e.g. "/Public/a.jpg" becomes "/a.jpg".
		assertTrue(backend.store.file(path.replaceFirst("^/Public", "")) != null); // the uploaded picture
		// The imgs row linked to the trend by trends_id must hold the same path as trends_img.
		assertEquals(path, backend.store.where("imgs", "trends_id", t.get("id")).get(0).get("path"));

		// After posting, the screen starts SeeOwnHomePageActivity; building it and waiting for the
		// text on its page shows the new mood is read back from the store.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SeeOwnHomePageActivity.class.getName(), next.getComponent().getClassName());
		SeeOwnHomePageActivity home = Robolectric.buildActivity(SeeOwnHomePageActivity.class, next).setup().get();
		final View page = home.findViewById(R.id.after_landing_layout);
		waitFor(() -> texts(page).contains("Sunny walk"));
	}

	@Test
	public void aClubTrendGoesToTheClubPage() throws Exception {
		// Club 30 with uid 7; the screen gets the club's id and name through the "cid" and "name"
		// extras.
		backend.store.insert("clubs", Store.row("id", "30", "name", "Hikers", "logo", "", "uid", "7"));
		final Club_SendDynamicActivity screen = Robolectric.buildActivity(Club_SendDynamicActivity.class,
				new Intent(app, Club_SendDynamicActivity.class).putExtra("cid", "30").putExtra("name", "Hikers")).setup().get();
		((EditText) screen.findViewById(R.id.et_sendDynamic)).setText("Meet at nine");
		screen.findViewById(R.id.activity_send_dynamic_send).performClick();
		waitFor(() -> screen.isFinishing());

		// The club trend must carry the cid and name extras, and the next screen is
		// ClubHomepageActivity for the same cid.
		Map<String, Object> t = backend.store.one("trends", "contents", "Meet at nine");
		assertEquals("30", t.get("cid"));
		assertEquals("Hikers", t.get("name"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClubHomepageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("30", next.getStringExtra("cid"));
	}

	@Test
	public void aSayOfAChosenTypeIsPostedInTwoSteps() throws Exception {
		// Two types are seeded; the first step must show Chess in feac_text1, and picking it makes
		// the post carry tid 11.
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));

		final Create_SayActivity one = Robolectric.buildActivity(Create_SayActivity.class, new Intent(app, Create_SayActivity.class)).setup()
				.get();
		// feac_text1 may not exist until the types load, so it is null-checked before its text is
		// read.
		waitFor(() -> one.findViewById(R.id.feac_text1) != null && "Chess".equals(((TextView) one.findViewById(R.id.feac_text1)).getText().toString()));
		one.findViewById(R.id.feac_img1).performClick();
		// next_step passes the choice to Create_Say_oneActivity, whose send button writes the
		// trend.
		one.findViewById(R.id.next_step).performClick();
		Intent toTwo = shadowOf(one).getNextStartedActivity();
		assertEquals(Create_Say_oneActivity.class.getName(), toTwo.getComponent().getClassName());

		final Create_Say_oneActivity two = Robolectric.buildActivity(Create_Say_oneActivity.class, toTwo).setup().get();
		((EditText) two.findViewById(R.id.et_sendDynamic)).setText("Who plays chess tonight?");
		two.findViewById(R.id.send).performClick();
		waitFor(() -> two.isFinishing());
		Map<String, Object> t = backend.store.one("trends", "contents", "Who plays chess tonight?");
		assertEquals("7", t.get("uid"));
		assertEquals("11", t.get("tid"));
	}

	@Test
	public void theBackKeyAsksBeforeDroppingTheTextAndKeepsTheScreenOpen() throws Exception {
		SendDynamicActivity screen = Robolectric.buildActivity(SendDynamicActivity.class,
				new Intent(app, SendDynamicActivity.class).putExtra("name", "Ann").putExtra("head", "")).setup().get();
		((EditText) screen.findViewById(R.id.et_sendDynamic)).setText("Half a thought");
		// A full press, down then up, is sent so whichever event the screen acts on reaches it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With text in the input, back must show an alert with the discard message and leave the
		// screen running.
		assertEquals(screen.getString(R.string.discard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(screen.isFinishing());
	}

	/** A small JPEG picture in the app's cache, as the picture picker hands over. */
	private String picture(String name) throws Exception {
		// The file goes in the app's cache dir, where the test can write without any permission.
		File f = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// An 8 by 8 bitmap at quality 90 gives a small but valid JPEG for the upload.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}
}
