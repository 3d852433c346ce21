/*
 * Robolectric tests for the region club screen, opened for area 7 with a title extra. The seed
 * builds a two-level area tree, with area 8 under area 7. It adds three clubs: one in area 8, one
 * in area 7, and one in area 9, which is outside the tree. The expected list holds the first two,
 * so a region's list includes its child areas. The first test filters by category, switches the
 * bar to the map view and follows a marker's info window to a club's home page. The second makes
 * every page request fail and checks that a failed load does not advance the page number.
 */
package com.norlemex.activity;

import static com.norlemex.activity.SeeClubListActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.miloisbadboy.view.PullToRefreshView;
import com.norlemex.AppTestBase;
import com.norlemex.fragment.RigionClubMapFragment;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.Backend;
import stub.backend.Store;

/** The clubs of a region, in a list and on the map, as the region home page opens them. */
public class ClubRigionListActivityTest extends AppTestBase {

	private Context app;

	@Before
	public void seed() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("areas", Store.row("id", "7", "area_name", "Sichuan"));
		backend.store.insert("areas", Store.row("id", "8", "area_name", "Chengdu", "pid", "7"));
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));
		// Only clubs that carry map_x and map_y can become markers; club 102 has neither and lies
		// in area 9.
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "tid", "10",
				"area_id", "8", "createtime", "100", "map_x", "30.60", "map_y", "104.00"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Knights", "uid", "2", "tid", "11",
				"area_id", "7", "createtime", "200", "map_x", "30.70", "map_y", "104.10"));
		backend.store.insert("clubs", Store.row("id", "102", "name", "Far Away", "uid", "2", "tid", "10",
				"area_id", "9", "createtime", "300"));
	}

	private ClubRigionListActivity open() {
		Intent intent = new Intent(app, ClubRigionListActivity.class);
		intent.putExtra("areaid", "7");
		intent.putExtra("title", "Sichuan");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(ClubRigionListActivity.class, intent).setup().get();
	}

	private static ListView popupList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
	}

	@Test
	public void theRegionListsItsClubsByCategoryAndShowsThemOnTheMap() throws Exception {
		final ClubRigionListActivity a = open();
		// The title is the region name from the intent, a space, then the l_xb50 string.
		assertEquals("Sichuan " + a.getString(R.string.l_xb50),
				((TextView) a.findViewById(R.id.club_overview_title)).getText().toString());
		waitFor(() -> names((GridView) a.findViewById(R.id.xgridView11_club)).size() == 2);
		// Knights in area 7 (createtime 200) is listed before Peak Walkers in area 8 (createtime
		// 100).
		assertEquals("[Knights, Peak Walkers]", names((GridView) a.findViewById(R.id.xgridView11_club)).toString());

		a.findViewById(R.id.interestlayout).performClick();
		waitFor(() -> popupList().getAdapter() != null && popupList().getAdapter().getCount() == 3);
		// Row 1 of the category popup is Hiking, which keeps only Peak Walkers.
		popupList().performItemClick(null, 1, 1);
		waitFor(() -> names((GridView) a.findViewById(R.id.xgridView11_club)).size() == 1);
		assertEquals("[Peak Walkers]", names((GridView) a.findViewById(R.id.xgridView11_club)).toString());

		// Row 1 of the list-type popup swaps the grid for the map fragment and relabels the bar
		// with the maps string.
		a.findViewById(R.id.listtypelayout).performClick();
		popupList().performItemClick(null, 1, 1);
		assertEquals(a.getString(R.string.maps), ((TextView) a.findViewById(R.id.ListtypeId)).getText().toString());
		waitFor(() -> true);
		// The map fragment takes the list's container, club_overview_layout, so the lookup by that
		// id finds it.
		RigionClubMapFragment map = (RigionClubMapFragment) a.getSupportFragmentManager()
				.findFragmentById(R.id.club_overview_layout);
		final AMap aMap = ((MapView) map.getView().findViewById(R.id.map)).getMap();
		// The Hiking filter carries over to the map, so Knights gets no marker despite its
		// coordinates. The one marker sits at latitude 30.60, taken from map_x.
		waitFor(() -> aMap.getMapScreenMarkers().size() == 1);
		Marker marker = aMap.getMapScreenMarkers().get(0);
		assertEquals(30.60, marker.getPosition().latitude, 1e-6);
		// The fragment's getInfoWindow builds the view for the marker. Its beijingclub view starts
		// the home page of club 100.
		View window = map.getInfoWindow(marker);
		assertEquals("Peak Walkers", ((TextView) window.findViewById(R.id.club_map_name)).getText().toString());
		window.findViewById(R.id.beijingclub).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubHomepageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100", next.getStringExtra("cid"));
	}

	@Test
	public void aFirstPageThatFailedIsAskedForAgainByTheNextPullUp() throws Exception {
		// A CopyOnWriteArrayList lets the handler add page numbers while waitFor reads the list.
		final List<String> pages = new CopyOnWriteArrayList<String>();
		// Every request to the region clubs endpoint fails, so no page ever loads.
		backend.on("/App/area/clubs", r -> {
			pages.add(r.get("page"));
			return Backend.Reply.fail("busy");
		});
		final ClubRigionListActivity a = open();
		// the list is built twice as the screen opens, and each build asks for page 1
		waitFor(() -> pages.size() == 2 && a.getString(R.string.l_xa10).equals(ShadowToast.getTextOfLatestToast()));
		((PullToRefreshView.OnFooterRefreshListener) a.getSupportFragmentManager()
				.findFragmentById(R.id.club_overview_layout)).onFooterRefresh(null);
		// The pull-up asks for page 1 a third time rather than page 2, so a failed load leaves the
		// next page number unchanged.
		waitFor(() -> pages.size() == 3);
		assertEquals(Arrays.asList("1", "1", "1"), pages);
	}
}
