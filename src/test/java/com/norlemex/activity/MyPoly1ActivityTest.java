/*
 * Drives the photo album screens against the stubbed store: listing, creating and editing user 1's
 * albums, switching the grid's layout, and viewing user 2's albums, one of which is private. User
 * 1 is seeded with album 30, which holds two images; user 2 has album 31 with status "1" and album
 * 32 with status "0". The static helpers find visible text, count and read grid cells, and open an
 * album by its shown name, so that the own-album and other-user tests share the same flow. Each
 * test waits for asynchronous loads, clicks through, and checks toasts, started intents and store
 * rows.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.adapter.MyPolyAdapter;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Store;

/** Photo albums: a user's own (list, create, edit) and another user's. */
public class MyPoly1ActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Mia"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann"));
		backend.store.insert("photos", Store.row("id", "30", "uid", "1", "cid", "0", "activity_id", "0", "name", "Trips",
				"status", "1", "img_type", "0", "is_mainboard", "0", "addtime", "100"));
		backend.store.insert("imgs", Store.row("id", "40", "uid", "1", "photo_id", "30", "path", "/Public/Uploads/a.jpg",
				"addtime", "100"));
		backend.store.insert("imgs", Store.row("id", "41", "uid", "1", "photo_id", "30", "path", "/Public/Uploads/b.jpg",
				"addtime", "110"));
		backend.store.insert("photos", Store.row("id", "31", "uid", "2", "cid", "0", "activity_id", "0", "name", "Garden",
				"status", "1", "img_type", "2", "addtime", "200"));
		backend.store.insert("photos", Store.row("id", "32", "uid", "2", "cid", "0", "activity_id", "0", "name", "Diary",
				"status", "0", "img_type", "2", "addtime", "210"));
	}

	/** The shown view with the id whose text is the text, else null. */
	static TextView shown(Activity a, int id, String text) {
		return find(a.getWindow().getDecorView(), id, text);
	}

	/**
	 * Depth-first search of the view tree. isShown is required, so a view with the same id and
	 * text that is hidden is skipped.
	 */
	private static TextView find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static int albums(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.fragment_my_polygridView1);
		// Returns -1 while the grid or its adapter is missing, so a wait can tell "not loaded yet"
		// apart from an empty album list.
		return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	/** The names the album grid shows, row by row (a locked album shows none). */
	static String names(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.fragment_my_polygridView1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Builds each cell fresh from the adapter, so every album is counted, not only the
			// cells the grid has laid out; a locked album adds an empty entry, which gives output
			// such as "Garden|".
			View row = grid.getAdapter().getView(i, null, grid);
			out.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.photo_name)).getText());
		}
		return out.toString();
	}

	/** My albums as the sliding menu's picture entry opens them. */
	private MyPoly1Activity myAlbums() throws Exception {
		final MyPoly1Activity a = Robolectric.buildActivity(MyPoly1Activity.class, new Intent(app, MyPoly1Activity.class))
				.setup().get();
		// User 1 is seeded with one album only, so a count of 1 means the load has finished.
		waitFor(() -> albums(a) == 1);
		return a;
	}

	/** Taps the album with the name and builds the album screen that opens. */
	static UpPicturesActivity openAlbum(Activity albums, String name) throws Exception {
		GridView grid = (GridView) albums.findViewById(R.id.fragment_my_polygridView1);
		// The name text sits directly inside the cell, so its parent is the view passed to
		// performItemClick.
		View cell = (View) shown(albums, R.id.photo_name, name).getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(UpPicturesActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(UpPicturesActivity.class, next).setup().get();
	}

	@Test
	public void iSeeMyAlbumsAndCreateOneForFriends() throws Exception {
		MyPoly1Activity albums = myAlbums();
		assertNotNull(shown(albums, R.id.photo_name, "Trips"));
		// The count in brackets comes from the two image rows seeded for album 30.
		assertNotNull(shown(albums, R.id.img_count, "(2)"));

		albums.findViewById(R.id.my_poly_setting).performClick();
		albums.root.findViewById(R.id.create_new_poly).performClick();
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(CreateNewPoly1Activity.class.getName(), next.getComponent().getClassName());

		final CreateNewPoly1Activity create = Robolectric.buildActivity(CreateNewPoly1Activity.class, next).setup().get();
		create.findViewById(R.id.create_new_poly1_finish).performClick();
		// Saving without a name is refused with a toast, and the screen stays open.
		assertEquals(create.getString(R.string.l_xb61), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.create_new_poly1_name)).setText("Summer 2015 夏天");
		// The two option rows set the values stored below: status "2" and img_type "1".
		create.findViewById(R.id.create_new_poly_layout02).performClick();
		create.findViewById(R.id.create_new_poly_layout12).performClick();
		create.findViewById(R.id.create_new_poly1_finish).performClick();
		waitFor(() -> create.isFinishing());
		assertEquals(create.getString(R.string.l_xb58), ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = backend.store.one("photos", "name", "Summer 2015 夏天");
		assertEquals("1", p.get("uid"));
		assertEquals("2", p.get("status"));
		assertEquals("1", p.get("img_type"));

		// On success the create screen starts the album list again, and that list now holds the
		// new album after the seeded one.
		Intent again = shadowOf(create).getNextStartedActivity();
		assertEquals(MyPoly1Activity.class.getName(), again.getComponent().getClassName());
		final MyPoly1Activity refreshed = Robolectric.buildActivity(MyPoly1Activity.class, again).setup().get();
		waitFor(() -> albums(refreshed) == 2);
		assertEquals("Trips|Summer 2015 夏天", names(refreshed));
	}

	@Test
	public void iRenameMyAlbumAndMakeItPrivate() throws Exception {
		final UpPicturesActivity album = openAlbum(myAlbums(), "Trips");
		// The title joins the album name with its image count.
		waitFor(() -> "Trips(2)".equals(((TextView) album.findViewById(R.id.up_pictures_tital)).getText().toString()));
		album.findViewById(R.id.up_pictures_settings).performClick();
		Intent next = shadowOf(album).getNextStartedActivity();
		assertEquals(Edit_Poly_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("30", next.getStringExtra("photoid"));

		final Edit_Poly_Activity edit = Robolectric.buildActivity(Edit_Poly_Activity.class, next).setup().get();
		final EditText name = (EditText) edit.findViewById(R.id.create_new_poly1_name);
		waitFor(() -> name.getText().toString().equals("Trips"));
		// Both option rows are shown for the seeded values of album 30 before anything is changed.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.cnewpoly_quanxian_01).getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.cnewpoly_quanxian_11).getVisibility());
		name.setText("Old trips");
		// This option row stores status "0" and img_type "0", which are checked once the rename
		// has reached the store.
		edit.findViewById(R.id.create_new_poly_layout03).performClick();
		edit.findViewById(R.id.create_new_poly1_finish).performClick();

		waitFor(() -> "Old trips".equals(backend.store.one("photos", "id", "30").get("name")));
		assertEquals("0", backend.store.one("photos", "id", "30").get("status"));
		assertEquals("0", backend.store.one("photos", "id", "30").get("img_type"));
		waitFor(() -> edit.getString(R.string.l_xb55).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void iShowMyAlbumsInAnotherLayout() throws Exception {
		MyPoly1Activity albums = myAlbums();
		albums.findViewById(R.id.my_poly_setting).performClick();
		albums.root.findViewById(R.id.VersionToChoose).performClick();
		PopupWindow layouts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Picking the second layout closes the popup and gives the adapter version "2".
		layouts.getContentView().findViewById(R.id.banxin_2).performClick();
		assertFalse(layouts.isShowing());
		GridView grid = (GridView) albums.findViewById(R.id.fragment_my_polygridView1);
		assertEquals("2", ((MyPolyAdapter) grid.getAdapter()).getVersion());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("Trips", ((TextView) row.findViewById(R.id.photo_name)).getText().toString());
		// Cells in this layout have no iv_4 view at all, and show iv_1 while leaving iv_2
		// invisible.
		assertNull(row.findViewById(R.id.iv_4));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_2).getVisibility());
	}

	@Test
	public void anotherUsersPrivateAlbumStaysLocked() throws Exception {
		final SeeOtherPeoplePolyActivity theirs = Robolectric.buildActivity(SeeOtherPeoplePolyActivity.class,
				new Intent(app, SeeOtherPeoplePolyActivity.class).putExtra("uid", "2").putExtra("fid", "1")).setup().get();
		// Both of user 2's albums are counted, the private one included, but only the public
		// album's name is shown.
		waitFor(() -> albums(theirs) == 2);
		assertEquals(View.GONE, theirs.findViewById(R.id.my_poly_setting).getVisibility());
		assertEquals(theirs.getString(R.string.l_xb138), ((TextView) theirs.findViewById(R.id.title)).getText().toString());
		assertEquals("Garden|", names(theirs));

		UpPicturesActivity album = openAlbum(theirs, "Garden");
		// On another user's album the upload control is hidden, and opening the album starts no
		// further screen.
		waitFor(() -> album.findViewById(R.id.up_pictures_uping_img).getVisibility() == View.GONE);
		assertTrue(shadowOf(album).getNextStartedActivity() == null);
	}
}
