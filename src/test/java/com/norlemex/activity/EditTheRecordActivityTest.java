/*
 * Opens record 101 on its reading screen as its author, user "8", follows the edit buttons into
 * the editors for the record's head and for one entry, saves changes and checks the stored rows.
 * The seed ties a record, one entry (article 201) and one picture (img 301) together through rid,
 * record_id and record_article_id. Each test asserts both the edited columns and the columns the
 * edit must leave alone, such as image, type_id, address and photo_id. Saving is asynchronous, so
 * the tests wait for the editor to finish before reading the store.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Store;

/** The author edits a record's head and one entry, from the screens that show them. */
public class EditTheRecordActivityTest extends AppTestBase {

	@Before
	public void seed() {
		Context app = RuntimeEnvironment.getApplication();
		// The current user, 8, is the record's uid; the first test expects the record's edit
		// button to be visible for this author.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "8").commit();
		backend.store.insert("users", Store.row("id", "7", "name", "Ann", "head", "/h/ann.jpg"));
		backend.store.insert("users", Store.row("id", "8", "name", "Bob", "head", "/h/bob.jpg"));
		backend.store.insert("types", Store.row("id", "3", "name", "Travel", "type", "jilu"));
		backend.store.insert("types", Store.row("id", "4", "name", "Food", "type", "jilu"));
		// A p_status of "1" shows as spinner position 0; choosing position 1 is later saved as
		// "2".
		backend.store.insert("records", Store.row("id", "101", "uid", "8", "club_id", "0", "title", "Spring trip",
				"image", "/Public/Uploads/c.jpg", "p_status", "1", "is_vote", "1", "type_id", "3", "view", "3",
				"addtime", "1400000000"));
		backend.store.insert("articles", Store.row("id", "201", "rid", "101", "uid", "8", "title", "Day one",
				"content", "We walked.", "start_time", "2015-04-01", "end_time", "2015-04-03", "participator", "@Ann",
				"club_id", "0", "share", "0", "addtime", "1400000000"));
		backend.store.insert("imgs", Store.row("id", "301", "uid", "8", "path", "/Public/Uploads/a.jpg", "record_id", "101",
				"record_article_id", "201", "zhan_num", "1", "address", "Kyoto", "info", "By the river", "map_x", "35.0",
				"map_y", "135.7", "typeid", "3", "is_show", "0", "addtime", "1400000000"));
	}

	private static View decor(android.app.Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The record screen as its author sees it, loaded. */
	private LogReadingActivity openRecord() throws Exception {
		// Only the record id is passed; the screen loads everything else from the backend.
		final LogReadingActivity a = Robolectric.buildActivity(LogReadingActivity.class,
				new Intent().putExtra("rid", "101")).setup().get();
		// The list view and its adapter exist only after the asynchronous load, so the test waits
		// for both.
		waitFor(() -> a.findViewById(R.id.listView) != null
				&& ((ListView) a.findViewById(R.id.listView)).getAdapter() != null);
		return a;
	}

	@Test
	public void theAuthorRenamesARecordAndShowsItToFriendsOnly() throws Exception {
		LogReadingActivity record = openRecord();
		assertEquals(View.VISIBLE, record.findViewById(R.id.record).getVisibility());
		record.findViewById(R.id.record).performClick();
		Intent edit = shadowOf(record).getNextStartedActivity();
		assertEquals(EditTheRecordActivity.class.getName(), edit.getComponent().getClassName());

		final EditTheRecordActivity a = Robolectric.buildActivity(EditTheRecordActivity.class, edit).setup().get();
		final EditText name = (EditText) a.findViewById(R.id.AddingRecord_New_text0);
		waitFor(() -> "Spring trip".equals(name.getText().toString()));
		assertEquals(0, ((Spinner) a.findViewById(R.id.record_new_quanxian)).getSelectedItemPosition());
		name.setText("Spring in Kyoto");
		((Spinner) a.findViewById(R.id.record_new_quanxian)).setSelection(1);
		// Spinner selection callbacks are posted to the main looper; idling it delivers the new
		// choice before save is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.findViewById(R.id.record_new_uppic_settings).performClick();
		// The editor finishes once the save has gone through, and only then is the store read.
		waitFor(() -> a.isFinishing());
		Map<String, Object> rec = backend.store.one("records", "id", "101");
		assertEquals("Spring in Kyoto", rec.get("title"));
		assertEquals("2", rec.get("p_status"));
		// Type and image were not touched, so they must keep their seeded values.
		assertEquals("3", rec.get("type_id"));
		assertEquals("/Public/Uploads/c.jpg", rec.get("image"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAuthorRewritesAnEntryAndKeepsItsPicture() throws Exception {
		// Two albums for user 8; img 301 is placed in album 31 by setting photo_id on the row map
		// the store returns, and the save must keep that value.
		backend.store.insert("photos", Store.row("id", "30", "uid", "8", "cid", "0", "activity_id", "0", "name", "Trips",
				"status", "1", "img_type", "0", "addtime", "200"));
		backend.store.insert("photos", Store.row("id", "31", "uid", "8", "cid", "0", "activity_id", "0", "name", "Kyoto",
				"status", "1", "img_type", "0", "addtime", "100"));
		backend.store.one("imgs", "id", "301").put("photo_id", "31");
		LogReadingActivity record = openRecord();
		ListView list = (ListView) record.findViewById(R.id.listView);
		// The row at position 1 holds the entry; clicking its image opens the reading screen for
		// that single entry.
		list.getAdapter().getView(1, null, list).findViewById(R.id.image).performClick();
		Intent read = shadowOf(record).getNextStartedActivity();
		final LogReadingDanjiActivity entry = Robolectric.buildActivity(LogReadingDanjiActivity.class, read).setup().get();
		waitFor(() -> "Day one".equals(((TextView) entry.findViewById(R.id.title)).getText().toString()));
		entry.findViewById(R.id.records).performClick();
		Intent edit = shadowOf(entry).getNextStartedActivity();
		assertEquals(ModifyTheRecordDanjiActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("201", edit.getStringExtra("aid"));
		// The records button starts one screen only, the entry editor, with the article id in aid.
		assertNull(shadowOf(entry).getNextStartedActivity());

		final ModifyTheRecordDanjiActivity a = Robolectric.buildActivity(ModifyTheRecordDanjiActivity.class, edit).setup().get();
		final EditText title = (EditText) a.findViewById(R.id.record_name);
		waitFor(() -> "Day one".equals(title.getText().toString()));
		// The private models field is read by reflection and waited on until set, so the grid
		// checks below do not run before it is filled.
		final java.lang.reflect.Field models = ModifyTheRecordDanjiActivity.class.getDeclaredField("models");
		models.setAccessible(true);
		waitFor(() -> models.get(a) != null);
		assertEquals("2015-04-01", ((TextView) a.findViewById(R.id.startTime)).getText().toString());
		// With one seeded picture, the grid adapter reports two items.
		assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.up_img_item_image)).getAdapter().getCount());
		// on a phone the form scrolls to the participants and to the tile that adds a picture
		assertReachable(a.findViewById(R.id.up_img_item_addfriends));
		assertReachable(a.findViewById(R.id.sure_upimg_item_img_add));

		// An empty title must be rejected with a toast, without saving.
		title.setText("");
		a.findViewById(R.id.record_first_uppic_settings).performClick();
		assertEquals(a.getString(R.string.l_plese_enterthe_data), ShadowToast.getTextOfLatestToast());

		title.setText("Day one, by the river");
		((EditText) a.findViewById(R.id.image_description)).setText("We walked all day.");
		a.findViewById(R.id.record_first_uppic_settings).performClick();
		waitFor(() -> a.isFinishing());
		Map<String, Object> art = backend.store.one("articles", "id", "201");
		assertEquals("Day one, by the river", art.get("title"));
		assertEquals("We walked all day.", art.get("content"));
		// Fields the form did not change, participator and the picture's address, typeid and
		// photo_id, keep their stored values after the save.
		assertEquals("@Ann", art.get("participator"));
		assertNotNull(backend.store.one("imgs", "id", "301"));
		assertEquals("Kyoto", backend.store.one("imgs", "id", "301").get("address"));
		assertEquals("3", backend.store.one("imgs", "id", "301").get("typeid"));
		assertEquals("31", backend.store.one("imgs", "id", "301").get("photo_id"));
	}
}
