/*
 * Checks page 10 of the main screen after sign-in: user 5 posts one trend, one activity and one
 * club, the signed-in user 7 loads the page through jiazai(10), and each of the three tabs must
 * show its item. Clicking the trend must open LookAtTheDetailedClubActivity with trendsId 11, and
 * the lamp view must open Club_Message_Activity. The controller is destroyed at the end.
 */
package com.norlemex.fragment;

import static com.norlemex.activity.BeforeLandingPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.norlemex.AppTestBase;
import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.Club_Message_Activity;
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stub.backend.Store;

/** The newest moments, activities and clubs as the main screen shows them after sign-in (its page 10). */
public class WaterFallFragment_1_mainTest extends AppTestBase {

	@Test
	public void theThreeTabsShowWhatTheBackendHolds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "nickName", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "5", "nickName", "Bob", "head", ""));
		// Trend 11 by user 5 with cid 0; its contents and its author's nickName are what the page
		// must show.
		backend.store.insert("trends", Store.row("id", "11", "type", "humor_trends", "uid", "5", "cid", "0",
				"contents", "A walk by the sea", "trends_img", "/Uploads/sea.png", "time", "100"));
		backend.store.insert("activities", Store.row("id", "21", "title", "Night run", "uid", "5", "cid", "0", "tid", "0",
				"is_online", "0", "address", "Harbour", "time", "100"));
		backend.store.insert("clubs", Store.row("id", "31", "name", "Sea swimmers", "uid", "5", "info", "We swim", "createtime", "100"));

		// Page 10 of the main screen; only WaterFallFragment_1 itself asks for it (jiazai(10)).
		ActivityController<AfterLandingActivity> main = Robolectric.buildActivity(AfterLandingActivity.class,
				new Intent(app, AfterLandingActivity.class)).setup();
		AfterLandingActivity a = main.get();
		a.jiazai(10);
		final View page = a.findViewById(R.id.after_landing_layout);
		// texts gathers the page's text, which fills only after the backend answers, so it is
		// polled.
		waitFor(() -> texts(page).contains("A walk by the sea"));
		assertTrue(texts(page).contains("Bob"));

		// Clicking the trend item must open its details with trendsId 11.
		page.findViewById(R.id.waterfallitemid).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(LookAtTheDetailedClubActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra("trendsId"));
		page.findViewById(R.id.lamp).performClick();
		assertEquals(Club_Message_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TabHost tabs = (TabHost) page.findViewById(R.id.before_landing_tabhost);
		// Each tab's content is awaited after switching: tab 1 must show the activity and tab 2
		// the club.
		tabs.setCurrentTab(1);
		waitFor(() -> texts(page).contains("Night run"));
		tabs.setCurrentTab(2);
		waitFor(() -> texts(page).contains("Sea swimmers"));
		// Runs the rest of the lifecycle so the activity is torn down before the next test.
		main.pause().stop().destroy();
	}

}
