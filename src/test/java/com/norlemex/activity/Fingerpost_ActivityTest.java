/*
 * Tests the page activity that shows a title and HTML content held by the backend. One test goes
 * from the main screen's menu through the settings list into the page, then checks the title, the
 * body the WebView loads and the back button. The other test starts the page with an id the
 * backend holds no row for, and expects a toast and nothing loaded. signIn runs before each test
 * and writes both the uid preference and a matching users row, because the main screen works with
 * a signed-in user.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import stub.backend.Store;

/** The help and guide pages of the settings menu, their content from the backend. */
public class Fingerpost_ActivityTest extends AppTestBase {

	/**
	 * Set in signIn before each test; both tests build their intents against it.
	 */
	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// commit is synchronous, so the uid is stored before any activity built below reads the
		// preferences.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
	}

	/** The page that the WebView loads, fetched as the WebView fetches it (through the proxy). */
	private static String fetch(String url) throws Exception {
		// Reads the body behind the URL the WebView last loaded, so a test can compare content
		// rather than the URL.
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop stops as soon as read returns 0 or -1, and each chunk is appended in order.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void aboutUsFromTheSettingsShowsThePageTheBackendHolds() throws Exception {
		// This row, with type aboutUs, is the content the page should serve for the About Us entry
		// reached below.
		backend.store.insert("webinfo", Store.row("type", "aboutUs", "content", "<html><body>We make club apps.</body></html>"));
		AfterLandingActivity main = Robolectric.buildActivity(AfterLandingActivity.class,
				new Intent(app, AfterLandingActivity.class)).setup().get();
		final ListView menu = (ListView) main.findViewById(R.id.after_landing_left_listView);
		// The menu rows are filled asynchronously, so child 0 exists only after loading.
		waitFor(() -> menu.getChildCount() > 0);
		menu.getChildAt(0).findViewById(R.id.after_landing_btn_setting).performClick();
		// Runs the queued main-looper tasks, so the settings list is in place before it is looked
		// up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView settings = (ListView) main.findViewById(R.id.after_landing_rightsliding_click_setting_fragment);
		// Position 6 of the settings list is the entry that opens this page. Its id argument
		// matches the position.
		settings.performItemClick(null, 6, 6);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Fingerpost_Activity.class.getName(), intent.getComponent().getClassName());

		final Fingerpost_Activity page = Robolectric.buildActivity(Fingerpost_Activity.class, intent).setup().get();
		assertEquals(page.getString(R.string.AboutUs), ((TextView) page.findViewById(R.id.fingerpost_tital)).getText().toString());
		final WebView web = (WebView) page.findViewById(R.id.fingerpost_content);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// Fetching the loaded URL checks that the stored HTML comes back unchanged.
		assertEquals("<html><body>We make club apps.</body></html>", fetch(shadowOf(web).getLastLoadedUrl()));

		page.findViewById(R.id.fingerpost_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aPageTheBackendDoesNotHoldSaysThereIsNoData() throws Exception {
		// No webinfo row with type statement is inserted, so the backend has nothing for this id.
		Intent intent = new Intent(app, Fingerpost_Activity.class).putExtra("panduan_id", "statement");
		final Fingerpost_Activity page = Robolectric.buildActivity(Fingerpost_Activity.class, intent).setup().get();
		waitFor(() -> page.getString(R.string.l_xa10).equals(ShadowToast.getTextOfLatestToast()));
		// With no data, the WebView never receives a URL.
		assertNull(shadowOf((WebView) page.findViewById(R.id.fingerpost_content)).getLastLoadedUrl());
	}
}
