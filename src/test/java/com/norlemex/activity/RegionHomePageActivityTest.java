/*
 * Exercises the region home page and the region picture screen under Robolectric on one seeded
 * region, area 1, holding four images, one activity, one record and one club. home builds
 * RegionHomePageActivity with FLAG_ACTIVITY_NEW_TASK and an area_id extra. The tests read group
 * and child views straight from the expandable list's adapter, click section headers and grid
 * cells, and check the started intents and the counts shown in titles. The picture tests run
 * RigionPictureActivity from the home page's own intent or from a fresh one, and also cover its
 * type filter popup and its map tab.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Store;

/** A region's home page, its pictures (grid, filter, map) and its lists. */
public class RegionHomePageActivityTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Searches below a given view, such as an adapter-built row; the overload after it searches
	 * the activity's window.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Of the images in area 1, ids 1 and 2 have typeid 3, the only seeded type, and ids 3 and 4
	 * have typeid 5, which has no types row, so filtering by type 3 leaves 2 of 4.
	 */
	@Before
	public void aRegion() {
		Store s = backend.store;
		s.insert("areas", Store.row("id", "1", "pid", "0", "area_name", "成都", "background", "/Public/bg.jpg"));
		s.insert("users", Store.row("id", "7", "name", "Ann", "head", "/Public/ann.jpg"));
		s.insert("users", Store.row("id", "8", "name", "Bo", "head", "/Public/bo.jpg"));
		s.insert("types", Store.row("id", "3", "name", "风景", "type", "tupian"));
		for (int i = 1; i <= 4; i++) {
			// i == 4 ? "8" : "7" makes user 8 the uploader of image 4 alone; string concatenation
			// gives map_x "30.61" for i = 1 and "30.64" for i = 4.
			s.insert("imgs", Store.row("id", "" + i, "uid", i == 4 ? "8" : "7", "area_id", "1", "path",
					"/Public/Uploads/" + i + ".jpg", "title", "pic " + i, "map_x", "30.6" + i, "map_y", "104.0" + i,
					"typeid", i <= 2 ? "3" : "5", "addtime", "" + (1400000000 + i), "time", "" + (1400000000 + i)));
		}
		s.insert("activities", Store.row("id", "11", "uid", "7", "area_id", "1", "title", "Hike", "address",
				"Wide Lane", "start_time", "1400000000", "end_time", "1400086400", "is_online", "0", "time",
				"1400000000"));
		// One member row for activity 11, which the home page shows as "1个".
		s.insert("activity_members", Store.row("aid", "11", "uid", "8"));
		s.insert("records", Store.row("id", "21", "uid", "7", "area_id", "1", "title", "Trip notes", "start_time",
				"2014-10-01", "end_time", "2014-10-03", "time", "1400000000"));
		s.insert("clubs", Store.row("id", "31", "uid", "7", "area_id", "1", "name", "Hikers"));
		// The signed-in uid is written last with commit, so it is stored before any test builds a
		// screen.
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
	}

	/** As the hot regions list opens it. */
	private static RegionHomePageActivity home(String areaId) {
		Intent intent = new Intent(app(), RegionHomePageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("area_id", areaId);
		// setup runs create, start and resume, so the returned activity has already begun its
		// load.
		return Robolectric.buildActivity(RegionHomePageActivity.class, intent).setup().get();
	}

	/**
	 * Group 1's header shows the image count "(4)" as its second child, and groups 2, 3 and 4 each
	 * hold the region's activity, record and club.
	 */
	@Test
	public void showsTheRegionAndOpensItsPictures() throws Exception {
		final RegionHomePageActivity home = home("1");
		waitFor(() -> "成都".equals(text(home, R.id.region_home_page_titalname)));
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.region_home_page_expandableListView1);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("(4)", ((TextView) ((ViewGroup) adapter.getGroupView(1, true, null, list)).getChildAt(1))
				.getText().toString());
		// Child 0 of group 2 is activity 11: one member row gives "1个", img5 is VISIBLE and img4
		// GONE.
		View activity = adapter.getChildView(2, 0, true, null, list);
		assertEquals("Hike", text(activity, R.id.regionhomepage_import_layout3_tital));
		assertEquals("Wide Lane", text(activity, R.id.regionhomepage_import_layout3_addressname));
		assertEquals("1个", text(activity, R.id.regionhomepage_import_layout3_personnum));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.regionhomepage_import_layout3_img5).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.regionhomepage_import_layout3_img4).getVisibility());
		View record = adapter.getChildView(3, 0, true, null, list);
		assertEquals("Trip notes", text(record, R.id.regionhomepage_import_tital));
		// The record's "2014-10-01" and "2014-10-03" are shown as "2014.10.01-2014.10.03": dashes
		// become dots and the two dates are joined by a hyphen.
		assertEquals("2014.10.01-2014.10.03", text(record, R.id.regionhomepage_import_datatime));
		assertEquals("Ann", text(record, R.id.regionhomepage_import_addressname));
		assertEquals("Hikers", text(adapter.getChildView(4, 0, true, null, list), R.id.clubOverview_item_name_temp1));

		// each section's header opens its list of the region
		Class<?>[] lists = { CalendarRigionActivity.class, RecordListRegionActivity.class,
				ClubRigionListActivity.class };
		// lists[g - 2] maps groups 2 to 4 onto the three screens, e.g. g = 3 expects
		// RecordListRegionActivity; each header click passes the area as areaid, not the area_id
		// key the home page received.
		for (int g = 2; g <= 4; g++) {
			adapter.getGroupView(g, true, null, list).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(lists[g - 2].getName(), next.getComponent().getClassName());
			assertEquals("1", next.getStringExtra("areaid"));
		}
		adapter.getGroupView(1, true, null, list).performClick();
		Intent toPictures = shadowOf(home).getNextStartedActivity();
		assertEquals(RigionPictureActivity.class.getName(), toPictures.getComponent().getClassName());
		assertEquals("1", toPictures.getStringExtra("areaid"));
		// The picture screen is built from the very intent the header started, so it reads the
		// extras the home page put there.
		final RigionPictureActivity pictures = Robolectric.buildActivity(RigionPictureActivity.class, toPictures)
				.setup().get();
		// The title joins the area name and the picture count.
		waitFor(() -> "成都(4)".equals(text(pictures, R.id.activity_rigion_pirctue_tital)));
		GridView grid = (GridView) pictures.findViewById(R.id.xgridView11);
		assertEquals(4, grid.getAdapter().getCount());
		// Clicking the image of the cell at position 1 must open the preview at picture_postion 1
		// with the whole list of 4 pictures.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.rigion_prcture_gridview_img).performClick();
		Intent preview = shadowOf(pictures).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("picture_postion", -1));
		assertEquals(4, ((List<?>) preview.getSerializableExtra("picture_list")).size());
	}

	@Test
	public void filtersThePicturesByTypeAndShowsTheirUploadersOnTheMap() throws Exception {
		Intent intent = new Intent(app(), RigionPictureActivity.class);
		intent.putExtra("areaid", "1");
		intent.putExtra("title", "成都");
		final RigionPictureActivity pictures = Robolectric.buildActivity(RigionPictureActivity.class, intent).setup()
				.get();
		waitFor(() -> "成都(4)".equals(text(pictures, R.id.activity_rigion_pirctue_tital)));
		final Button filter = (Button) pictures.findViewById(R.id.activity_rigion_pirctue_uppic_settings);
		// Clicking is done only after a click listener is set, since an earlier click would do
		// nothing.
		waitFor(() -> filter.hasOnClickListeners());
		filter.performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.type_list);
		// Only one types row exists, id 3, so the popup lists one entry.
		assertEquals(1, types.getAdapter().getCount());
		// Clicks position 0 with row id 3; the button then shows that type's name and the count in
		// the title drops to 2, images 1 and 2.
		types.performItemClick(null, 0, 3);
		assertEquals("风景", filter.getText().toString());
		waitFor(() -> "成都(2)".equals(text(pictures, R.id.activity_rigion_pirctue_tital)));
		assertEquals(2, ((GridView) pictures.findViewById(R.id.xgridView11)).getAdapter().getCount());

		// the map tab: one head per uploader of the filtered pictures, opening their space
		((TabHost) pictures.findViewById(R.id.rigion_picture_tabhost)).setCurrentTab(1);
		// Both filtered images are by user 7, so exactly one child is expected; the wait also
		// covers ll_picture_from not yet being inflated.
		waitFor(() -> pictures.findViewById(R.id.ll_picture_from) != null
				&& ((LinearLayout) pictures.findViewById(R.id.ll_picture_from)).getChildCount() == 1);
		((LinearLayout) pictures.findViewById(R.id.ll_picture_from)).getChildAt(0).findViewById(R.id.aah)
				.performClick();
		Intent space = shadowOf(pictures).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("7", space.getStringExtra("friend_id"));
	}

	/**
	 * Area 404 has no row, so the home page must toast the l_xa10 string and leave its expandable
	 * list without an adapter.
	 */
	@Test
	public void anUnknownRegionSaysThereIsNoData() throws Exception {
		final Activity home = home("404");
		waitFor(() -> home.getString(R.string.l_xa10).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((ExpandableListView) home.findViewById(R.id.region_home_page_expandableListView1))
				.getExpandableListAdapter() == null);
	}
}
