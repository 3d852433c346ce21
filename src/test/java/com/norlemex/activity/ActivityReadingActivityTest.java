/*
 * Covers the activity reading screen and the screens it opens: join, praise, comments, photos and
 * the slide show, linked activities, participants and activity music. Tests seed the stub store
 * and write a uid to the "user" preferences. They build ActivityReadingActivity with actId,
 * isOnLine and fq_uid extras and wait for loaded text before any click. Each step is checked both
 * on screen and in the rows the backend store gained. An intent a screen starts is taken with
 * Started.next or Started.nextAction and is often built as the next screen. The nested provider
 * Songs answers the music screen's lookups of a picked song.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.slide.MainActivity;
import com.norlemex.slide.music_select;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import stub.backend.Store;

/** Reading an activity — details, join, praise, comments, photos and slide show, linked activities, participants, music. */
public class ActivityReadingActivityTest extends AppTestBase {

	private ActivityReadingActivity open(String uid, String actId, boolean online, String fqUid) {
		Context app = RuntimeEnvironment.getApplication();
		// The uid is committed synchronously before the build, so the screen reads it when it is
		// created; "" is used below for a guest.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
		Intent intent = new Intent(app, ActivityReadingActivity.class).putExtra("isOnLine", online).putExtra("actId", actId)
				.putExtra("fq_uid", fqUid);
		return Robolectric.buildActivity(ActivityReadingActivity.class, intent).setup().get();
	}

	/**
	 * Bob (1) and Ann (2) both have an email and a phone. Activity 21 is Ann's offline walk with
	 * type 5, a limit of 5 places and no gold.
	 */
	private void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", "", "email", "bob@example.com", "phone", "123"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", "", "email", "ann@example.com", "phone", "456"));
		backend.store.insert("types", Store.row("id", "5", "name", "Hiking", "type", "huodong"));
		backend.store.insert("activities", Store.row("id", "21", "title", "Hill walk", "uid", "2", "cid", "0", "tid", "5",
				"map_x", "39.91", "map_y", "116.40", "is_online", "0", "address", "North gate", "start_time", "1700000000",
				"end_time", "1700003600", "time", "100", "is_limit", "1", "limit", "5", "is_gold", "0", "gold", "0",
				"introduce", "<p>Walk</p>"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aUserReadsAnOfflineActivityJoinsPraisesAndComments() throws Exception {
		seed();
		// fq_uid is passed as "2", the uid of activity 21's owner.
		final ActivityReadingActivity screen = open("1", "21", false, "2");
		waitFor(() -> "Hill walk".equals(((TextView) screen.findViewById(R.id.title)).getText().toString())
				&& "North gate".equals(((TextView) screen.findViewById(R.id.address)).getText().toString()));
		assertEquals("Ann", ((TextView) screen.findViewById(R.id.nickName)).getText().toString());
		// on a phone the page scrolls to its organiser, map, participants, praise and share
		for (int id : new int[] { R.id.head, R.id.map, R.id.h_activity_canjiazhe, R.id.zan, R.id.ll_share }) {
			// The qualifiers give a 360x640 dp xhdpi screen, the phone size on which these parts
			// are checked.
			assertReachable(screen.findViewById(id));
		}

		// join: the popup, then the confirmation
		screen.findViewById(R.id.joinbtn).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Hill walk", ((TextView) pop.getContentView().findViewById(R.id.names)).getText().toString());
		pop.getContentView().findViewById(R.id.ok).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent again = Started.next(screen, ActivityReadingActivity.class);
		assertEquals(1, backend.store.where("activity_members", "uid", "1").size());
		assertEquals("21", again.getStringExtra("actId"));

		// praise and comment
		final ActivityReadingActivity joined = Robolectric.buildActivity(ActivityReadingActivity.class, again).setup().get();
		waitFor(() -> joined.findViewById(R.id.pinlunlayout).isShown()
				&& "North gate".equals(((TextView) joined.findViewById(R.id.address)).getText().toString()));
		joined.findViewById(R.id.zan).performClick();
		waitFor(() -> ((TextView) joined.findViewById(R.id.zanPeople)).getText().toString().startsWith("Bob"));
		assertEquals(1, backend.store.where("praises", "nid", "21").size());
		assertEquals("1", ((TextView) joined.findViewById(R.id.admire)).getText().toString());
		((EditText) joined.findViewById(R.id.send_content)).setText("nice walk 好");
		joined.findViewById(R.id.send).performClick();
		waitFor(() -> !backend.store.where("discuss", "conId", "21").isEmpty());
		assertEquals("nice walk 好", backend.store.one("discuss", "conId", "21").get("message"));
		final ListView comments = (ListView) joined.findViewById(R.id.listview_pinlun);
		// The comment list may have no adapter until its data has loaded.
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("1", ((TextView) joined.findViewById(R.id.discuss)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void onAPhoneEveryCommentOfAnOfflineOrOnlineActivityIsDraggedIntoTheWindow() throws Exception {
		seed();
		for (int i = 12; i >= 1; i--) {
			// i runs from 12 down to 1 and post_time is 1700000000 - i, so "Comment 12" has the
			// earliest time (1699999988) and "Comment 1" the latest (1699999999).
			backend.store.insert("discuss", Store.row("uid", "1", "buid", "2", "conId", "21", "type", "activity", "message", "Comment " + i,
					"post_time", String.valueOf(1700000000 - i), "spid", "0", "first_discussId", "0", "rid", "0", "re_uid", "0"));
		}
		for (boolean online : new boolean[] { false, true }) {
			// The same stored row is switched between offline and online, so both page layouts are
			// checked against one set of data.
			backend.store.one("activities", "id", "21").put("is_online", online ? "1" : "0");
			final ActivityReadingActivity screen = open("1", "21", online, "2");
			// the page is made once the activity's data arrives
			waitFor(() -> ((ListView) screen.findViewById(R.id.listview_pinlun)).getAdapter().getCount() == 12);
			for (int id : new int[] { R.id.h_activity_canjiazhe, R.id.zan, R.id.ll_share }) {
				assertReachable(screen.findViewById(id));
			}
			assertNotNull(((ImageView) screen.findViewById(R.id.tuxian1)).getDrawable());
			// "Comment 12", with the earliest post time, is the comment dragged for until it shows
			// in the window.
			dragUntilShown(screen, () -> AfterLandingActivityTest.withText(screen.getWindow().getDecorView(), "Comment 12"));
		}
	}

	@Test
	public void anActivityWhoseTextHasAPercentSignIsShared() throws Exception {
		seed();
		// The percent sign goes into the title, which the share path must carry through to a
		// "shares" row.
		backend.store.one("activities", "id", "21").put("title", "Walk 50% off");
		final ActivityReadingActivity screen = open("1", "21", false, "2");
		waitFor(() -> "Walk 50% off".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
		screen.findViewById(R.id.Share).performClick();
		waitFor(() -> backend.store.one("shares", "conId", "21") != null);
		assertEquals("activity", backend.store.one("shares", "conId", "21").get("type"));
	}

	private static void pullDown(View list) {
		// Every event shares down time t. The drag starts at (10, 10) and moves 80 px down per
		// step at 10 ms steps, reaching y 810 by step 10, and lifts there at t + 110.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 10, 10 + step * 80, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, 810, 0));
	}

	private static int rows(ListView list) {
		// The count of data rows: the adapter count minus the header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Counts the views in the tree that carry id; a view that matches is not searched further, so
	 * matches nested inside it are not counted.
	 */
	private static int count(View root, int id) {
		if (root.getId() == id) {
			return 1;
		}
		int n = 0;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				n += count(((ViewGroup) root).getChildAt(i), id);
			}
		}
		return n;
	}

	@Test
	public void anOnlineClubActivityShowsItsPhotosSlideShowAndLinkedActivities() throws Exception {
		backend.store.insert("users", Store.row("id", "1", "name", "Bob", "head", ""));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", ""));
		// Cat (3) is the uploader of both pictures of activity 31.
		backend.store.insert("users", Store.row("id", "3", "name", "Cat", "head", ""));
		backend.store.insert("clubs", Store.row("id", "9", "name", "Hikers", "logo", "", "uid", "2"));
		backend.store.insert("activities", Store.row("id", "31", "title", "Web talk", "uid", "2", "cid", "9", "tid", "0",
				"is_online", "1", "start_time", "1600000000", "end_time", "1600003600", "time", "100", "is_limit", "0",
				"is_gold", "0", "gold", "0", "music", "/Public/music/song.mp3", "introduce", "<p>Talk</p>"));
		backend.store.insert("activities", Store.row("id", "32", "title", "Lake swim", "uid", "2", "cid", "9", "tid", "0",
				"is_online", "0", "address", "Lake", "start_time", "1600000000", "end_time", "1600086400", "time", "90"));
		// Bob is a member of activity 31, so he may add pictures to it.
		backend.store.insert("activity_members", Store.row("aid", "31", "uid", "1", "time", "100"));
		backend.store.insert("imgs", Store.row("path", "/Uploads/a.jpg", "uid", "3", "title", "", "activity_id", "31"));
		backend.store.insert("imgs", Store.row("path", "/Uploads/b.jpg", "uid", "3", "title", "", "activity_id", "31"));

		final ActivityReadingActivity screen = open("1", "31", true, "2");
		waitFor(() -> "Hikers".equals(((TextView) screen.findViewById(R.id.clubName)).getText().toString())
				&& screen.findViewById(R.id.pinlunlayout).isShown());

		// photos: the waterfall of the activity's pictures, and its slide show
		final TabHost tabs = (TabHost) screen.findViewById(R.id.activity_reading_tabhost);
		// Tab 1 holds the photos, and the waterfall should hold one item for each of the two imgs
		// rows.
		tabs.setCurrentTab(1);
		waitFor(() -> count(screen.findViewById(R.id.waterfall_container), R.id.waterfallitemid) == 2);
		assertEquals("Cat", ((TextView) screen.findViewById(R.id.how_from)).getText().toString());
		assertTrue(screen.findViewById(R.id.Slide_start).isShown());
		screen.findViewById(R.id.Slide_start).performClick();
		Intent slides = Started.next(screen, MainActivity.class);
		MainActivity show = Robolectric.buildActivity(MainActivity.class, slides).setup().get();
		assertEquals("Web talk", ((TextView) show.findViewById(R.id.title)).getText().toString());
		// The slide show starts at the first of the two pictures, so its counter reads "1/2".
		assertEquals("1/2", ((TextView) show.findViewById(R.id.slide_num)).getText().toString());

		// a participant adds a picture (the picture screens hand back what was uploaded)
		screen.findViewById(R.id.up_pictures_uping_img_1).performClick();
		Intent upload = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("31", upload.getStringExtra("activity_id"));
		ImageAttribute picture = new ImageAttribute();
		picture.setService_img_address(new ArrayList<String>(Arrays.asList("/Uploads/c.jpg")));
		picture.setTitle_name("Top");
		picture.setAbsolute_address("Summit");
		picture.setIs_displaydongtai("0");
		// The result comes back with code 5 and an ImageAttribute under "img_info". The screen is
		// expected to store a third imgs row under Bob's uid and grow the waterfall to three
		// items.
		shadowOf(screen).receiveResult(upload, 5, new Intent().putExtra("img_info", picture));
		waitFor(() -> backend.store.where("imgs", "activity_id", "31").size() == 3
				&& count(screen.findViewById(R.id.waterfall_container), R.id.waterfallitemid) == 3);
		assertEquals("1", backend.store.one("imgs", "path", "/Uploads/c.jpg").get("uid"));

		// linked activities: the other activities of the club
		tabs.setCurrentTab(3);
		waitFor(() -> rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 1);
		ListView linked = (ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2);
		View row = linked.getAdapter().getView(linked.getHeaderViewsCount(), null, linked);
		assertEquals("Lake swim", ((TextView) row.findViewById(R.id.fragment_myrl_import_adress_textview)).getText().toString());
		// The end time is in seconds and is scaled to milliseconds (1600086400 to 1600086400000L),
		// then formatted as yyyy.MM.dd in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(1600086400000L)),
				((TextView) row.findViewById(R.id.f_m_i_l_overtime)).getText().toString());
		// at rest the pull-to-refresh header takes no room; a pull down loads the list again
		assertEquals(linked.getPaddingTop() + linked.getDividerHeight(), linked.getChildAt(linked.getHeaderViewsCount()).getTop());
		// Activity 33 is stored after the list has loaded, so it can only show up through the
		// pull-down reload.
		backend.store.insert("activities", Store.row("id", "33", "title", "River run", "uid", "2", "cid", "9", "tid", "0",
				"is_online", "0", "address", "River", "start_time", "1600000000", "end_time", "1600086400", "time", "95"));
		pullDown(linked);
		waitFor(() -> rows((ListView) screen.findViewById(R.id.after_landing_friends00_xlistView2)) == 2);
	}

	@Test
	public void theInitiatorSeesTheParticipantsAndCallsOne() throws Exception {
		seed();
		backend.store.insert("users", Store.row("id", "3", "name", "Cat", "head", "", "email", "cat@example.com", "phone", "789"));
		backend.store.insert("activity_members", Store.row("aid", "21", "uid", "1", "time", "100"));
		backend.store.insert("activity_members", Store.row("aid", "21", "uid", "3", "time", "101"));
		// Opened as uid "2", the owner of activity 21, with Bob and Cat as members.
		final ActivityReadingActivity screen = open("2", "21", false, "2");
		waitFor(() -> "North gate".equals(((TextView) screen.findViewById(R.id.address)).getText().toString()));
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.activity_canjiazhe)).getChildCount());

		screen.findViewById(R.id.h_activity_canjiazhe).performClick();
		Intent intent = Started.next(screen, PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
		PinyinSeeActivityTheOriginatorLookParticipantsActivity people = Robolectric
				.buildActivity(PinyinSeeActivityTheOriginatorLookParticipantsActivity.class, intent).setup().get();
		final ListView list = (ListView) people.findViewById(R.id.country_lvcountry);
		// The participants list holds the two members, with Bob at position 0.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(people.getString(R.string.l_xb132), ((TextView) people.findViewById(R.id.title)).getText().toString());
		assertEquals("Bob", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nickName)).getText().toString());

		// the initiator may call a participant
		shadowOf(list).performItemClick(1);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.dianjidianhua).performClick();
		Intent dial = Started.nextAction(people, Intent.ACTION_DIAL);
		assertEquals("tel:789", dial.getDataString());
	}

	/** The media store's answer for a picked song: its file and title. */
	public static class Songs extends ContentProvider {
		static String path;

		/** A song file in the app's cache, answered as content://music.songs/1. */
		static void provide(Context app) throws Exception {
			// Three bytes are written so that the song file exists with some content before its
			// path is handed out under the authority "music.songs".
			File song = new File(app.getCacheDir(), "song.mp3");
			FileOutputStream out = new FileOutputStream(song);
			out.write(new byte[] { 1, 2, 3 });
			out.close();
			path = song.getPath();
			Robolectric.setupContentProvider(Songs.class, "music.songs");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if ("2".equals(uri.getLastPathSegment())) {
				MatrixCursor named = new MatrixCursor(new String[] { "_display_name" });
				named.addRow(new Object[] { "Other" });
				return named;
			}
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE });
			c.addRow(new Object[] { path, "Song" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theMusicScreenUploadsThePickedSongAsTheActivitysMusic() throws Exception {
		seed();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
		Songs.provide(app);

		final music_select screen = Robolectric.buildActivity(music_select.class, new Intent(app, music_select.class).putExtra("actId", "21"))
				.setup().get();
		screen.findViewById(R.id.imageView2).performClick();
		// Uploading before a song is picked gives a toast and starts no upload.
		assertEquals("請先選取音樂", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://music.songs/1")));
		assertEquals("Song", ((TextView) screen.findViewById(R.id.textview3)).getText().toString());

		screen.findViewById(R.id.imageView2).performClick();
		// After a successful upload the screen finishes. The store's music path starts with
		// /Public/music/, and the result code 300 carries that same path as "slide_path".
		waitFor(() -> screen.isFinishing());
		String music = (String) backend.store.one("activities", "id", "21").get("music");
		assertTrue(music.startsWith("/Public/music/"));
		assertEquals(300, shadowOf(screen).getResultCode());
		assertEquals(music, shadowOf(screen).getResultIntent().getStringExtra("slide_path"));

		music_select again = Robolectric.buildActivity(music_select.class, new Intent(app, music_select.class).putExtra("actId", "21"))
				.setup().get();
		again.findViewById(R.id.button2).performClick();
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://music.songs/2")));
		again.findViewById(R.id.imageView2).performClick();
		assertEquals("請先選取音樂", ShadowToast.getTextOfLatestToast());
	}

	private ActivityReadingActivity shown(String uid) throws Exception {
		// Opens activity 21 offline and returns once both its title and its address have loaded.
		final ActivityReadingActivity screen = open(uid, "21", false, "2");
		waitFor(() -> "Hill walk".equals(((TextView) screen.findViewById(R.id.title)).getText().toString())
				&& "North gate".equals(((TextView) screen.findViewById(R.id.address)).getText().toString()));
		return screen;
	}

	@Test
	public void joiningIsRefusedToAGuestWhenFullAndWithoutPhone() throws Exception {
		seed();
		// An empty uid counts as a guest, who gets the l_xb10 toast straight from the join button.
		ActivityReadingActivity guest = shown("");
		guest.findViewById(R.id.joinbtn).performClick();
		assertEquals(guest.getString(R.string.l_xb10), ShadowToast.getTextOfLatestToast());

		// With a limit of 1 and Ann's membership stored, the one place is taken, and Bob's
		// confirmation gives the renshuxianzhi toast.
		backend.store.one("activities", "id", "21").put("limit", "1");
		backend.store.insert("activity_members", Store.row("aid", "21", "uid", "2", "time", "100"));
		ActivityReadingActivity full = shown("1");
		full.findViewById(R.id.joinbtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		assertEquals(full.getString(R.string.renshuxianzhi), ShadowToast.getTextOfLatestToast());

		backend.store.one("activities", "id", "21").put("limit", "5");
		// With the limit back at 5 but an empty phone, the join is refused and MyDataActivity is
		// started. Ann's membership stays the only one for activity 21.
		backend.store.one("users", "id", "1").put("phone", "");
		ActivityReadingActivity noPhone = shown("1");
		noPhone.findViewById(R.id.joinbtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		assertEquals(noPhone.getString(R.string.email_and_phone_is_required), ShadowToast.getTextOfLatestToast());
		Started.next(noPhone, MyDataActivity.class);
		assertEquals(1, backend.store.where("activity_members", "aid", "21").size());
	}
}
