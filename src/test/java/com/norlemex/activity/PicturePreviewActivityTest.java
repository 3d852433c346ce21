/*
 * Robolectric tests drive the picture preview screens against a stubbed backend store that seed
 * fills before each test: signed-in user 1 owns album 30 with pictures 40 and 41, and user 2 owns
 * picture 50. A preview is opened either through the album grid, by building the next screen from
 * the intent the previous one started, or directly from a serialized picture list. Address,
 * counts, menus and lists load asynchronously, so the tests poll them with waitFor before
 * asserting on views or on the rows the backend recorded. The praise, collect, comment,
 * participant, delete and report flows are covered, and the other preview screens are checked for
 * showing a picture and taking a praise.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlemex.AppTestBase;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.activity_imgModel;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

/** Pictures full screen: praise, collect, participants, comments, deleting my own. */
public class PicturePreviewActivityTest extends AppTestBase {

	/**
	 * Application context used to build every intent and to reach the shared preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// a picture deleted in an earlier test leaves the preview set to load again on its next start
		Constants.is_shuaxin_picturePreview = false;
		// The tests rely on the screens reading the signed-in user from this preference, so it is
		// written before any activity is built. Pictures 40 and 41 then count as the user's own,
		// and picture 50 as another user's.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Mia", "head", "/h/mia.jpg"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", "/h/ann.jpg"));
		backend.store.insert("users", Store.row("id", "3", "name", "Bob", "head", "/h/bob.jpg"));
		// Album 30 belongs to user 1 and holds exactly pictures 40 and 41, which is why
		// openFromMyAlbum waits for a grid count of 2.
		backend.store.insert("photos", Store.row("id", "30", "uid", "1", "cid", "0", "activity_id", "0", "name", "Trips",
				"status", "1", "img_type", "0", "addtime", "100"));
		// The participator string names two people, so the preview shows "(2)" and the
		// participants list has two rows; its second row leads to user 3.
		backend.store.insert("imgs", Store.row("id", "40", "uid", "1", "photo_id", "30", "club_id", "0", "activity_id", "0",
				"path", "/Public/Uploads/a.jpg", "title", "River", "address", "Kyoto", "participator", "@Ann@Bob",
				"addtime", "100"));
		// This picture has the later addtime (110 against 100) and an empty title. The tests
		// expect it at grid position 0 and picture 40 at position 1.
		backend.store.insert("imgs", Store.row("id", "41", "uid", "1", "photo_id", "30", "club_id", "0", "activity_id", "0",
				"path", "/Public/Uploads/b.jpg", "title", "", "address", "Nara", "addtime", "110"));
		// Picture 50 belongs to user 2 and is in no album, so it is only ever opened through a
		// direct picture list.
		backend.store.insert("imgs", Store.row("id", "50", "uid", "2", "photo_id", "0", "club_id", "0", "activity_id", "0",
				"path", "/Public/Uploads/c.jpg", "title", "Ann's", "address", "Osaka", "addtime", "120"));
		// One existing praise from user 2 on picture 40 makes the preview start at "1"; a praise
		// by user 1 then raises it to "2".
		backend.store.insert("praises", Store.row("id", "1", "uid", "2", "nid", "40", "nuid", "1", "type", "photo_img",
				"time", "100"));
		// A single existing comment on picture 40, shown as "(1)" and expected as the first row of
		// the comment list.
		backend.store.insert("discuss", Store.row("id", "1", "uid", "2", "buid", "1", "conId", "40", "type", "photo_img",
				"message", "Lovely", "post_time", "100", "spid", "0", "first_discussId", "0", "rid", "0", "re_uid", "0"));
	}

	/**
	 * Reads the current text of the TextView with that id; the tests call it inside waitFor
	 * conditions, because the text changes as the backend replies arrive.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a picture model with only its id and path. The screens fetch the address and counts
	 * themselves, which is why every test waits for the address.
	 */
	private static BrowseAllPhoto_Model pic(String id, String path) {
		BrowseAllPhoto_Model m = new BrowseAllPhoto_Model();
		m.setId(id);
		m.setPath(path);
		return m;
	}

	/** My album "Trips" and the preview its picture at the position opens. */
	private PicturePreviewActivity openFromMyAlbum(int position) throws Exception {
		// Opens user 1's own album "Trips" in picture mode with the extras the album screen
		// expects.
		final UpPicturesActivity album = Robolectric.buildActivity(UpPicturesActivity.class,
				new Intent(app, UpPicturesActivity.class).putExtra("photoid", "30").putExtra("photo_name", "Trips")
						.putExtra("type_upimg", "1").putExtra("is_mePic", "1").putExtra("showType", "img")).setup().get();
		// The grid fills asynchronously. Waiting for both items guarantees that positions 0 and 1
		// exist before one of them is clicked.
		waitFor(() -> {
			GridView g = (GridView) album.findViewById(R.id.xgridView11);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 2;
		});
		GridView grid = (GridView) album.findViewById(R.id.xgridView11);
		// The clicked view is built by the adapter so the item listener gets a real row at the
		// given position; the album answers by starting the preview.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// getNextStartedActivity removes the intent from the shadow's queue, so later calls see
		// only intents started after this one.
		Intent next = shadowOf(album).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
		// Building from the album's own intent carries every extra the album set into the preview.
		final PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, next).setup().get();
		// Address and praise count come from separate backend replies, so the helper returns only
		// once both are shown.
		waitFor(() -> text(preview, R.id.address).length() > 0 && !text(preview, R.id.admire).isEmpty());
		return preview;
	}

	/** Opens the picture's menu (what the user may do with it comes from the backend). */
	private View menu(Activity preview) throws Exception {
		// The last popup is remembered so the wait below can detect a newly shown one by identity.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		preview.findViewById(R.id.pop_btn).performClick();
		// The menu is shown only after the backend answers with the allowed actions, hence the
		// wait.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void iPraiseCollectAndCommentOnMyPictureAndSeeWhoIsInIt() throws Exception {
		// Position 1 is picture 40 (Kyoto). The counter is 1-based over the two pictures, giving
		// "2/2".
		final PicturePreviewActivity preview = openFromMyAlbum(1);
		assertEquals("Kyoto", text(preview, R.id.address));
		assertEquals("2/2", text(preview, R.id.pic_num_zhishi));
		assertEquals("1", text(preview, R.id.admire));
		assertEquals("(1)", text(preview, R.id.discuss));
		// The participant count is loaded separately from the rest, so it is waited for rather
		// than asserted at once.
		waitFor(() -> "(2)".equals(text(preview, R.id.participants_number)));
		assertFalse(preview.findViewById(R.id.dianjizan).isSelected());

		// User 1's praise raises the count from 1 to 2, stores a praise row with uid 1 and marks
		// the praise icon as selected.
		preview.findViewById(R.id.zan).performClick();
		waitFor(() -> "2".equals(text(preview, R.id.admire)));
		assertNotNull(backend.store.one("praises", "uid", "1"));
		waitFor(() -> preview.findViewById(R.id.dianjizan).isSelected());

		// Collecting shows the l_xb117 toast and records an img_status row for picture 40 with
		// type "a3".
		preview.findViewById(R.id.user_dream).performClick();
		waitFor(() -> preview.getString(R.string.l_xb117).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a3", backend.store.one("img_status", "imgid", "40").get("type"));

		preview.findViewById(R.id.participants).performClick();
		Intent people = shadowOf(preview).getNextStartedActivity();
		assertEquals(PinyinSeePicParticipantsActivity.class.getName(), people.getComponent().getClassName());
		final PinyinSeePicParticipantsActivity list = Robolectric.buildActivity(PinyinSeePicParticipantsActivity.class,
				people).setup().get();
		final ListView names = (ListView) list.findViewById(com.libjph.R.id.country_lvcountry);
		waitFor(() -> names.getAdapter().getCount() == 2);
		// Row 1 is the second named participant, and selecting it opens that user's space with
		// friend_id "3".
		names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
		Intent space = shadowOf(list).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("3", space.getStringExtra("friend_id"));

		preview.findViewById(R.id.l_pinglun).performClick();
		Intent toComments = shadowOf(preview).getNextStartedActivity();
		assertEquals(PicturePinLunActivity.class.getName(), toComments.getComponent().getClassName());
		final PicturePinLunActivity comments = Robolectric.buildActivity(PicturePinLunActivity.class, toComments)
				.setup().get();
		final ListView discussions = (ListView) comments.findViewById(R.id.listview_pinlun);
		waitFor(() -> discussions.getAdapter() != null && discussions.getAdapter().getCount() == 1);
		// The praiser line lists both the seeded praiser and user 1, whose praise was just made in
		// the preview.
		waitFor(() -> text(comments, R.id.zanPeople).contains("Ann") && text(comments, R.id.zanPeople).contains("Mia"));
		((EditText) comments.findViewById(R.id.send_content)).setText("好看 nice & bright");
		comments.findViewById(R.id.send).performClick();
		// The count goes from the seeded 1 to 2. Index 1 is the new comment, assuming the store
		// keeps insertion order.
		waitFor(() -> backend.store.where("discuss", "conId", "40").size() == 2);
		Map<String, Object> mine = backend.store.where("discuss", "conId", "40").get(1);
		assertEquals("好看 nice & bright", mine.get("message"));
		assertEquals("1", mine.get("uid"));
		assertEquals("photo_img", mine.get("type"));
		waitFor(() -> discussions.getAdapter().getCount() == 2);

		((ViewPager) preview.findViewById(R.id.tabpager)).setCurrentItem(0);
		// Swiping back to item 0 loads picture 41, so the counter reads "1/2" and the praise count
		// drops to its own "0".
		waitFor(() -> "Nara".equals(text(preview, R.id.address)));
		assertEquals("1/2", text(preview, R.id.pic_num_zhishi));
		assertEquals("0", text(preview, R.id.admire));
	}

	@Test
	public void aPictureOnTheAlbumsMapOpensFullScreen() throws Exception {
		// Only picture 40 gets coordinates, so the album map must show exactly one marker.
		backend.store.one("imgs", "id", "40").put("map_x", "35.0");
		backend.store.one("imgs", "id", "40").put("map_y", "135.7");
		final UpPicturesActivity album = Robolectric.buildActivity(UpPicturesActivity.class,
				new Intent(app, UpPicturesActivity.class).putExtra("photoid", "30").putExtra("photo_name", "Trips")
						.putExtra("type_upimg", "1").putExtra("is_mePic", "1").putExtra("showType", "img")).setup().get();
		// The album title is the album name followed by its picture count, here "Trips(2)".
		waitFor(() -> "Trips(2)".equals(text(album, R.id.up_pictures_tital)));
		((android.widget.TabHost) album.findViewById(R.id.up_pictures_tabhost)).setCurrentTab(1);
		// Tab 1 is the map tab, where the upload button is hidden.
		assertEquals(View.GONE, album.findViewById(R.id.up_pictures_uping_img).getVisibility());
		// aMap is a private field of the map fragment, so it is read through reflection to inspect
		// the markers.
		final java.lang.reflect.Field map = UpPicturesActivity.UpPicturesFragment1.class.getDeclaredField("aMap");
		map.setAccessible(true);
		// The wait covers both the fragment being attached and the marker having been added from
		// the loaded pictures.
		waitFor(() -> album.uFragment1.isAdded()
				&& ((com.amap.api.maps2d.AMap) map.get(album.uFragment1)).getMapScreenMarkers().size() == 1);
		com.amap.api.maps2d.model.Marker marker = ((com.amap.api.maps2d.AMap) map.get(album.uFragment1))
				.getMapScreenMarkers().get(0);
		// The info window for the marker shows picture 40's title and address.
		View window = album.uFragment1.getInfoWindow(marker);
		assertEquals("River", ((TextView) window.findViewById(R.id.info)).getText().toString());
		assertEquals("Kyoto", ((TextView) window.findViewById(R.id.address)).getText().toString());
		window.findViewById(R.id.img).performClick();
		Intent next = shadowOf(album).getNextStartedActivity();
		// Tapping the window's image opens the home-style preview with a picture list whose first
		// entry is picture 40.
		assertEquals(PicturePreviewShouYeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("40", ((BrowseAllPhoto_Model) ((List<?>) next.getSerializableExtra("picture_list")).get(0)).getId());
	}

	@Test
	public void theFullScreenPreviewStaysOnThePictureSwipedTo() throws Exception {
		// This preview gets its two pictures directly in the intent, with no starting position.
		final PicturePreviewShouYeActivity preview = Robolectric.buildActivity(PicturePreviewShouYeActivity.class,
				new Intent(app, PicturePreviewShouYeActivity.class).putExtra("picture_list",
						new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(pic("40", "/Public/Uploads/a.jpg"),
								pic("41", "/Public/Uploads/b.jpg"))))).setup().get();
		waitFor(() -> "Kyoto".equals(text(preview, R.id.address)));
		ViewPager pager = (ViewPager) preview.findViewById(R.id.tabpager);
		pager.setCurrentItem(1);
		waitFor(() -> "Nara".equals(text(preview, R.id.address)));
		// Idling the main looper runs any pending posted work, so the assertion proves that
		// nothing moves the pager back to item 0.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(preview, R.id.pic_num_zhishi));
	}

	@Test
	public void iDeleteMyPictureAndTheOtherOneIsShown() throws Exception {
		// Position 0 is picture 41 (Nara), which user 1 owns.
		final PicturePreviewActivity preview = openFromMyAlbum(0);
		assertEquals("Nara", text(preview, R.id.address));
		View menu = menu(preview);
		// For one's own picture the report entry is hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.jubao).getVisibility());
		menu.findViewById(R.id.delete).performClick();
		// Deleting asks for confirmation first; only the positive button sends the request.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// After a successful delete the screen finishes and restarts itself with the remaining
		// pictures: here one, picture 40.
		waitFor(() -> preview.isFinishing());
		assertNull(backend.store.one("imgs", "id", "41"));
		assertEquals(preview.getString(R.string.l_xb55), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(preview).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
		List<?> left = (List<?>) next.getSerializableExtra("picture_list");
		assertEquals(1, left.size());
		assertEquals("40", ((BrowseAllPhoto_Model) left.get(0)).getId());
	}

	@Test
	public void aFailedDeleteSaysSoAndAnotherUsersPictureCanOnlyBeReported() throws Exception {
		final PicturePreviewActivity preview = openFromMyAlbum(0);
		// The confirmation is opened while the row still exists.
		menu(preview).findViewById(R.id.delete).performClick();
		// Removing the row before confirming makes the backend delete fail, so the l_xb118 toast
		// appears and the screen stays open.
		backend.store.delete("imgs", "id", "41");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> preview.getString(R.string.l_xb118).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(preview.isFinishing());

		// Picture 50 belongs to user 2, so its menu offers reporting instead of deleting.
		final PicturePreviewActivity theirs = Robolectric.buildActivity(PicturePreviewActivity.class,
				new Intent(app, PicturePreviewActivity.class).putExtra("picture_list",
						(Serializable) new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(pic("50", "/Public/Uploads/c.jpg")))))
				.setup().get();
		waitFor(() -> "Osaka".equals(text(theirs, R.id.address)));
		// Tapping the owner's head opens their space with friend_id "2".
		theirs.findViewById(R.id.userHead).performClick();
		Intent owner = shadowOf(theirs).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), owner.getComponent().getClassName());
		assertEquals("2", owner.getStringExtra("friend_id"));
		View menu = menu(theirs);
		assertEquals(View.GONE, menu.findViewById(R.id.delete).getVisibility());
		menu.findViewById(R.id.jubao).performClick();
		Intent report = shadowOf(theirs).getNextStartedActivity();
		assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
		// The report screen receives the picture id as the reported content.
		assertEquals("50", report.getStringExtra("bei_neirong_id"));
	}

	@Test
	public void iPraiseAnotherUsersPictureFromItsComments() throws Exception {
		// Picture 50 has no seeded praises, so the comment screen starts at "0".
		final PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
				new Intent(app, PicturePreviewActivity.class).putExtra("picture_list",
						(Serializable) new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(pic("50", "/Public/Uploads/c.jpg")))))
				.setup().get();
		waitFor(() -> "Osaka".equals(text(preview, R.id.address)));
		preview.findViewById(R.id.l_pinglun).performClick();
		final PicturePinLunActivity comments = Robolectric.buildActivity(PicturePinLunActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		// the praise state and the list of praisers arrive on their own
		waitFor(() -> comments.findViewById(R.id.zan).hasOnClickListeners()
				&& comments.findViewById(R.id.all_zan_people).getVisibility() == View.GONE);
		// One praise by user 1 takes the count to "1", selects the icon and stores a row with the
		// praiser (1) and the picture's owner (2).
		assertEquals("0", text(comments, R.id.admire));
		comments.findViewById(R.id.zan).performClick();
		waitFor(() -> "1".equals(text(comments, R.id.admire)));
		assertTrue(comments.findViewById(R.id.zan).isSelected());
		Map<String, Object> praise = backend.store.one("praises", "nid", "50");
		assertEquals("1", praise.get("uid"));
		assertEquals("2", praise.get("nuid"));
	}

	@Test
	public void theOtherPictureScreensShowThePictureAndTakeAPraise() throws Exception {
		// The position extra is spelled "picture_postion" as the screen reads it.
		Intent fromTrend = new Intent(app, PicturePreviewIdoActivity.class).putExtra("picture_list",
				(Serializable) new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(pic("50", "/Public/Uploads/c.jpg"))))
				.putExtra("picture_postion", 0);
		final PicturePreviewIdoActivity ido = Robolectric.buildActivity(PicturePreviewIdoActivity.class, fromTrend)
				.setup().get();
		waitFor(() -> "Osaka".equals(text(ido, R.id.address)));
		ido.findViewById(R.id.zan).performClick();
		waitFor(() -> "1".equals(text(ido, R.id.admire)));

		Intent fromHome = new Intent(app, PicturePreviewShouYeActivity.class).putExtra("picture_list",
				(Serializable) new ArrayList<BrowseAllPhoto_Model>(Arrays.asList(pic("40", "/Public/Uploads/a.jpg"))));
		final PicturePreviewShouYeActivity home = Robolectric.buildActivity(PicturePreviewShouYeActivity.class, fromHome)
				.setup().get();
		waitFor(() -> "Kyoto".equals(text(home, R.id.address)));
		// Picture 40 already carries the seeded praise, so this screen starts at "1" and goes to
		// "2".
		assertEquals("1", text(home, R.id.admire));
		home.findViewById(R.id.zan).performClick();
		waitFor(() -> "2".equals(text(home, R.id.admire)));

		// activity_imgModel is built through Gson from JSON holding only an id and a path.
		activity_imgModel m = new Gson().fromJson("{\"id\":\"41\",\"path\":\"/Public/Uploads/b.jpg\"}",
				activity_imgModel.class);
		Intent fromActivity = new Intent(app, PicturePreviewActivity12.class).putExtra("picture_list",
				(Serializable) new ArrayList<activity_imgModel>(Arrays.asList(m))).putExtra("picture_postion", 0)
				.putExtra("actId", "7");
		final PicturePreviewActivity12 act = Robolectric.buildActivity(PicturePreviewActivity12.class, fromActivity)
				.setup().get();
		waitFor(() -> "Nara".equals(text(act, R.id.address)));
		act.findViewById(R.id.zan).performClick();
		waitFor(() -> "1".equals(text(act, R.id.admire)));
		// User 1 has praised pictures 50, 40 and 41 on three different screens, giving three rows
		// in total.
		assertEquals(3, backend.store.where("praises", "uid", "1").size());

		// This pager takes plain URLs and a start position. With two URLs and position 1 it shows
		// the second one.
		ShowViewPagerActivity pages = Robolectric.buildActivity(ShowViewPagerActivity.class,
				new Intent(app, ShowViewPagerActivity.class).putStringArrayListExtra("pic",
						new ArrayList<String>(Arrays.asList("http://photo.service.example/Public/Uploads/a.jpg",
								"http://photo.service.example/Public/Uploads/b.jpg"))).putExtra("position", 1)).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.tabpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
