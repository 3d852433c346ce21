/*
 * Walks through a club's photo albums with the stub backend. The seed gives club 10 an owner, user
 * 1, with role 2, a member, user 2, with role 1, and a non-member, user 3. It also adds album 30,
 * open to everyone, and album 31, kept for members, with one picture in album 30. The helpers open
 * the albums page as a given user, find album cells by their shown name, and open an album's
 * picture screen from the intent the page starts. The tests upload from an album and from the
 * albums page by feeding a picture result, create and edit albums as the owner, and check what a
 * visitor sees. The last test runs the place-and-tag step that produces such a result.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stub.backend.Store;

/** A club's photo albums: see, add and edit them, upload pictures to them. */
public class SeeClubPolyActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Mia"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann"));
		backend.store.insert("users", Store.row("id", "3", "name", "Bob"));
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "uid", "1", "is_apply", "0"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "1", "role", "2", "time", "100"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "2", "role", "1", "time", "200"));
		// room_status 1 makes album 30 visible to everyone while 0 keeps album 31 from
		// non-members, as the visitor test shows; only album 30 holds a picture.
		backend.store.insert("photos", Store.row("id", "30", "uid", "1", "cid", "10", "activity_id", "0", "name", "Kites",
				"room_status", "1", "addtime", "100"));
		backend.store.insert("photos", Store.row("id", "31", "uid", "1", "cid", "10", "activity_id", "0", "name", "Secret",
				"room_status", "0", "addtime", "200"));
		backend.store.insert("imgs", Store.row("id", "40", "uid", "1", "photo_id", "30", "club_id", "10", "cid", "10",
				"path", "/Public/Uploads/a.jpg", "addtime", "100"));
	}

	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/** The albums as the club home page's picture entry opens them. */
	private SeeClubPolyActivity openAlbums(String uid, String clubType) {
		// Signs in before the screen is built; the tests pair club_type "1" with the owner, "2"
		// with the member and "3" with the non-member.
		signIn(uid);
		Intent i = new Intent(app, SeeClubPolyActivity.class).putExtra("uid", uid).putExtra("cid", "10")
				.putExtra("club_type", clubType).putExtra("is_apply", "0");
		return Robolectric.buildActivity(SeeClubPolyActivity.class, i).setup().get();
	}

	/** The shown view with the id whose text is the text, else null. */
	private static TextView shown(Activity a, int id, String text) {
		return find(a.getWindow().getDecorView(), id, text);
	}

	private static TextView find(View v, int id, String text) {
		// A match needs the id, the exact text and isShown, so views that exist but are hidden do
		// not count.
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		// Searches depth first in child order and returns the first match, or null when the tree
		// holds none.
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

	private static void clickAlbum(SeeClubPolyActivity albums, String name) {
		GridView grid = (GridView) albums.findViewById(R.id.xgridView11);
		// The name view's parent is taken as the grid cell, and its grid position is looked up so
		// the item click goes to that album.
		View cell = (View) shown(albums, R.id.photo_name, name).getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
	}

	private UpPicturesClubActivity openAlbum(SeeClubPolyActivity albums, String name) throws Exception {
		// Albums load from the backend after setup, so the name is awaited before clicking.
		waitFor(() -> shown(albums, R.id.photo_name, name) != null);
		clickAlbum(albums, name);
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(UpPicturesClubActivity.class.getName(), next.getComponent().getClassName());
		// The picture screen is built from the very intent the albums page started, so it receives
		// that intent's extras.
		return Robolectric.buildActivity(UpPicturesClubActivity.class, next).setup().get();
	}

	private int pictures(UpPicturesClubActivity album) {
		GridView grid = (GridView) album.findViewById(R.id.xgridView11);
		// -1 stands for no grid or adapter yet, so a wait for 0 pictures cannot pass before the
		// album has loaded.
		return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	@Test
	public void aMemberOpensAnAlbumAndUploadsAPictureToIt() throws Exception {
		SeeClubPolyActivity albums = openAlbums("2", "2");
		final UpPicturesClubActivity album = openAlbum(albums, "Kites");
		waitFor(() -> pictures(album) == 1);
		// The title joins the album name and its picture count, one seeded image in Kites giving
		// Kites(1); the settings button stays invisible for a plain member.
		assertEquals("Kites(1)", ((TextView) album.findViewById(R.id.up_pictures_tital)).getText().toString());
		assertEquals(View.INVISIBLE, album.findViewById(R.id.up_pictures_settings).getVisibility());

		album.findViewById(R.id.up_pictures_uping_img).performClick();
		// The upload button starts the picture chooser with album id 30 and club 10 as extras.
		Intent pick = shadowOf(album).getNextStartedActivity();
		assertEquals(SelectPicts_Activity.class.getName(), pick.getComponent().getClassName());
		assertEquals("30", pick.getStringExtra("photoid"));
		assertEquals("10", pick.getStringExtra("club"));

		ImageAttribute info = new ImageAttribute();
		ArrayList<String> uploaded = new ArrayList<String>();
		uploaded.add("/Public/Uploads/b.jpg");
		info.setService_img_address(uploaded);
		info.setAbsolute_address("Beach");
		// Hands back result code 5 with an ImageAttribute that carries the uploaded server path
		// and a place, in the form the chooser returns.
		shadowOf(album).receiveResult(pick, 5, new Intent().putExtra("img_info", info));

		// The album then stores an imgs row for album 30 and club 10 under the signed-in uid 2
		// with the given address; its grid grows from 1 to 2 and the l_xb147 toast follows.
		waitFor(() -> backend.store.one("imgs", "path", "/Public/Uploads/b.jpg") != null);
		Map<String, Object> img = backend.store.one("imgs", "path", "/Public/Uploads/b.jpg");
		assertEquals("30", img.get("photo_id"));
		assertEquals("10", img.get("club_id"));
		assertEquals("2", img.get("uid"));
		assertEquals("Beach", img.get("address"));
		waitFor(() -> pictures(album) == 2);
		assertEquals(album.getString(R.string.l_xb147), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMemberUploadsFromTheAlbumsPageIntoTheAlbumHeChose() throws Exception {
		SeeClubPolyActivity albums = openAlbums("2", "2");
		waitFor(() -> shown(albums, R.id.photo_name, "Kites") != null);
		// The settings button opens a menu whose view the screen keeps in its root field; the
		// menu's upload entry starts ImgFileListActivity for club 10.
		albums.findViewById(R.id.my_poly_setting).performClick();
		albums.root.findViewById(R.id.my_poly1_uppicture).performClick();
		Intent pick = shadowOf(albums).getNextStartedActivity();
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("10", pick.getStringExtra("club"));

		ImageAttribute info = new ImageAttribute();
		ArrayList<String> uploaded = new ArrayList<String>();
		uploaded.add("/Public/Uploads/c.jpg");
		info.setService_img_address(uploaded);
		// The album comes from the result, not from a clicked cell: album 31 is named here and the
		// stored row takes it; tag slot 0 carries type 90, one tag in all, which is stored as
		// typeid.
		info.setXiangceid("31");
		Map<Integer, String> tags = new HashMap<Integer, String>();
		tags.put(0, "90");
		info.setBiaoqian_map(tags);
		info.setBiaoqian_num(1);
		shadowOf(albums).receiveResult(pick, 5, new Intent().putExtra("img_info", info));

		waitFor(() -> albums.getString(R.string.l_xb147).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> img = backend.store.one("imgs", "path", "/Public/Uploads/c.jpg");
		assertEquals("31", img.get("photo_id"));
		assertEquals("10", img.get("club_id"));
		assertEquals("90", img.get("typeid"));
	}

	@Test
	public void theManagerAddsAnAlbumForMembersOnly() throws Exception {
		SeeClubPolyActivity albums = openAlbums("1", "1");
		waitFor(() -> shown(albums, R.id.photo_name, "Kites") != null);
		albums.findViewById(R.id.my_poly_setting).performClick();
		albums.root.findViewById(R.id.create_new_poly).performClick();
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(ClubSpacePolyActivity.class.getName(), next.getComponent().getClassName());

		final ClubSpacePolyActivity create = Robolectric.buildActivity(ClubSpacePolyActivity.class, next).setup().get();
		// Finishing with an empty name only shows l_xb56 and keeps the screen open.
		create.findViewById(R.id.activity_club_space_poly_finish).performClick();
		assertEquals(create.getString(R.string.l_xb56), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.activity_club_space_poly_name)).setText("Meetings");
		// create_new_poly_layout02 picks the setting stored as room_status 0; the created album
		// takes cid 10 and the owner's uid 1.
		create.findViewById(R.id.create_new_poly_layout02).performClick();
		create.findViewById(R.id.activity_club_space_poly_finish).performClick();
		waitFor(() -> create.isFinishing());
		Map<String, Object> p = backend.store.one("photos", "name", "Meetings");
		assertEquals("10", p.get("cid"));
		assertEquals("1", p.get("uid"));
		assertEquals("0", p.get("room_status"));
	}

	@Test
	public void theManagerRenamesAnAlbumAndOpensItToEveryone() throws Exception {
		final UpPicturesClubActivity album = openAlbum(openAlbums("1", "1"), "Secret");
		// Album 31 has no pictures, so this wait relies on pictures() reporting 0 only once the
		// adapter exists; for the owner the settings button is visible.
		waitFor(() -> pictures(album) == 0);
		assertEquals(View.VISIBLE, album.findViewById(R.id.up_pictures_settings).getVisibility());
		album.findViewById(R.id.up_pictures_settings).performClick();
		Intent next = shadowOf(album).getNextStartedActivity();
		assertEquals(ClubSpaceModifyTheClubPolyActivity.class.getName(), next.getComponent().getClassName());

		final ClubSpaceModifyTheClubPolyActivity edit = Robolectric.buildActivity(ClubSpaceModifyTheClubPolyActivity.class,
				next).setup().get();
		final EditText name = (EditText) edit.findViewById(R.id.activity_club_space_poly_name);
		// The edit screen loads the album's current name and setting, so the name is awaited;
		// cnewpoly_quanxian_02 being visible matches the stored room_status 0.
		waitFor(() -> name.getText().toString().equals("Secret"));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.cnewpoly_quanxian_02).getVisibility());
		name.setText("Open day");
		// create_new_poly_layout01 switches the album to room_status 1; saving renames album 31 in
		// place and shows l_xb55.
		edit.findViewById(R.id.create_new_poly_layout01).performClick();
		edit.findViewById(R.id.activity_club_space_poly_finish).performClick();

		waitFor(() -> edit.getString(R.string.l_xb55).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Open day", backend.store.one("photos", "id", "31").get("name"));
		assertEquals("1", backend.store.one("photos", "id", "31").get("room_status"));
	}

	@Test
	public void aVisitorSeesOnlyTheOpenAlbumsAndCannotUpload() throws Exception {
		SeeClubPolyActivity albums = openAlbums("3", "3");
		waitFor(() -> shown(albums, R.id.photo_name, "Kites") != null);
		// User 3 is not a member, so album 31 with room_status 0 is not shown, and neither is the
		// settings button.
		assertNull(shown(albums, R.id.photo_name, "Secret"));
		assertEquals(View.INVISIBLE, albums.findViewById(R.id.my_poly_setting).getVisibility());

		final UpPicturesClubActivity album = openAlbum(albums, "Kites");
		waitFor(() -> pictures(album) == 1);
		// Inside the open album the upload button is gone entirely, not just invisible.
		assertEquals(View.GONE, album.findViewById(R.id.up_pictures_uping_img).getVisibility());
	}

	@Test
	public void picturesForAClubsActivityGetAPlaceAndATagThenGoUp() throws Exception {
		// This type of kind tupian is the one the tag grid lists at position 0, whose id 90 the
		// result carries.
		backend.store.insert("types", Store.row("id", "90", "name", "Beach", "type", "tupian"));
		signIn("2");
		File file = new File(app.getCacheDir(), "kite.png");
		FileOutputStream out = new FileOutputStream(file);
		// A real 4 by 4 PNG is written to the cache directory, so there is an actual file whose
		// upload the final check finds in the store.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> files = new ArrayList<String>();
		files.add(file.getPath());
		Intent i = new Intent(app, UpPicturesClub3Activity.class).putStringArrayListExtra("files", files)
				.putExtra("club", "10").putExtra("photoid", "31").putExtra("activity_id", "80");
		final UpPicturesClub3Activity up = Robolectric.buildActivity(UpPicturesClub3Activity.class, i).setup().get();
		final Spinner albums = (Spinner) up.findViewById(R.id.up_pictures_spinner);
		final GridView tags = (GridView) up.findViewById(R.id.up_picture_gridView1);
		// The spinner lists club 10's two albums and starts on position 1; the result later
		// carries that album, 31; the tag grid must load too before the first click.
		waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2 && tags.getAdapter() != null);
		assertEquals(1, albums.getSelectedItemPosition());

		up.findViewById(R.id.create_club_number2).performClick();
		// Finishing before a place and a tag are chosen gives l_xb146.
		assertEquals(up.getString(R.string.l_xb146), ShadowToast.getTextOfLatestToast());

		Address lake = new Address(Locale.US);
		lake.setAddressLine(0, "Lake Road 1");
		lake.setLocality("Chengdu");
		lake.setLatitude(30.66);
		lake.setLongitude(104.06);
		// The geocoder sits inside the private geocoderSearch field and is reached by reflection,
		// then told to return the Lake Road 1 address.
		Object search = ReflectionHelpers.getField(up, "geocoderSearch");
		shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(Arrays.asList(lake));
		((TextView) up.findViewById(R.id.fayuandi)).setText("Lake Road");
		// Locating from the typed text fills the private attribute with the geocoded position; the
		// wait ends once it holds 30.66.
		up.findViewById(R.id.up_pictures_dingwei).performClick();
		final ImageAttribute info = ReflectionHelpers.getField(up, "attribute");
		waitFor(() -> "30.66".equals(info.getAddress_weidu()));
		tags.performItemClick(null, 0, 0);
		// With the place and tag 0 set, the second finish click sends the file up and ends the
		// screen with result code 5.
		up.findViewById(R.id.create_club_number2).performClick();

		waitFor(() -> up.isFinishing());
		assertEquals(5, shadowOf(up).getResultCode());
		ImageAttribute result = (ImageAttribute) shadowOf(up).getResultIntent().getSerializableExtra("img_info");
		assertEquals("31", result.getXiangceid());
		// The place is the geocoder's address line, not the typed Lake Road text.
		assertEquals("Lake Road 1", result.getAbsolute_address());
		assertEquals("104.06", result.getAddress_jingdu());
		assertEquals("90", result.getBiaoqian_map().get(0));
		// The stored file is looked up by the returned server path without its leading /Public, so
		// /Public/Uploads/x.png becomes /Uploads/x.png.
		assertNotNull(backend.store.file(result.getService_img_address().get(0).replaceFirst("^/Public", "")));
	}
}
