/*
 * Robolectric tests post activities through the screens that build one: step 1 chooses a type,
 * step 2 takes the details, the cover and, offline, a place, and step 3 sets the options. Each
 * test signs in user 2 through the "user" preferences. The intent each step starts is taken with
 * Started.next and used to build the next screen, so the extras pass along the chain. The date,
 * time and cover helpers answer the dialogs and pickers the form opens. Each test ends by looking
 * up the posted row in the backend store by the actId handed to the reading screen and checking
 * its fields. Online activities are posted from step 2 directly, with an optional trend entry and
 * uploaded music.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import stub.backend.Store;

/** Posting an activity in three steps (type; details placed on the map; options), or online from step two. */
public class PostActivity1ActivityTest extends AppTestBase {

	/**
	 * Clicking the field opens a DatePickerDialog, whose month is zero-based (0 is January).
	 * Idling the main looper lets the chosen value reach the form before the next step.
	 */
	private static void pickDate(Activity screen, int id, int y, int m, int d) {
		screen.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Same as pickDate for a TimePickerDialog, with the hour given on a 24-hour clock.
	 */
	private static void pickTime(Activity screen, int id, int h, int min) {
		screen.findViewById(id).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, min);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a new picture as the activity's cover through the control id and waits for its upload. */
	private static void upCover(final PostActivity2Activity step2, int id, String name) throws Exception {
		// A real 40x40 PNG is written to the cache directory so the upload has an actual file to
		// send.
		File cover = new File(step2.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(cover);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		step2.findViewById(id).performClick();
		// The control starts a picker for a result, and the answer carries the file in the
		// photo_path extra the screen reads.
		Intent pick = shadowOf(step2).getNextStartedActivityForResult().intent;
		shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", cover.getPath()));
		// The l_xb18 toast appears only after the upload finishes, so later steps see the cover as
		// set.
		waitFor(() -> step2.getString(R.string.l_xb18).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A phone-sized screen configuration makes the scroll reachability checks below run against a
	 * phone layout.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anOfflineActivityIsPostedInThreeStepsWithItsPlaceFromTheMap() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		// Club 9 belongs to user 2. The two activity types, 5 and 6, are the choices step 1
		// offers.
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		backend.store.insert("types", Store.row("id", "5", "name", "Hiking", "type", "huodong"));
		backend.store.insert("types", Store.row("id", "6", "name", "Music", "type", "huodong"));

		// step 1: the type
		final PostActivity1Activity step1 = Robolectric.buildActivity(PostActivity1Activity.class,
				new Intent(app, PostActivity1Activity.class).putExtra("cid", "9")).setup().get();
		// Waits until the type icons have loaded; the first icon stands for type 5.
		waitFor(() -> step1.findViewById(R.id.feac_img0) != null);
		// Trying to continue before a type is chosen is refused with a toast.
		step1.findViewById(R.id.next_step).performClick();
		assertEquals(step1.getString(R.string.PleaseChoseActivityType), ShadowToast.getTextOfLatestToast());
		step1.findViewById(R.id.feac_img0).performClick();
		step1.findViewById(R.id.next_step).performClick();
		Intent toStep2 = Started.next(step1, PostActivity2Activity.class);
		// Step 1 passes the chosen type id under an extra named after its own class.
		assertEquals("5", toStep2.getStringExtra("PostActivity1Activity"));

		// step 2: details, offline, placed where the device is
		final PostActivity2Activity step2 = Robolectric.buildActivity(PostActivity2Activity.class, toStep2).setup().get();
		((TabHost) step2.findViewById(R.id.postActivity2_tabhost)).setCurrentTab(1);
		// The geocoder sits inside the screen's private geocoderSearch object. Reaching it by
		// reflection lets the shadow return the prepared address for any lookup.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(step2, "geocoderSearch"), "geocoder");
		Address gate = new Address(Locale.CHINA);
		gate.setAddressLine(0, "North Gate Road 1");
		gate.setLatitude(39.91);
		gate.setLongitude(116.40);
		shadowOf(geocoder).setFromLocation(Arrays.asList(gate));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.40);
		here.setTime(System.currentTimeMillis());
		// The simulated fix matches the address coordinates. The screen reverse-geocodes it and
		// shows the address line in fayuandi.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> "North Gate Road 1".equals(((TextView) step2.findViewById(R.id.fayuandi)).getText().toString()));
		// on a phone the form scrolls to each of its controls, the map among them
		for (int id : new int[] { R.id.return_btn, R.id.uppic_settings, R.id.startYearMonthDay, R.id.tv_up_pic, R.id.up_pic,
				R.id.up_slide_music, R.id.map }) {
			assertReachable(step2.findViewById(id));
		}

		// Submitting with an empty name is refused with NameCantNull before anything else is
		// checked.
		step2.findViewById(R.id.create_club_number2).performClick();
		assertEquals(step2.getString(R.string.NameCantNull), ShadowToast.getTextOfLatestToast());
		((EditText) step2.findViewById(R.id.p2_Name)).setText("Hill walk");
		// Start and end fall on the same day, from 9:00 to 17:30.
		pickDate(step2, R.id.startYearMonthDay, 2030, 0, 5);
		pickTime(step2, R.id.startTime, 9, 0);
		pickDate(step2, R.id.endYearMonthDay, 2030, 0, 5);
		pickTime(step2, R.id.endTime, 17, 30);
		((EditText) step2.findViewById(R.id.Shihezhuqun)).setText("everyone");
		((EditText) step2.findViewById(R.id.ActiveContent)).setText("Up the hill");
		// The offline tab uploads its cover through up_pic, while the online tests use tv_up_pic.
		upCover(step2, R.id.up_pic, "cover.png");
		step2.findViewById(R.id.create_club_number2).performClick();
		Intent toStep3 = Started.next(step2, PostActivity3Activity.class);

		// step 3: options, then the post
		final PostActivity3Activity step3 = Robolectric.buildActivity(PostActivity3Activity.class, toStep3).setup().get();
		((EditText) step3.findViewById(R.id.post_activity3_faqizuzhi)).setText("Hill club");
		((EditText) step3.findViewById(R.id.post_activity3_jinbinum)).setText("0");
		((EditText) step3.findViewById(R.id.post_activity3_personnum)).setText("20");
		// Posting asks for confirmation; the positive button sends the activity.
		step3.findViewById(R.id.create_club_number2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = Started.next(step3, ActivityReadingActivity.class);

		// The new activity's id is taken from the intent that opens its reading screen.
		Map<String, Object> posted = backend.store.one("activities", "id", next.getStringExtra("actId"));
		assertNotNull(posted);
		assertEquals("Hill walk", posted.get("title"));
		assertEquals("5", posted.get("tid"));
		assertEquals("9", posted.get("cid"));
		assertEquals("2", posted.get("uid"));
		assertEquals("0", posted.get("is_online"));
		assertEquals("North Gate Road 1", posted.get("address"));
		assertEquals("everyone", posted.get("class"));
		assertEquals("Hill club", posted.get("organization"));
		assertEquals("20", posted.get("limit"));
		// map_x holds the latitude and map_y the longitude, both stored as strings and compared
		// within 1e-6.
		assertEquals(39.91, Double.parseDouble((String) posted.get("map_x")), 1e-6);
		assertEquals(116.40, Double.parseDouble((String) posted.get("map_y")), 1e-6);
		// start_time is stored in seconds, so it is multiplied by 1000 to build a Date whose year
		// must equal the picked one.
		assertEquals(2030, Integer.parseInt(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date(Long.parseLong((String) posted.get("start_time")) * 1000))));

		// posted again with the gold and the participant limit left empty: neither is asked for
		final PostActivity3Activity again = Robolectric.buildActivity(PostActivity3Activity.class, toStep3).setup().get();
		// A second step 3 built from the same intent, with gold and limit left empty, still posts
		// and stores is_gold and is_limit as "0".
		again.findViewById(R.id.create_club_number2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Map<String, Object> open = backend.store.one("activities", "id",
				Started.next(again, ActivityReadingActivity.class).getStringExtra("actId"));
		assertEquals("0", open.get("is_gold"));
		assertEquals("0", open.get("is_limit"));
	}

	@Test
	public void anOnlineActivityIsPostedFromTheSecondStepAndShownAsATrend() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		// as the first step hands on: the type, no club
		final PostActivity2Activity step2 = Robolectric.buildActivity(PostActivity2Activity.class,
				new Intent(app, PostActivity2Activity.class).putExtra("PostActivity1Activity", "6")).setup().get();
		((EditText) step2.findViewById(R.id.p2_Name)).setText("Web talk");
		// No club extra is passed; only type 6 arrives as step 1 would hand it on.
		pickDate(step2, R.id.startYearMonthDay, 2030, 1, 1);
		pickTime(step2, R.id.startTime, 20, 0);
		pickDate(step2, R.id.endYearMonthDay, 2030, 1, 1);
		pickTime(step2, R.id.endTime, 21, 0);
		((EditText) step2.findViewById(R.id.ActiveContent)).setText("Talk online");
		upCover(step2, R.id.tv_up_pic, "talk.png");
		((CheckBox) step2.findViewById(R.id.post_activity3_is_dongtai)).setChecked(true);
		// With the trend box ticked, posting from step 2 stores the activity as online and adds
		// one trend row of type "activity".
		step2.findViewById(R.id.create_club_number2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = Started.next(step2, ActivityReadingActivity.class);

		Map<String, Object> posted = backend.store.one("activities", "id", next.getStringExtra("actId"));
		assertEquals("Web talk", posted.get("title"));
		assertEquals("1", posted.get("is_online"));
		assertEquals("6", posted.get("tid"));
		assertEquals(1, backend.store.where("trends", "type", "activity").size());
	}

	/**
	 * Prepares an online step 2 for type 6 with a name, content and uploaded cover, and leaves the
	 * dates and times to the caller.
	 */
	private static PostActivity2Activity onlineStepWithCover(Context app) throws Exception {
		final PostActivity2Activity step2 = Robolectric.buildActivity(PostActivity2Activity.class,
				new Intent(app, PostActivity2Activity.class).putExtra("PostActivity1Activity", "6")).setup().get();
		((EditText) step2.findViewById(R.id.p2_Name)).setText("Web talk");
		((EditText) step2.findViewById(R.id.ActiveContent)).setText("Talk online");
		upCover(step2, R.id.tv_up_pic, "talk.png");
		return step2;
	}

	@Test
	public void anEndBeforeTheStartIsRefusedAndAnEndInTheNextHourPasses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		PostActivity2Activity step2 = onlineStepWithCover(app);
		pickDate(step2, R.id.startYearMonthDay, 2030, 1, 1);
		pickTime(step2, R.id.startTime, 9, 50);
		pickDate(step2, R.id.endYearMonthDay, 2030, 1, 1);
		// An end at 9:40 on the same day comes before the 9:50 start and must be refused with
		// EndTimeNotMinStartTime.
		pickTime(step2, R.id.endTime, 9, 40);
		step2.findViewById(R.id.create_club_number2).performClick();
		assertEquals(step2.getString(R.string.EndTimeNotMinStartTime), ShadowToast.getTextOfLatestToast());

		// An end at 10:10 is accepted although its minutes (10) are below the start's (50), which
		// shows that hours are compared before minutes.
		pickTime(step2, R.id.endTime, 10, 10);
		step2.findViewById(R.id.create_club_number2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Started.next(step2, ActivityReadingActivity.class);
	}

	@Test
	public void thePickedMusicIsUploadedAndPostedWithTheActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		// Provides a song content source for the music chooser, shared with
		// ActivityReadingActivityTest.
		ActivityReadingActivityTest.Songs.provide(app);

		final PostActivity2Activity step2 = onlineStepWithCover(app);
		pickDate(step2, R.id.startYearMonthDay, 2030, 1, 1);
		pickTime(step2, R.id.startTime, 20, 0);
		pickDate(step2, R.id.endYearMonthDay, 2030, 1, 1);
		pickTime(step2, R.id.endTime, 21, 0);
		step2.findViewById(R.id.up_slide_music).performClick();
		Intent chooser = shadowOf(step2).getNextStartedActivityForResult().intent;
		// The chooser answers with a content URI; the screen reads the song and shows its title
		// "Song".
		shadowOf(step2).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://music.songs/1")));
		waitFor(() -> "Song".equals(((TextView) step2.findViewById(R.id.up_music)).getText().toString()));
		step2.findViewById(R.id.create_club_number2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = Started.next(step2, ActivityReadingActivity.class);

		String music = (String) backend.store.one("activities", "id", next.getStringExtra("actId")).get("music");
		// The stored music path starts with "/Public/music", and the rest is the key of the
		// uploaded file, whose bytes must be 1, 2, 3.
		assertArrayEquals(new byte[] { 1, 2, 3 }, backend.store.file(music.substring("/Public/music".length())));
	}
}
