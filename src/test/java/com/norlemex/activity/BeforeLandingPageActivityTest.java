/*
 * Robolectric tests that drive the entry screen shown before sign-in against the stub backend
 * whose rows each test puts into backend.store. open() builds and shows the activity and keeps its
 * controller in screen, so close() can take it down after every test. Tests switch tabs, click,
 * drag or feed a device position, then wait with waitFor until the pane's visible texts or views
 * match the seeded rows. The helpers walk the view tree: texts and shownWithId skip hidden
 * subtrees, so only the current tab counts, while count also counts hidden views.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norlemex.AppTestBase;
import com.norlemex.fragment.ShouYeHuoDongFragment;
import com.norlemex.uniclubber.R;
import com.view.my_view.SlideMenu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;

import stub.backend.Backend;
import stub.backend.Store;

/** The entry screen before sign-in, its four tabs and its slide menu, browsed without an account. */
public class BeforeLandingPageActivityTest extends AppTestBase {

	/**
	 * Set by open(); stays null if a test fails before opening the screen, which is why close()
	 * checks it.
	 */
	private ActivityController<BeforeLandingPageActivity> screen;

	/**
	 * setup() takes the activity through create, start, resume and visible, so its first tab has
	 * started loading when this returns.
	 */
	private BeforeLandingPageActivity open() {
		// The launcher's button opens it with a plain intent (GuideTheInterfaceActivityTest).
		screen = Robolectric.buildActivity(BeforeLandingPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BeforeLandingPageActivity.class)).setup();
		return screen.get();
	}

	/** Closes the screen, which ends the newest moments' scroll watcher on the shared thread pool. */
	@After
	public void close() {
		// Runs the lifecycle down in its normal order, pause before stop before destroy.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	private void seed() {
		// Every seeded row belongs to uid 5, so each list can show the author "Ann" next to the
		// item.
		backend.store.insert("users", Store.row("id", "5", "nickName", "Ann", "head", "/Uploads/ann.png"));
		backend.store.insert("trends", Store.row("id", "11", "type", "humor_trends", "uid", "5", "cid", "0",
				"contents", "A walk by the sea", "trends_img", "/Uploads/sea.png", "time", "100"));
		backend.store.insert("activities", Store.row("id", "21", "title", "Night run", "uid", "5", "cid", "0", "tid", "0",
				"is_online", "0", "address", "Harbour", "time", "100"));
		backend.store.insert("clubs", Store.row("id", "31", "name", "Sea swimmers", "uid", "5", "info", "We swim",
				"createtime", "100"));
		// map_x and map_y match the position lampOnTheMap simulates, and the test reads them back
		// as the marker's latitude and longitude.
		backend.store.insert("lamps", Store.row("id", "41", "uid", "5", "tid", "1", "content", "Where to swim?",
				"address", "North beach", "map_x", "39.9", "map_y", "116.4", "addtime", "100"));
	}

	@Test
	public void theFourTabsShowWhatTheBackendHolds() throws Exception {
		seed();
		BeforeLandingPageActivity a = open();
		final View pane = a.findViewById(R.id.before_landing_right_layout);
		// The moments tab is the first tab and loads on open, so its seeded text is the first sign
		// that the screen has data.
		waitFor(() -> texts(pane).contains("A walk by the sea"));
		assertTrue(texts(pane).contains("Ann"));

		TabHost tabs = (TabHost) a.findViewById(R.id.before_landing_tabhost);
		tabs.setCurrentTab(1);
		waitFor(() -> texts(pane).contains("Night run"));
		assertTrue(texts(pane).contains("Harbour"));
		// texts() skips hidden views, so once tab 1 shows, the hidden moments pane no longer
		// contributes its text.
		assertFalse(texts(pane).contains("A walk by the sea"));

		tabs.setCurrentTab(2);
		waitFor(() -> texts(pane).contains("Sea swimmers"));
		assertTrue(texts(pane).contains("We swim"));

		final Marker lamp = lampOnTheMap(a, tabs, pane);
		assertEquals(39.9, lamp.getPosition().latitude, 1e-6);
		assertEquals(116.4, lamp.getPosition().longitude, 1e-6);
		// The info window is drawn inside the map view, which is why the lamp's content and
		// address are read from map and not from pane.
		lamp.showInfoWindow();
		final View map = pane.findViewById(R.id.map);
		waitFor(() -> texts(map).contains("Where to swim?"));
		assertTrue(texts(map).contains("North beach"));

		tabs.setCurrentTab(0);
		// Going back to tab 0 only needs the main looper idled, because the moments were loaded
		// earlier and no wait is made.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(pane).contains("A walk by the sea"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRefreshWhileMoreActivitiesLoadShowsTheFirstPageOnly() throws Exception {
		// Seven rows are enough for the first page (at least six are awaited below) to leave rows
		// for a second page.
		for (int i = 0; i < 7; i++) {
			backend.store.insert("activities", Store.row("id", "" + (60 + i), "title", "Run " + i, "uid", "5", "cid", "0",
					"tid", "0", "is_online", "0", "address", "Harbour", "time", "" + (100 + i)));
		}
		// Reads the backend's private route map to get the stock handler for activity_show, so the
		// wrapper below can delay a reply and still answer with the seeded rows.
		java.lang.reflect.Field routes = Backend.class.getDeclaredField("routes");
		routes.setAccessible(true);
		final Backend.Endpoint all = ((java.util.Map<String, Backend.Endpoint>) routes.get(backend))
				.get("/App/Index/activity_show");
		final CountDownLatch moreLate = new CountDownLatch(1), refreshLate = new CountDownLatch(1);
		final AtomicBoolean refreshing = new AtomicBoolean();
		// Requests for page 2 wait on moreLate; the first other request after refreshing is set
		// waits on refreshLate. Every request is then answered by the stock handler.
		backend.on("/App/Index/activity_show", r -> {
			if ("2".equals(r.get("page"))) {
				moreLate.await(30, TimeUnit.SECONDS);
			} else if (refreshing.getAndSet(false)) {
				refreshLate.await(30, TimeUnit.SECONDS);
			}
			return all.call(r);
		});
		BeforeLandingPageActivity a = open();
		((TabHost) a.findViewById(R.id.before_landing_tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		ShouYeHuoDongFragment activities = (ShouYeHuoDongFragment) a.getSupportFragmentManager().findFragmentByTag("tab1");
		final ListView list = (ListView) activities.getView().findViewById(R.id.after_landing_friends00_xlistView2);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 6);
		final int rows = list.getAdapter().getCount();
		// Order: load-more sends page 2, then refresh sends page 1, then page 2 is released first
		// so its reply lands while the refresh is still pending.
		activities.onLoadMore();
		// Set only after the initial load has finished, so only the refresh's request takes the
		// second branch.
		refreshing.set(true);
		activities.onRefresh();
		moreLate.countDown();
		// Gives the page-2 reply time to arrive and runs its main-thread work before the refresh
		// reply is released.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		refreshLate.countDown();
		// After the refresh lands, the extra sleep and idle let any late update run, and the list
		// must still hold exactly the first page.
		waitFor(() -> list.getAdapter().getCount() >= rows);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rows, list.getAdapter().getCount());
	}

	@Test
	public void afterTheScreenIsMadeAgainOnlyOneTabShows() throws Exception {
		BeforeLandingPageActivity a = open();
		((TabHost) a.findViewById(R.id.before_landing_tabhost)).setCurrentTab(1);
		// Recreating the activity after a tab switch must leave exactly one shown child in the
		// right pane.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pane = (ViewGroup) screen.get().findViewById(R.id.before_landing_right_layout);
		assertEquals(1, IntStream.range(0, pane.getChildCount()).filter(i -> pane.getChildAt(i).isShown()).count());
	}

	@Test
	public void theMenuOpensSignInRegistrationAndTheIndex() throws Exception {
		BeforeLandingPageActivity a = open();
		SlideMenu menu = (SlideMenu) a.findViewById(R.id.slide_menu);
		// The title bar's menu button opens the slide menu here, and the same button closes it at
		// the end.
		a.findViewById(R.id.title_bar_menu_btn).performClick();
		assertFalse(menu.isMainScreenShowing());

		a.findViewById(R.id.before_landing_login_button).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.before_landing_regirstration_button).performClick();
		assertEquals(Regirstration1Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Without an account the index button asks to sign in first.
		a.findViewById(R.id.before_index).performClick();
		assertEquals(a.getString(R.string.l_xb10), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With a uid stored in the "user" preferences the index button starts IndexActivity and no
		// longer sends the user to sign in.
		a.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "5").commit();
		a.findViewById(R.id.before_index).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.title_bar_menu_btn).performClick();
		assertTrue(menu.isMainScreenShowing());
	}

	@Test
	public void withoutAnAccountOpeningAnItemAsksToSignIn() throws Exception {
		seed();
		BeforeLandingPageActivity a = open();
		final View pane = a.findViewById(R.id.before_landing_right_layout);
		waitFor(() -> texts(pane).contains("A walk by the sea"));
		pane.findViewById(R.id.waterfallitemid).performClick();
		assertEquals(a.getString(R.string.l_xb10), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TabHost tabs = (TabHost) a.findViewById(R.id.before_landing_tabhost);
		tabs.setCurrentTab(1);
		waitFor(() -> texts(pane).contains("Night run"));
		// shownWithId picks the visible view with this id; a hidden tab can hold views with the
		// same id.
		shownWithId(pane, R.id.frame_activity_check).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		tabs.setCurrentTab(2);
		waitFor(() -> texts(pane).contains("Sea swimmers"));
		GridView clubs = (GridView) pane.findViewById(R.id.xgridView11_club);
		// The first cell of the club grid stands for any club.
		clubs.getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		lampOnTheMap(a, tabs, pane).showInfoWindow();
		final View map = pane.findViewById(R.id.map);
		// The lamp's info window view only appears after showInfoWindow has been processed, so the
		// test waits for it before clicking.
		waitFor(() -> shownWithId(map, R.id.beijinglamp) != null);
		shownWithId(map, R.id.beijinglamp).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingUpLoadsTheNextTwelveMoments() throws Exception {
		// The author has an empty head so no picture is requested, and each moment's time 101 to
		// 113 orders them.
		backend.store.insert("users", Store.row("id", "5", "nickName", "Ann", "head", ""));
		for (int i = 1; i <= 13; i++) {
			backend.store.insert("trends", Store.row("type", "humor_trends", "uid", "5", "cid", "0", "contents", "Moment " + i,
					"trends_img", "/Uploads/" + i + ".png", "time", String.valueOf(100 + i)));
		}
		BeforeLandingPageActivity a = open();
		final View pane = a.findViewById(R.id.before_landing_right_layout);
		// The first page holds the twelve newest, Moment 13 down to Moment 2. List.contains
		// compares whole strings, so "Moment 1" is not matched by "Moment 13".
		waitFor(() -> texts(pane).contains("Moment 13"));
		assertTrue(texts(pane).contains("Moment 2"));
		assertFalse(texts(pane).contains("Moment 1"));

		ScrollView scroll = (ScrollView) pane.findViewById(R.id.waterfall_scroll);
		// Scrolls to the bottom first, so the upward drag counts as pulling up for more and not as
		// a refresh.
		scroll.fullScroll(View.FOCUS_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pane.findViewById(R.id.main_pull_refresh_view_club_area), -400);
		waitFor(() -> texts(pane).contains("Moment 1"));
		// count() also counts hidden items, so all 13 moment views are present after the second
		// page is appended.
		assertEquals(13, count(pane, R.id.waterfallitemid));
	}

	@Test
	public void aFailedRequestShowsTheNetworkError() throws Exception {
		// A not-found reply to the home page request must end in the network-error toast.
		backend.on("/App/Index/home_Page_Info", r -> Backend.Reply.notFound());
		final BeforeLandingPageActivity a = open();
		waitFor(() -> a.getString(R.string.l_net_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the lamp map, which asks for the lamps once the device has a position, and returns the first lamp's marker. */
	private static Marker lampOnTheMap(BeforeLandingPageActivity a, TabHost tabs, final View pane) throws Exception {
		// Switches to tab 3, waits for the map view to exist, simulates a network position at
		// 39.9, 116.4, then waits until the map shows at least one marker and returns the first
		// one.
		tabs.setCurrentTab(3);
		waitFor(() -> pane.findViewById(R.id.map) != null);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		final MapView map = (MapView) pane.findViewById(R.id.map);
		waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty());
		return map.getMap().getMapScreenMarkers().get(0);
	}

	/** A finger drawn dy pixels down (up if negative) over v and lifted. */
	private static void drag(View v, int dy) {
		// The finger goes down at y 500, makes ten moves of dy/10 each, 10 ms apart, and lifts at
		// 500 + dy after 120 ms. With dy -400 the moves reach 460, 420 and on down to 100, and the
		// lift is at 100.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 500 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
	}

	/** How many views under v have this id. */
	private static int count(View v, int id) {
		// Counts v itself and then every descendant, hidden ones included.
		int n = v.getId() == id ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += count(((ViewGroup) v).getChildAt(i), id);
			}
		}
		return n;
	}

	/** The texts shown under v, in order. */
	public static List<String> texts(View v) {
		// Collects texts depth-first in child order. A hidden view contributes nothing, not even
		// from its children. Any TextView subclass, such as a button, adds its text, and its
		// children are not visited.
		List<String> out = new ArrayList<String>();
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The first shown view under v with this id. */
	private static View shownWithId(View v, int id) {
		// Searches depth-first in child order and returns the first match. Returns null when v is
		// hidden or no shown view under it has the id.
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
