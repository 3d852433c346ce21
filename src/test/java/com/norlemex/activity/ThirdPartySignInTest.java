/*
 * Tests sign-in through LoginActivity's QQ button, with Platform.setAccount fixing the third-party
 * account the button receives and the backend store seeded per case. On first use an oauth link
 * and a new users row must be created and the uid stored in preferences, after which the profile
 * is completed on TheThirdPartyActivity. A linked account whose user has a profile goes straight
 * to AfterLandingActivity. Other cases cover the profile's mail checks and a login request the
 * server answers with not found; @After clears the account after each test.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.uniclubber.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.Platform;
import stub.backend.Backend;
import stub.backend.Store;

/** Sign in through a third-party account, completing the profile on first use. */
public class ThirdPartySignInTest extends AppTestBase {

	@Before
	public void account() {
		// Open id qq-7 and token token-7; the name Qiu is what a newly created users row must get.
		Platform.setAccount("qq-7", "token-7", "Qiu", null);
	}

	@After
	public void noAccount() {
		// The account is set through a static call, so it is reset to nulls after each test.
		Platform.setAccount(null, null, null, null);
	}

	/**
	 * Builds the login screen, clicks QQ and waits until a screen has been started; peek leaves
	 * the intent queued for the caller to take with getNextStartedActivity.
	 */
	private LoginActivity signInWithQQ() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class)).setup().get();
		login.findViewById(R.id.login_btn_QQ).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	@Test
	public void firstUseCompletesTheProfileThenOpensTheMainScreen() throws Exception {
		// A three-level area tree China > Guangdong > Shenzhen linked by pid; the city spinner
		// must end up with one entry, and area_id 3 is saved.
		backend.store.insert("areas", Store.row("id", "1", "pid", "0", "area_name", "China"));
		backend.store.insert("areas", Store.row("id", "2", "pid", "1", "area_name", "Guangdong"));
		backend.store.insert("areas", Store.row("id", "3", "pid", "2", "area_name", "Shenzhen"));

		LoginActivity login = signInWithQQ();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TheThirdPartyActivity.class.getName(), next.getComponent().getClassName());
		// The login must link openId qq-7 of type qq to a new uid, which is also passed as the
		// "uid" extra and stored under "uid" in preferences.
		Map<String, Object> link = backend.store.one("oauth", "openId", "qq-7");
		assertEquals("qq", link.get("type"));
		String uid = String.valueOf(link.get("uid"));
		assertEquals(uid, next.getStringExtra("uid"));
		assertEquals("Qiu", backend.store.one("users", "id", uid).get("name"));
		assertEquals(uid, login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));

		final TheThirdPartyActivity profile = Robolectric.buildActivity(TheThirdPartyActivity.class, next).setup().get();
		((EditText) profile.findViewById(R.id.mail)).setText("qiu@mail.example");
		profile.findViewById(R.id.sex).performClick();
		// The negative button of the sex dialog must set the view to R.string.l_x3; the saved row
		// is later checked for sex "2".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> profile.getString(R.string.l_x3).equals(((TextView) profile.findViewById(R.id.sex)).getText().toString()));

		profile.findViewById(R.id.from).performClick();
		// The city list fills after a request, so the test waits for the spinner to hold one city
		// before pressing OK.
		waitFor(() -> cities() == 1);
		areaDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((TextView) profile.findViewById(R.id.from)).getText().toString().contains("Shenzhen"));

		// regirstration submits the profile; the users row is then checked for the mail, sex "2"
		// and area_id "3".
		profile.findViewById(R.id.regirstration).performClick();
		waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		assertEquals(AfterLandingActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> user = backend.store.one("users", "id", uid);
		assertEquals("qiu@mail.example", user.get("email"));
		assertEquals("2", user.get("sex"));
		assertEquals("3", user.get("area_id"));
	}

	/** The area dialog (the progress dialogs come and go around it). */
	private static AlertDialog areaDialog() {
		// Searches every shown dialog, not only the latest, since progress dialogs may be shown
		// after the area dialog; returns null when none holds the city spinner.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.area_city_name_spinner) != null) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static int cities() {
		Spinner s = (Spinner) areaDialog().findViewById(R.id.area_city_name_spinner);
		// A spinner without an adapter counts as 0 cities; the area dialog must already be shown,
		// so this is only polled after the from click.
		return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
	}

	@Test
	public void aKnownAccountWithItsProfileGoesStraightToTheMainScreen() throws Exception {
		// User 9 already has a mail, an area and the oauth flag, and the oauth row maps qq-7 to
		// it.
		backend.store.insert("users", Store.row("id", "9", "name", "Qiu", "pass", "p9", "email", "qiu@mail.example",
				"area_id", "3", "oauth", "1"));
		backend.store.insert("oauth", Store.row("type", "qq", "openId", "qq-7", "uid", "9"));

		LoginActivity login = signInWithQQ();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AfterLandingActivity.class.getName(), next.getComponent().getClassName());
		// The main screen gets isStartSocket true, and the linked user's uid and password p9 are
		// stored under "uid" and "Pwd".
		assertTrue(next.getBooleanExtra("isStartSocket", false));
		assertEquals("9", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		assertEquals("p9", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Pwd", ""));
		// Still exactly one users row with oauth "1", so no second user is created for the known
		// account.
		assertEquals(1, backend.store.where("users", "oauth", "1").size());
	}

	@Test
	public void theProfileRefusesABadOrTakenMail() throws Exception {
		backend.store.insert("users", Store.row("id", "4", "email", "taken@mail.example", "pass", "x"));
		backend.store.insert("users", Store.row("id", "9", "name", "Qiu", "pass", "p9", "oauth", "1"));
		// The profile screen is opened directly with the uid and Pwd extras, without going through
		// login.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheThirdPartyActivity.class)
				.putExtra("uid", "9").putExtra("Pwd", "p9");
		final TheThirdPartyActivity profile = Robolectric.buildActivity(TheThirdPartyActivity.class, intent).setup().get();
		((EditText) profile.findViewById(R.id.sex)).setText(profile.getString(R.string.l_x3));
		((TextView) profile.findViewById(R.id.from)).setText("China");

		((EditText) profile.findViewById(R.id.mail)).setText("not a mail");
		// The toast is checked right after the click with no wait, so a mail that is not well
		// formed must be refused synchronously with l_xa5.
		profile.findViewById(R.id.regirstration).performClick();
		assertEquals(profile.getString(R.string.l_xa5), ShadowToast.getTextOfLatestToast());

		((EditText) profile.findViewById(R.id.mail)).setText("taken@mail.example");
		profile.findViewById(R.id.regirstration).performClick();
		// A well-formed mail already held by user 4 is refused with l_xb143 after the backend
		// answers, hence the wait; no screen starts and user 9 keeps no email.
		waitFor(() -> profile.getString(R.string.l_xb143).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertNull(backend.store.one("users", "id", "9").get("email"));
	}

	@Test
	public void aSignInTheServerDoesNotAnswerShowsTheNetworkFailure() throws Exception {
		// Overrides the login route to answer not found, so the QQ click must end in
		// NetworkConnectionFailure with no screen started and the login still open.
		backend.on("/App/OAuth/login", r -> Backend.Reply.notFound());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		login.findViewById(R.id.login_btn_QQ).performClick();
		waitFor(() -> login.getString(R.string.NetworkConnectionFailure).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
