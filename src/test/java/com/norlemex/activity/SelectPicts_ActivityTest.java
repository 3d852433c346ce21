/*
 * Drives the picture screens end to end under Robolectric against the stub backend: picking from
 * the gallery or camera, editing, joining a front and back photo, describing a picture with a
 * place and a tag, and changing a stored picture's details. Each test builds one screen, clicks
 * through it, reads the next started intent, builds that screen from it, then relays each result
 * back by hand with receiveResult, innermost screen first. The seeded user, two albums and two
 * tags are shared by every test, and the assertions read both the screens and the backend store's
 * tables and files.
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
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.norlemex.AppTestBase;
import com.norlemex.adapter.UpPictures2Adapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.backend.Store;
import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditSDK;

/** Picking pictures (gallery, camera, front and back) and uploading them with their information. */
public class SelectPicts_ActivityTest extends AppTestBase {

	/**
	 * Application context used to build intents and reach the shared preferences that the screens
	 * read the user id from.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test. The stubbed screens, spinners and grids expect exactly this data.
	 */
	@Before
	public void seed() {
		// Without mounted storage the gallery and camera paths under the external storage
		// directory would not be usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The user id 1 stored here is what the upload writes as the picture's uid, as the first
		// test asserts.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Mia"));
		// Albums 29 and 30 belong to user 1. They fill the album spinner, which the describe and
		// edit screens wait to hold them.
		backend.store.insert("photos", Store.row("id", "29", "uid", "1", "cid", "0", "activity_id", "0", "name", "Pets",
				"status", "1", "img_type", "0", "addtime", "90"));
		backend.store.insert("photos", Store.row("id", "30", "uid", "1", "cid", "0", "activity_id", "0", "name", "Trips",
				"status", "1", "img_type", "0", "addtime", "100"));
		// The two tags of type "tupian" fill the tag grid. Clicking position 1 selects id 4, which
		// is why uploads expect typeid "4".
		backend.store.insert("types", Store.row("id", "3", "name", "Sea", "type", "tupian"));
		backend.store.insert("types", Store.row("id", "4", "name", "Kites", "type", "tupian"));
	}

	/** A small picture as a camera or the gallery leaves one, at the path. */
	static File picture(File file, int width, int height) throws Exception {
		// Parent folders are created first, so a path in a new DCIM or Pictures subfolder can be
		// written directly.
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		// The bytes are always PNG whatever the file's extension. A test that needs a file to be
		// skipped, such as notes.txt, relies on its name, not its content.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Takes a photo with the camera on the mail picture chooser that the screen started, and hands it back to the screen. */
	public static void takePhoto(Activity screen, Intent toPick) throws Exception {
		// The chooser gets the caller's intent, so any extras the screen put on it reach the
		// chooser as they would on a device.
		SelectPictsMail_Activity pick = Robolectric.buildActivity(SelectPictsMail_Activity.class, toPick).setup().get();
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivity();
		// The camera intent carries the output Uri. The picture is written there before the result
		// is delivered, because a capture with EXTRA_OUTPUT returns no data, hence the null intent
		// below.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 20, 20);
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		// The chooser's code and intent are forwarded to the calling screen under the original
		// request intent, as the system would do once the chooser finishes.
		shadowOf(screen).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/** The device's geocoder finds the place under any name typed. */
	private static void geocoderFinds(Activity screen, String line, double lat, double lon) throws Exception {
		// getDeclaredField looks only at the screen's concrete class, so geocoderSearch must be
		// declared there and not in a superclass. The chain is screen to GeocodeSearch to its
		// Geocoder, whose shadow is then fed the address.
		Field f = screen.getClass().getDeclaredField("geocoderSearch");
		f.setAccessible(true);
		Field g = GeocodeSearch.class.getDeclaredField("geocoder");
		g.setAccessible(true);
		// The line doubles as address line and locality, and the given latitude and longitude are
		// what later land in map_x and the attribute's coordinates.
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lon);
		a.setLocality(line);
		shadowOf((Geocoder) g.get(f.get(screen))).setFromLocation(Arrays.asList(a));
	}

	/**
	 * Reads a private field by reflection, again only from the object's own runtime class, so that
	 * waits can watch a screen's internal state.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The upload screen once its tags and albums have come. */
	private UpPictures3Activity describe(Intent opened) throws Exception {
		// setup() runs the full lifecycle to a visible screen, which starts the loading of tags
		// and albums.
		final UpPictures3Activity up = Robolectric.buildActivity(UpPictures3Activity.class, opened).setup().get();
		final GridView tags = (GridView) up.findViewById(R.id.up_picture_gridView1);
		final Spinner albums = (Spinner) up.findViewById(R.id.up_pictures_spinner);
		// Two tag items match the two seeded types. The wait also keeps clicks from landing on an
		// empty grid before the spinner's adapter exists.
		waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2 && albums.getAdapter() != null);
		return up;
	}

	/** Tags the picture, finds the place typed and sends: the upload screen answers its caller. */
	private Intent sendDescribed(final UpPictures3Activity up, String place) throws Exception {
		GridView tags = (GridView) up.findViewById(R.id.up_picture_gridView1);
		// Position 1 is the second seeded tag, id 4.
		tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
		// The geocoder is stubbed before the locate click below, because that click is what runs
		// the lookup.
		geocoderFinds(up, place, 35.01, 135.76);
		((EditText) up.findViewById(R.id.fayuandi)).setText(place);
		up.findViewById(R.id.up_pictures_dingwei).performClick();
		// Sending before this is set would fail the place check, as the second test shows, so the
		// wait must come before the send click.
		waitFor(() -> ((ImageAttribute) field(up, "attribute")).getAddress_weidu() != null);
		up.findViewById(R.id.create_club_number2).performClick();
		// The send finishes the screen asynchronously, and only then are the result code and
		// intent final.
		waitFor(() -> up.isFinishing());
		// Result code 5 is what the callers treat as a described picture in the relays of later
		// tests.
		assertEquals(5, shadowOf(up).getResultCode());
		return shadowOf(up).getResultIntent();
	}

	@Test
	public void aPictureFromTheGalleryGoesIntoMyAlbumWithItsPlaceAndTag() throws Exception {
		// A 40x30 picture in DCIM/Camera makes Camera the only folder the gallery list shows.
		File kite = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/kite.png"), 40, 30);
		final UpPicturesActivity album = Robolectric.buildActivity(UpPicturesActivity.class,
				new Intent(app, UpPicturesActivity.class).putExtra("photoid", "30").putExtra("photo_name", "Trips")
						.putExtra("type_upimg", "1").putExtra("is_mePic", "1").putExtra("showType", "img")).setup().get();
		// The title carries the album name and its picture count, so "Trips(0)" confirms an empty
		// album before the upload.
		waitFor(() -> "Trips(0)".equals(((TextView) album.findViewById(R.id.up_pictures_tital)).getText().toString()));
		album.findViewById(R.id.up_pictures_uping_img).performClick();
		Intent toPick = shadowOf(album).getNextStartedActivity();
		assertEquals(SelectPicts_Activity.class.getName(), toPick.getComponent().getClassName());

		SelectPicts_Activity pick = Robolectric.buildActivity(SelectPicts_Activity.class, toPick).setup().get();
		pick.findViewById(R.id.btn_pick_photo).performClick();
		Intent toFiles = shadowOf(pick).getNextStartedActivity();
		assertEquals(ImgFileListActivity.class.getName(), toFiles.getComponent().getClassName());

		final ImgFileListActivity files = Robolectric.buildActivity(ImgFileListActivity.class, toFiles).setup().get();
		final ListView folders = (ListView) files.findViewById(R.id.img_filelist_list);
		// One folder is expected because only DCIM/Camera holds a picture in this test.
		waitFor(() -> folders.getAdapter().getCount() == 1);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		assertEquals("Camera", ((TextView) files.findViewById(R.id.img_filelist_title)).getText().toString());
		GridView grid = (GridView) files.findViewById(R.id.img_filelist_grid);
		// Ticking the first grid item selects the kite picture, whose path must be the only entry
		// in the "files" extra below.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		files.findViewById(R.id.img_filelist_ok).performClick();
		Intent toDescribe = shadowOf(files).getNextStartedActivity();
		assertEquals(UpPictures3Activity.class.getName(), toDescribe.getComponent().getClassName());
		assertEquals(Arrays.asList(kite.getPath()), toDescribe.getStringArrayListExtra("files"));

		UpPictures3Activity up = describe(toDescribe);
		Spinner albums = (Spinner) up.findViewById(R.id.up_pictures_spinner);
		// Album 30 is preselected, carried from the album screen's "photoid" through the chooser
		// and file list.
		assertEquals("30", ((ClueTypeModel) albums.getSelectedItem()).getId());
		Intent described = sendDescribed(up, "Kyoto");
		ImageAttribute info = (ImageAttribute) described.getSerializableExtra("img_info");
		assertEquals(1, info.getService_img_address().size());
		final String path = info.getService_img_address().get(0);
		// Returned paths begin with "/Public". The store keys files by the rest, so
		// "/Public/Uploads/x.jpg" is looked up as "/Uploads/x.jpg".
		assertNotNull(backend.store.file(path.substring("/Public".length())));

		// Results are relayed innermost first: the file list takes code 5 and finishes, the
		// chooser takes the list's result and finishes, and the album screen takes the chooser's
		// result.
		shadowOf(files).receiveResult(toDescribe, 5, described);
		assertTrue(files.isFinishing());
		shadowOf(pick).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		assertTrue(pick.isFinishing());
		shadowOf(album).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		// The imgs row is awaited after the album screen has its result. The row's uid comes from
		// the preferences, typeid from the tag, and map_x from the stubbed latitude 35.01.
		waitFor(() -> backend.store.one("imgs", "path", path) != null);
		Map<String, Object> img = backend.store.one("imgs", "path", path);
		assertEquals("30", img.get("photo_id"));
		assertEquals("1", img.get("uid"));
		assertEquals("Kyoto", img.get("address"));
		assertEquals("4", img.get("typeid"));
		assertEquals("35.01", img.get("map_x"));
		// The count in the title rising to "Trips(1)" confirms the album screen reloaded after the
		// insert.
		waitFor(() -> "Trips(1)".equals(((TextView) album.findViewById(R.id.up_pictures_tital)).getText().toString()));
		assertEquals(album.getString(R.string.l_xb147), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUploadScreenWantsAPlaceAndATag() throws Exception {
		File kite = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/kite.png"), 40, 30);
		UpPictures3Activity up = describe(new Intent(app, UpPictures3Activity.class)
				.putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(kite.getPath()))));
		// The first send lacks both place and tag and gives the l_xb146 toast.
		up.findViewById(R.id.create_club_number2).performClick();
		assertEquals(up.getString(R.string.l_xb146), ShadowToast.getTextOfLatestToast());

		geocoderFinds(up, "Kyoto", 35.01, 135.76);
		((EditText) up.findViewById(R.id.fayuandi)).setText("Kyoto");
		up.findViewById(R.id.up_pictures_dingwei).performClick();
		waitFor(() -> ((ImageAttribute) field(up, "attribute")).getAddress_weidu() != null);
		// This second send has a located place but still no tag, and gives the l_xb32 toast. The
		// screen stays open and no imgs row is written.
		up.findViewById(R.id.create_club_number2).performClick();
		assertEquals(up.getString(R.string.l_xb32), ShadowToast.getTextOfLatestToast());
		assertFalse(up.isFinishing());
		assertTrue(backend.store.all("imgs").isEmpty());
	}

	@Test
	public void aPhotoTakenWithTheCameraIsEditedAndSent() throws Exception {
		SelectPicts_Activity pick = Robolectric.buildActivity(SelectPicts_Activity.class,
				new Intent(app, SelectPicts_Activity.class).putExtra("panduan", "set").putExtra("photoid", "29")).setup().get();
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The 60x40 picture stands where the camera would have written, so its width can be
		// checked on the stored copy at the end.
		picture(new File(out.getPath()), 60, 40);
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);

		Intent editor = shadowOf(pick).getNextStartedActivity();
		assertEquals(PGEditActivity.class.getName(), editor.getComponent().getClassName());
		// The editor's answer names the same path through EXTRA_PHOTO_PATH, and that path becomes
		// the single entry of the describe screen's "files" list.
		shadowOf(pick).receiveResult(editor, Activity.RESULT_OK,
				new Intent().putExtra(PGEditSDK.EXTRA_PHOTO_PATH, out.getPath()));
		Intent toDescribe = shadowOf(pick).getNextStartedActivity();
		assertEquals(UpPictures3Activity.class.getName(), toDescribe.getComponent().getClassName());
		assertEquals(Arrays.asList(out.getPath()), toDescribe.getStringArrayListExtra("files"));

		UpPictures3Activity up = describe(toDescribe);
		assertEquals("29", ((ClueTypeModel) ((Spinner) up.findViewById(R.id.up_pictures_spinner)).getSelectedItem()).getId());
		Intent described = sendDescribed(up, "Nara");
		// The chooser passes the describe result straight on: it finishes with code 5 and the same
		// img_info.
		shadowOf(pick).receiveResult(toDescribe, 5, described);
		assertTrue(pick.isFinishing());
		assertEquals(5, shadowOf(pick).getResultCode());
		ImageAttribute info = (ImageAttribute) shadowOf(pick).getResultIntent().getSerializableExtra("img_info");
		assertEquals("29", info.getXiangceid());
		assertEquals("Nara", info.getAbsolute_address());
		String path = info.getService_img_address().get(0);
		byte[] kept = backend.store.file(path.substring("/Public".length()));
		// The stored bytes decode to the original 60-pixel width, so the upload keeps the camera
		// picture's width.
		assertEquals(60, BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth());
	}

	@Test
	public void aFrontAndBackPhotoAreJoinedIntoOnePicture() throws Exception {
		// Sides of different sizes, 30x20 and 60x40, make the joined size show how the two are
		// fitted together.
		File front = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/front.png"), 30, 20);
		File back = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/back.png"), 60, 40);
		// "no_set" sends this chooser down the front and back path, not the describe path.
		SendSelectPicts_Activity pick = Robolectric.buildActivity(SendSelectPicts_Activity.class,
				new Intent(app, SendSelectPicts_Activity.class).putExtra("panduan", "no_set")).setup().get();
		pick.findViewById(R.id.btn_zhengfan).performClick();
		Intent toSplit = shadowOf(pick).getNextStartedActivity();
		assertEquals(SplitPhotoactivity.class.getName(), toSplit.getComponent().getClassName());

		SplitPhotoactivity split = Robolectric.buildActivity(SplitPhotoactivity.class, toSplit).setup().get();
		split.findViewById(R.id.btn_ok).performClick();
		// Confirming before both sides are chosen only shows a toast and keeps the screen open.
		assertEquals(split.getString(R.string.choose_front_and_back), ShadowToast.getTextOfLatestToast());
		split.findViewById(R.id.img_zheng).performClick();
		// Each side button starts a picker. The test answers it with the file's Uri as data, the
		// form a gallery pick returns.
		shadowOf(split).receiveResult(shadowOf(split).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(front)));
		split.findViewById(R.id.img_fan).performClick();
		shadowOf(split).receiveResult(shadowOf(split).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(back)));
		split.findViewById(R.id.btn_ok).performClick();
		assertTrue(split.isFinishing());
		// Code 10 marks a joined picture. The "files" list holds the path of the joined image.
		assertEquals(10, shadowOf(split).getResultCode());
		List<String> joined = shadowOf(split).getResultIntent().getStringArrayListExtra("files");
		Bitmap both = BitmapFactory.decodeFile(joined.get(0));
		// The joined picture is 60 wide and 20 high: the front's 30 plus 30, which is what the
		// back's 60x40 gives when scaled to the front's height of 20.
		assertEquals(30 + 30, both.getWidth());
		assertEquals(20, both.getHeight());

		shadowOf(pick).receiveResult(toSplit, 10, shadowOf(split).getResultIntent());
		// On code 10 the chooser sends the joined picture to the editor before answering its own
		// caller.
		Intent editor = shadowOf(pick).getNextStartedActivity();
		assertEquals(PGEditActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(pick).receiveResult(editor, Activity.RESULT_OK,
				new Intent().putExtra(PGEditSDK.EXTRA_PHOTO_PATH, joined.get(0)));
		assertTrue(pick.isFinishing());
		// After editing, the chooser finishes with code 6 and the same "files" list it got from
		// the split screen.
		assertEquals(6, shadowOf(pick).getResultCode());
		assertEquals(joined, shadowOf(pick).getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void mailPicturesAreUploadedStraightFromTheGallery() throws Exception {
		// Both pictures sit in one Pictures folder, so the list shows a single folder holding two
		// pictures.
		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/note.png"), 20, 20);
		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/map.png"), 30, 30);
		SelectPictsMail_Activity pick = Robolectric.buildActivity(SelectPictsMail_Activity.class,
				new Intent(app, SelectPictsMail_Activity.class).putExtra("panduan", "no_set")).setup().get();
		pick.findViewById(R.id.btn_pick_photo).performClick();
		Intent toFiles = shadowOf(pick).getNextStartedActivity();
		final ImgFileListActivity files = Robolectric.buildActivity(ImgFileListActivity.class, toFiles).setup().get();
		final ListView folders = (ListView) files.findViewById(R.id.img_filelist_list);
		waitFor(() -> folders.getAdapter().getCount() == 1);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		files.findViewById(R.id.img_filelist_ok).performClick();
		// Confirming with nothing ticked shows the please_choose_picture toast and keeps the list
		// open.
		assertEquals(files.getString(R.string.please_choose_picture), ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) files.findViewById(R.id.img_filelist_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		files.findViewById(R.id.img_filelist_ok).performClick();
		// Here the list uploads and finishes itself rather than opening the describe screen. The
		// wait covers the upload.
		waitFor(() -> files.isFinishing());

		shadowOf(pick).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		// The mail chooser answers with HUICHUAN_KEY_1 and a single "result" string of
		// comma-joined server paths.
		assertEquals(SelectPictsMail_Activity.HUICHUAN_KEY_1, shadowOf(pick).getResultCode());
		// the mail screens split the uploaded paths on ","
		String[] uploaded = shadowOf(pick).getResultIntent().getStringExtra("result").split(",");
		assertEquals(2, uploaded.length);
		for (String path : uploaded) {
			assertNotNull(backend.store.file(path.substring("/Public".length())));
		}
	}

	@Test
	public void iChangeTheTitlePlaceAndTagsOfMyPicture() throws Exception {
		// Picture 40 starts with tag 3, participator "@Ann", is_show 0 and album 30, so the test
		// can tell changed fields from kept ones.
		backend.store.insert("imgs", Store.row("id", "40", "uid", "1", "photo_id", "30", "club_id", "0", "activity_id", "0",
				"path", "/Public/Uploads/a.jpg", "title", "River", "address", "Kyoto", "map_x", "35.0", "map_y", "135.7",
				"participator", "@Ann", "typeid", "3", "attachment", "", "is_show", "0", "addtime", "100"));
		BrowseAllPhoto_Model shown = new BrowseAllPhoto_Model();
		shown.setId("40");
		shown.setPath("/Public/Uploads/a.jpg");
		final PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
				new Intent(app, PicturePreviewActivity.class).putExtra("picture_list",
						(Serializable) new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(shown)))).setup().get();
		waitFor(() -> "Kyoto".equals(((TextView) preview.findViewById(R.id.address)).getText().toString()));
		// The popup open before the click is kept, so the wait can tell when the menu has opened a
		// new one.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		preview.findViewById(R.id.pop_btn).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bianji)
				.performClick();
		Intent toEdit = shadowOf(preview).getNextStartedActivity();
		assertEquals(ModifiedImageInformationActivity.class.getName(), toEdit.getComponent().getClassName());
		assertEquals("40", toEdit.getStringExtra("imgId"));

		// Only create() runs here. The geocoder field exists on the created screen, and it is
		// stubbed with Kyoto before start and resume so the loaded place can resolve.
		ActivityController<ModifiedImageInformationActivity> opening = Robolectric.buildActivity(
				ModifiedImageInformationActivity.class, toEdit).create();
		final ModifiedImageInformationActivity edit = opening.get();
		geocoderFinds(edit, "Kyoto", 35.0, 135.7);
		opening.start().postCreate(null).resume().visible();
		final EditText title = (EditText) edit.findViewById(R.id.title);
		final Spinner albums = (Spinner) edit.findViewById(R.id.spinner_userPhoto);
		final EditText place = (EditText) edit.findViewById(R.id.modified_searchText);
		// The title, album spinner and place are filled from the stored row, so edits must wait
		// for all three or the load could overwrite them.
		waitFor(() -> "River".equals(title.getText().toString()) && albums.getAdapter() != null
				&& "Kyoto".equals(place.getText().toString()));
		assertEquals("30", ((ClueTypeModel) albums.getSelectedItem()).getId());
		title.setText("River at dusk");
		// is_show starts at 0, so one click turns it to the 1 asserted at the end.
		edit.findViewById(R.id.is_show).performClick();
		GridView tags = (GridView) edit.findViewById(R.id.xiugai_picture_gridView);
		tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
		place.setText("Uji");
		// The place text changed without a new lookup, so finishing is refused with the
		// shuaxindingwei toast.
		edit.findViewById(R.id.finish).performClick();
		assertEquals(edit.getString(R.string.shuaxindingwei), ShadowToast.getTextOfLatestToast());

		geocoderFinds(edit, "Uji", 34.88, 135.8);
		edit.findViewById(R.id.modified_dingwei).performClick();
		// Latitude 34.88 is the stubbed value for "Uji". Reaching it shows the locate click ran
		// the new lookup before the second finish.
		waitFor(() -> ((com.amap.api.services.core.LatLonPoint) field(edit, "latLonPoint")).getLatitude() == 34.88);
		edit.findViewById(R.id.finish).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals(edit.getString(R.string.l_xb94), ShadowToast.getTextOfLatestToast());
		Map<String, Object> img = backend.store.one("imgs", "id", "40");
		assertEquals("River at dusk", img.get("title"));
		assertEquals("Uji", img.get("address"));
		assertEquals("34.88", img.get("map_x"));
		// Tags are stored comma-joined in an order the test does not fix, so the old tag 3 and the
		// new tag 4 are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("3", "4")),
				new HashSet<String>(Arrays.asList(String.valueOf(img.get("typeid")).split(","))));
		// Fields the screen does not edit, the participator and album, keep their stored values.
		assertEquals("@Ann", img.get("participator"));
		assertEquals("30", img.get("photo_id"));
		assertEquals("1", img.get("is_show"));
	}

	@Test
	public void picturesChosenFromMyAlbumsMenuGoToTheAlbumPickedForThem() throws Exception {
		final MyPoly1Activity albums = Robolectric.buildActivity(MyPoly1Activity.class, new Intent(app, MyPoly1Activity.class))
				.setup().get();
		// Two grid items match the two seeded albums. The grid may not exist yet, so the null
		// checks come first.
		waitFor(() -> {
			GridView g = (GridView) albums.findViewById(R.id.fragment_my_polygridView1);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 2;
		});
		albums.findViewById(R.id.my_poly_setting).performClick();
		// The upload entry is looked up in the screen's root field, not in its content view, after
		// the settings click has opened it.
		albums.root.findViewById(R.id.my_poly1_uppicture).performClick();
		Intent toFiles = shadowOf(albums).getNextStartedActivity();
		assertEquals(ImgFileListActivity.class.getName(), toFiles.getComponent().getClassName());
		// "panduan" set to "set" tells the file list that the album is chosen later on the
		// describe screen.
		assertEquals("set", toFiles.getStringExtra("panduan"));

		ImageAttribute info = new ImageAttribute();
		info.setService_img_address(new ArrayList<String>(Arrays.asList("/Public/Uploads/9_x.jpg")));
		info.setXiangceid("29");
		info.setAbsolute_address("Kobe");
		info.setIs_displaydongtai("0");
		// Instead of running the chooser chain, a ready img_info is delivered with code 5, the
		// describe screen's code, to test only this screen's insert.
		shadowOf(albums).receiveResult(toFiles, 5, new Intent().putExtra("img_info", info));
		waitFor(() -> backend.store.one("imgs", "path", "/Public/Uploads/9_x.jpg") != null);
		Map<String, Object> img = backend.store.one("imgs", "path", "/Public/Uploads/9_x.jpg");
		assertEquals("29", img.get("photo_id"));
		// With no title in the info, the row takes the l_xb149 string as its title. photo_id comes
		// from xiangceid 29.
		assertEquals(albums.getString(R.string.l_xb149), img.get("title"));
		assertEquals("Kobe", img.get("address"));
		waitFor(() -> albums.getString(R.string.l_xb147).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theSecondPickerShowsAFoldersPicturesToTick() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
		picture(new File(dir, "a.jpg"), 20, 20);
		picture(new File(dir, "b.png"), 20, 20);
		picture(new File(dir, "notes.txt"), 1, 1);
		// The folder path travels in a Bundle stored under the same key as the outer intent extra.
		Bundle where = new Bundle();
		where.putString("UpPictures1DataKey0", dir.getPath());
		final UpPictures2Activity pick = Robolectric.buildActivity(UpPictures2Activity.class,
				new Intent(app, UpPictures2Activity.class).putExtra("UpPictures1DataKey0", where)).setup().get();
		final GridView grid = (GridView) pick.findViewById(R.id.Up_pictures2_GridView);
		// getChildCount counts laid-out items: two, since a.jpg and b.png show and notes.txt does
		// not.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
		UpPictures2Adapter adapter = (UpPictures2Adapter) grid.getAdapter();
		// Clicking the same item twice toggles its tick. getItemClick and the visible tick view
		// follow the first click, and the second clears it.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(adapter.getItemClick(1));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.Up_pictures2_import_gou).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertFalse(adapter.getItemClick(1));
	}
}
