/*
 * Robolectric tests of the sign-in screen against a stub backend: a successful sign-in, a blank
 * field caught before any request, and the captcha that appears after three refused passwords.
 * open builds the activity from an explicit intent, type fills both fields and toast reads the
 * latest toast text, which the tests compare with the screen's string resources. Results are
 * checked on the started intent, on the shared preferences the screen writes and on the stub
 * store's user row.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Store;

/** Sign in with name and password. */
public class LoginActivityTest extends AppTestBase {

	private LoginActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
	}

	private static void type(LoginActivity a, String name, String pass) {
		((TextView) a.findViewById(R.id.login_edit_username)).setText(name);
		((TextView) a.findViewById(R.id.login_edit_passward)).setText(pass);
	}

	/**
	 * Gives the text of the latest toast, or null when none has been shown.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signInKeepsTheSessionAndOpensTheMainScreen() throws Exception {
		// The turn_white value "editInfo" is expected to be copied into the "login_first"
		// preferences after sign-in.
		backend.store.insert("users", Store.row("id", "5", "email", "ann@mail.example", "pass", "secret1",
				"name", "Ann", "turn_white", "editInfo"));
		final LoginActivity login = open();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		// A simulated network fix is fed to the location service; the wait that follows holds the
		// sign-in back until the activity's map_x field is filled, so latitude 31.25 can reach the
		// user row.
		shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> ReflectionHelpers.getField(login, "map_x") != null);
		type(login, "ann@mail.example", "secret1");
		login.findViewById(R.id.btn_login).performClick();

		// peekNextStartedActivity leaves the intent queued, so the next line can still take it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AfterLandingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isStartSocket", false));
		assertTrue(login.isFinishing());

		SharedPreferences user = login.getSharedPreferences("user", Context.MODE_PRIVATE);
		// The session is kept as uid, password and user name under the "user" preferences.
		assertEquals("5", user.getString("uid", ""));
		assertEquals("secret1", user.getString("Pwd", ""));
		assertEquals("ann@mail.example", user.getString("UserName", ""));
		assertEquals("5", Constants.model.getId());
		assertEquals("editInfo", login.getSharedPreferences("login_first", Context.MODE_PRIVATE)
				.getString("turn_white", ""));
		// Sign-in also marks the user row with is_login "1" and the reported latitude.
		assertEquals("1", backend.store.one("users", "id", "5").get("is_login"));
		assertEquals("31.25", backend.store.one("users", "id", "5").get("map_x"));
	}

	@Test
	public void anEmptyFieldIsRefusedWithoutAsking() throws Exception {
		LoginActivity login = open();
		// A password of two spaces must count as empty, so the blank check works on trimmed text.
		type(login, "ann@mail.example", "  ");
		login.findViewById(R.id.btn_login).performClick();

		assertEquals(login.getString(R.string.l_plese_enterthe_data), toast());
		// no request: the sign-in shows its progress dialog before it asks
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void threeWrongPasswordsBringTheCaptcha() throws Exception {
		backend.store.insert("users", Store.row("id", "5", "email", "ann@mail.example", "pass", "secret1"));
		final LoginActivity login = open();
		type(login, "ann@mail.example", "wrong");
		final String refused = login.getString(R.string.TheAccountOrPasswordError);
		for (int i = 0; i < 3; i++) {
			// Resetting each round stops the wait from passing on the previous round's identical
			// toast.
			ShadowToast.reset();
			login.findViewById(R.id.btn_login).performClick();
			waitFor(() -> refused.equals(toast()));
		}

		// the fourth try asks for the code first; a wrong code sends nothing
		type(login, "ann@mail.example", "secret1");
		login.findViewById(R.id.btn_login).performClick();
		AlertDialog captcha = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(captcha.findViewById(R.id.validateImageView1));
		// yanzhengma is read by reflection; appending "9" gives a code that is certain to differ
		// from it.
		String code = ReflectionHelpers.getField(login, "yanzhengma");
		((EditText) captcha.findViewById(R.id.et_shuru)).setText(code + "9");
		captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any posted work, so the check below sees whether another
		// dialog was opened.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(captcha, ShadowDialog.getLatestDialog());

		// with the code shown, the sign-in goes through
		login.findViewById(R.id.btn_login).performClick();
		captcha = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The code is read again because this dialog may hold a new one.
		code = ReflectionHelpers.getField(login, "yanzhengma");
		((EditText) captcha.findViewById(R.id.et_shuru)).setText(code);
		captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(AfterLandingActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
	}
}
