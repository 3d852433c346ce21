/*
 * Robolectric tests for writing a record and its entries, checked against the stubbed backend's
 * records, articles and imgs rows. The head screen gets a tag, name, cover and vote choice through
 * headFilledIn, then hands over to the entry screen. On the entry screen the tests fill dates with
 * pickDate and pick friends and pictures whose picker answers are faked by friends and picture.
 * Those answers are replayed with receiveResult, so no real picker or camera runs. Saving an entry
 * is awaited through the screen finishing, after albumsLoaded has ensured the album list the
 * pictures go to is present. Other tests cover refusals of an incomplete head, the back-key
 * prompt, the record square and a club record with a second entry.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

/** Writing a record (title, tags, cover, visibility, votes) and its entries (dates, friends, pictures). */
public class AddingRecordNewActivityTest extends AppTestBase {

	/**
	 * Signs in as 7 and seeds exactly two jilu types, which is why the tag grid is awaited with a
	 * count of 2.
	 */
	@Before
	public void seed() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "name", "Ann", "head", "/h/ann.jpg", "gold", "5"));
		backend.store.insert("users", Store.row("id", "8", "name", "Bob", "head", "/h/bob.jpg"));
		backend.store.insert("types", Store.row("id", "3", "name", "Travel", "type", "jilu"));
		backend.store.insert("types", Store.row("id", "4", "name", "Food", "type", "jilu"));
	}

	/** A small picture file, as the picture picker hands one back. */
	private static String pictureFile() throws Exception {
		// Writes a real 50×50 PNG to a temp file so the cover upload has a readable file;
		// deleteOnExit removes it when the test JVM ends.
		File f = File.createTempFile("cover", ".png");
		f.deleteOnExit();
		Bitmap b = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	/** The first screen, with its tag picked, its name typed, its cover uploaded and votes asked for. */
	private AddingRecordNewActivity headFilledIn(Intent opened) throws Exception {
		// Fills the head in the order a user would and returns only once the cover is known, so
		// callers can save without racing the upload.
		final AddingRecordNewActivity a = Robolectric.buildActivity(AddingRecordNewActivity.class, opened).setup().get();
		final GridView tags = (GridView) a.findViewById(R.id.adding_record_new_label_type_gridView1);
		// Tags come from the backend, so the grid adapter is null or empty until the answer
		// arrives.
		waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
		// Position 1 is clicked with a view built by the adapter, and the saved record is later
		// expected to carry type_id "4".
		tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
		((EditText) a.findViewById(R.id.AddingRecord_New_text0)).setText("Spring trip");
		// The first radio button is the choice the saved record is later expected to store as
		// is_vote "1".
		a.findViewById(R.id.record_new_radio0).performClick();

		a.findViewById(R.id.record_new_img).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectPicLayoutActivity.class.getName(), picker.getComponent().getClassName());
		// Answers the picture picker with RESULT_OK and a photo_path extra, as the picker hands a
		// picked picture back.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photo_path", pictureFile()));
		// The cover counts as uploaded only once getBeginFirstRecord().getPic() is set, so the
		// wait covers the upload round trip.
		waitFor(() -> a.getBeginFirstRecord().getPic() != null);
		return a;
	}

	/** The picture picker's answer for one picture taken at a place. */
	private static Intent picture(String path, String place) {
		// Builds one picture with one server path, a place, a caption, is_displaydongtai "0" and
		// one tag, index 0 mapped to type "3", with the tag count kept at 1 to match the map.
		ImageAttribute img = new ImageAttribute();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		img.setService_img_address(paths);
		img.setAbsolute_address(place);
		img.setInfo("By the river");
		img.setIs_displaydongtai("0");
		java.util.Map<Integer, String> tags = new java.util.HashMap<Integer, String>();
		tags.put(0, "3");
		img.setBiaoqian_map(tags);
		img.setBiaoqian_num(1);
		return new Intent().putExtra("img_info", img);
	}

	/** Picks a date in the date dialog that the view opens. */
	private static void pickDate(Activity a, int view, int year, int month, int day) {
		// DatePickerDialog months are 0-based, so month 3 here is April, and pickDate(…, 2015, 3,
		// 3) ends as "2015-04-03" in the view and the article.
		a.findViewById(view).performClick();
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the positive button posted, so the chosen date is in
		// the view when pickDate returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Intent friends(String... namesAndIds) {
		List<MyFriendsModel> list = new ArrayList<MyFriendsModel>();
		for (int i = 0; i < namesAndIds.length; i += 2) {
			MyFriendsModel f = new MyFriendsModel();
			f.setId(namesAndIds[i]);
			f.setNickName(namesAndIds[i + 1]);
			f.setJudge(true);
			list.add(f);
		}
		return new Intent().putExtra("result", new ArrayList<MyFriendsModel>(list));
	}

	/** Waits until the entry screen has the user's albums (its pictures go to the first one). */
	private static void albumsLoaded(final AddingRecordFirstActivity entry) throws Exception {
		// models is private to the entry screen, so it is read by reflection; saving before it is
		// set would have no album for the pictures.
		final java.lang.reflect.Field models = AddingRecordFirstActivity.class.getDeclaredField("models");
		models.setAccessible(true);
		waitFor(() -> models.get(entry) != null);
	}

	@Test
	public void aRecordIsWrittenWithItsFirstEntryAndMyListOpens() throws Exception {
		RecordMyRecordListActivity list = Robolectric.buildActivity(RecordMyRecordListActivity.class,
				new Intent().putExtra("uid", "7")).setup().get();
		// Starts from the user's own record list so the test also checks that its record button
		// opens the head screen.
		list.findViewById(R.id.my_record_record).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(AddingRecordNewActivity.class.getName(), opened.getComponent().getClassName());

		AddingRecordNewActivity head = headFilledIn(opened);
		head.findViewById(R.id.beginFistRecord).performClick();
		Intent next = shadowOf(head).getNextStartedActivity();
		assertEquals(AddingRecordFirstActivity.class.getName(), next.getComponent().getClassName());
		// The head screen finishes itself when it hands over to the entry screen.
		assertTrue(head.isFinishing());

		final AddingRecordFirstActivity entry = Robolectric.buildActivity(AddingRecordFirstActivity.class, next).setup().get();
		((EditText) entry.findViewById(R.id.record_name)).setText("Day one");
		((EditText) entry.findViewById(R.id.image_description)).setText("We walked.");
		// An end date before the start date is set first, and saving must then refuse with the
		// l_xb27 toast before the dates are corrected.
		pickDate(entry, R.id.startTime, 2015, 3, 3);
		pickDate(entry, R.id.endTime, 2015, 3, 1);
		entry.findViewById(R.id.record_first_uppic_settings).performClick();
		assertEquals(entry.getString(R.string.l_xb27), ShadowToast.getTextOfLatestToast());
		pickDate(entry, R.id.startTime, 2015, 3, 1);
		pickDate(entry, R.id.endTime, 2015, 3, 3);
		assertEquals("2015-04-03", ((TextView) entry.findViewById(R.id.endTime)).getText().toString());
		entry.findViewById(R.id.up_img_item_addfriends).performClick();
		Intent pick = shadowOf(entry).getNextStartedActivity();
		assertEquals(MyFriendsResultActivity.class.getName(), pick.getComponent().getClassName());
		// The friend picker answers with result code 3 and the pictures picker below with 5, codes
		// the entry screen accepts from those pickers.
		shadowOf(entry).receiveResult(pick, 3, friends("8", "Bob"));
		GridView pictures = (GridView) entry.findViewById(R.id.up_img_item_image);
		// The add button lives in the first grid item, so that item's view is built from the
		// adapter and its add button clicked.
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.sure_upimg_item_img_add).performClick();
		pick = shadowOf(entry).getNextStartedActivity();
		assertEquals(SelectPicts_Activity.class.getName(), pick.getComponent().getClassName());
		shadowOf(entry).receiveResult(pick, 5, picture("/Public/Uploads/9_a.jpg", "Kyoto"));
		// After one picture is added, the grid holds two items.
		assertEquals(2, pictures.getAdapter().getCount());

		albumsLoaded(entry);
		entry.findViewById(R.id.record_first_uppic_settings).performClick();
		// Saving ends with the entry screen finishing, after which the whole chain is read from
		// the store: record by uid, article by the record id, picture by the article id.
		waitFor(() -> entry.isFinishing());
		Map<String, Object> rec = backend.store.one("records", "uid", "7");
		assertEquals("Spring trip", rec.get("title"));
		assertEquals("4", rec.get("type_id"));
		assertEquals("1", rec.get("is_vote"));
		assertEquals("1", rec.get("p_status"));
		assertTrue(String.valueOf(rec.get("image")).length() > 0);
		Map<String, Object> art = backend.store.one("articles", "rid", rec.get("id"));
		assertEquals("Day one", art.get("title"));
		assertEquals("We walked.", art.get("content"));
		assertEquals("@Bob", art.get("participator"));
		assertEquals("2015-04-01", art.get("start_time"));
		assertEquals("2015-04-03", art.get("end_time"));
		Map<String, Object> img = backend.store.one("imgs", "record_article_id", art.get("id"));
		assertEquals("/Public/Uploads/9_a.jpg", img.get("path"));
		assertEquals("Kyoto", img.get("address"));
		assertEquals("3", img.get("typeid"));
		// After the save, the user's own record list is opened.
		Intent mine = shadowOf(entry).getNextStartedActivity();
		assertEquals(RecordMyRecordListActivity.class.getName(), mine.getComponent().getClassName());
	}

	@Test
	public void theRecordSquareListsEveryonesRecordsAndLeadsToWriting() throws Exception {
		// Bob has one public record (p_status 1) and one with p_status 0, and the square is
		// expected to list only the public one.
		backend.store.insert("records", Store.row("id", "102", "uid", "8", "club_id", "0", "title", "Bob's walk",
				"p_status", "1", "is_vote", "1", "view", "0", "addtime", "1001"));
		backend.store.insert("records", Store.row("id", "103", "uid", "8", "club_id", "0", "title", "Bob's secret",
				"p_status", "0", "is_vote", "2", "view", "0", "addtime", "1002"));
		RecordMyRecordListActivity mine = Robolectric.buildActivity(RecordMyRecordListActivity.class,
				new Intent().putExtra("uid", "7")).setup().get();
		mine.findViewById(R.id.my_record_bottom_btn2).performClick();
		// The third tab's fragment has no view until it is shown, so its button is reached only
		// after that view exists.
		waitFor(() -> mine.recordFragment3.getView() != null);
		mine.recordFragment3.getView().findViewById(R.id.jilu_tiaozhuan).performClick();
		Intent square = shadowOf(mine).getNextStartedActivity();
		assertEquals(RecordAdayToRememberActivity.class.getName(), square.getComponent().getClassName());

		final RecordAdayToRememberActivity a = Robolectric.buildActivity(RecordAdayToRememberActivity.class, square).setup().get();
		waitFor(() -> a.mList0Fragment.getView() != null);
		final ListView list = (ListView) a.mList0Fragment.getView().findViewById(R.id.fragment_myrecord_list_me_XlistView);
		waitFor(() -> RecordMyRecordListActivityTest.row(list, 0) != null);
		assertEquals("Bob's walk", RecordMyRecordListActivityTest.text(RecordMyRecordListActivityTest.row(list, 0),
				R.id.fragment_myrl_import_adress_textview));
		// A null second row shows Bob's p_status 0 record is not listed.
		assertEquals(null, RecordMyRecordListActivityTest.row(list, 1));

		a.findViewById(R.id.my_record_record).performClick();
		assertEquals(AddingRecordNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aHeadWithoutNameOrCoverIsRefused() throws Exception {
		AddingRecordNewActivity a = Robolectric.buildActivity(AddingRecordNewActivity.class, new Intent()).setup().get();
		final GridView tags = (GridView) a.findViewById(R.id.adding_record_new_label_type_gridView1);
		waitFor(() -> tags.getAdapter() != null);
		// With nothing filled in, saving gives l_xb33; after the name and a tag are set, the
		// missing cover gives l_xb26 and no screen is started.
		a.findViewById(R.id.beginFistRecord).performClick();
		assertEquals(a.getString(R.string.l_xb33), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.AddingRecord_New_text0)).setText("Spring trip");
		tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
		a.findViewById(R.id.beginFistRecord).performClick();
		assertEquals(a.getString(R.string.l_xb26), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void theBackKeyAsksBeforeDroppingTheHeadAndKeepsTheScreenOpen() throws Exception {
		AddingRecordNewActivity a = Robolectric.buildActivity(AddingRecordNewActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.AddingRecord_New_text0)).setText("Spring trip");
		// Both key down and key up are sent, as the back key arrives on a device; the screen must
		// show the discard prompt and stay open.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.discard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aClubRecordGoesOnWithASecondEntry() throws Exception {
		// Ann owns club 5 and is a member with role 2, and the cid extra carries the club through
		// the head screen to every entry.
		backend.store.insert("clubs", Store.row("id", "5", "name", "Hikers", "uid", "7"));
		backend.store.insert("members", Store.row("cid", "5", "uid", "7", "role", "2"));
		AddingRecordNewActivity head = headFilledIn(new Intent().putExtra("cid", "5"));
		head.findViewById(R.id.record_new_uppic_settings).performClick();
		Intent next = shadowOf(head).getNextStartedActivity();
		assertEquals("5", next.getStringExtra("cid"));

		final AddingRecordFirstActivity first = Robolectric.buildActivity(AddingRecordFirstActivity.class, next).setup().get();
		((EditText) first.findViewById(R.id.record_name)).setText("Up the hill");
		((EditText) first.findViewById(R.id.image_description)).setText("Steep.");
		albumsLoaded(first);
		// This button saves the entry and opens a fresh entry screen numbered 2 through the ji_num
		// extra, instead of returning to a list.
		first.findViewById(R.id.record_first_new_add_record).performClick();
		waitFor(() -> first.isFinishing());
		Map<String, Object> rec = backend.store.one("records", "club_id", "5");
		assertEquals("Spring trip", rec.get("title"));
		Intent second = shadowOf(first).getNextStartedActivity();
		assertEquals(AddingRecordFirstActivity.class.getName(), second.getComponent().getClassName());
		assertEquals(2, second.getIntExtra("ji_num", 0));

		final AddingRecordFirstActivity entry2 = Robolectric.buildActivity(AddingRecordFirstActivity.class, second).setup().get();
		((EditText) entry2.findViewById(R.id.record_name)).setText("Down again");
		((EditText) entry2.findViewById(R.id.image_description)).setText("Easy.");
		albumsLoaded(entry2);
		entry2.findViewById(R.id.record_first_uppic_settings).performClick();
		waitFor(() -> entry2.isFinishing());
		// Both articles hang off the same record, and the second one in store order is the entry
		// written through the second entry screen, tagged with club 5.
		List<Map<String, Object>> entries = backend.store.where("articles", "rid", rec.get("id"));
		assertEquals(2, entries.size());
		assertEquals("Down again", entries.get(1).get("title"));
		assertEquals("5", entries.get(1).get("club_id"));
	}
}
