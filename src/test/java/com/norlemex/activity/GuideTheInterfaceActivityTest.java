/*
 * Tests the launcher activity. The first test resolves the app's launcher intent, checks that the
 * first match is the guide, clicks enter and expects the entry screen to open and the guide to
 * finish. The second test stores a uid first, and expects building the guide to lead to a seen row
 * for that uid in the backend.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class GuideTheInterfaceActivityTest extends AppTestBase {

	@Test
	public void launcherShowsTheGuideThenOpensTheEntryScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits resolution to this app's activities, so match 0 belongs to this app.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(GuideTheInterfaceActivity.class.getName(), launchers.get(0).activityInfo.name);

		GuideTheInterfaceActivity guide = Robolectric.buildActivity(GuideTheInterfaceActivity.class).setup().get();
		// isShown is true only when the button and all its ancestors are visible.
		assertTrue(guide.findViewById(R.id.btn_enter).isShown());
		guide.findViewById(R.id.btn_enter).performClick();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(BeforeLandingPageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aSignedInUserReportsItsLoginStatus() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();

		Robolectric.buildActivity(GuideTheInterfaceActivity.class).setup();

		// The report arrives asynchronously. The assert after the wait repeats the check, so the
		// test fails even if the wait returned without it.
		waitFor(() -> !backend.store.where("seen", "uid", "7").isEmpty());
		assertFalse(backend.store.where("seen", "uid", "7").isEmpty());
	}
}
