/*
 * Tests the forgotten-password and reset-password screens. The first test goes from login to the
 * forgot screen and types the mail and the code from the activity's private yanzhengma field. It
 * expects a resets row and a chain of screens that ends back at login. The second test checks the
 * refusals in order: a malformed mail, then a wrong code, then a mail the backend does not know.
 * The third test drives the reset screen through the local input checks, a wrong old password and
 * a success. It then checks the stored password, the cleared uid preference and the message sent
 * to Constants.Dengchu_handler.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Store;

/** Forgot password (mail with a reset link) and reset password. */
public class ForgotPassWordActivityTest extends AppTestBase {

	/**
	 * Looked up on each call; it returns the same application object that the activities use.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Casts to TextView, so the helper also works for the EditText fields it fills.
	 */
	private static void text(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns null when no toast has been shown yet.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void forgottenPasswordSendsTheMailThenOffersTheMailPage() throws Exception {
		// User 5 holds this mail. The backend must find this row before it writes a resets row for
		// uid 5.
		backend.store.insert("users", Store.row("id", "5", "email", "ann@mail.example", "pass", "secret1"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class))
				.setup().get();
		login.findViewById(R.id.forgot_password).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgotPassWordActivity.class.getName(), intent.getComponent().getClassName());

		final ForgotPassWordActivity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class, intent).setup().get();
		text(forgot, R.id.et_userName, "ann@mail.example");
		// The expected code is read by reflection from the activity's yanzhengma field, so the
		// typed code equals the value the check compares with.
		text(forgot, R.id.et_yanzhengma, (String) ReflectionHelpers.getField(forgot, "yanzhengma"));
		forgot.findViewById(R.id.ForgotPassWordSend).performClick();
		// Sending goes through the backend. peek waits without removing the started intent, so
		// getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
		assertEquals("ann@mail.example", backend.store.one("resets", "uid", "5").get("email"));
		intent = shadowOf(forgot).getNextStartedActivity();
		assertEquals(ForgotPassWord2Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ann@mail.example", intent.getStringExtra("email"));

		ForgotPassWord2Activity sent = Robolectric.buildActivity(ForgotPassWord2Activity.class, intent).setup().get();
		// The hint is the ForgotPassWardTiShi format string with the mail put into its
		// placeholder.
		assertEquals(String.format(sent.getString(R.string.ForgotPassWardTiShi), "ann@mail.example"),
				((TextView) sent.findViewById(R.id.ForgotPassWardTiShi)).getText().toString());
		sent.findViewById(R.id.jump_to_the_mail).performClick();
		intent = shadowOf(sent).getNextStartedActivity();
		assertEquals(ValidationEmailWebViewActivity.class.getName(), intent.getComponent().getClassName());

		ValidationEmailWebViewActivity page = Robolectric.buildActivity(ValidationEmailWebViewActivity.class, intent)
				.setup().get();
		assertEquals("http://www.mailpage.example/mail",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The mail page shows a send button. Clicking it returns to login and finishes this page.
		assertEquals(View.VISIBLE, page.findViewById(R.id.send).getVisibility());
		page.findViewById(R.id.send).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aBadMailAWrongCodeOrAnUnknownMailIsRefused() throws Exception {
		final ForgotPassWordActivity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class,
				new Intent(app(), ForgotPassWordActivity.class)).setup().get();
		// The mail has no at sign. The error label stays hidden until send is clicked.
		text(forgot, R.id.et_userName, "ann.mail.example");
		assertEquals(View.INVISIBLE, forgot.findViewById(R.id.cuowuyouxiang).getVisibility());
		forgot.findViewById(R.id.ForgotPassWordSend).performClick();
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.cuowuyouxiang).getVisibility());
		assertEquals(forgot.getString(R.string.l_xa5), ((TextView) forgot.findViewById(R.id.cuowuyouxiang)).getText().toString());

		String code = ReflectionHelpers.getField(forgot, "yanzhengma");
		text(forgot, R.id.et_userName, "ann@mail.example");
		// Appending 1 makes the typed code differ from the field's value, whatever that value is.
		text(forgot, R.id.et_yanzhengma, code + "1");
		forgot.findViewById(R.id.ForgotPassWordSend).performClick();
		// The mail now passes, so its error hides and only the code error shows.
		assertEquals(View.INVISIBLE, forgot.findViewById(R.id.cuowuyouxiang).getVisibility());
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.cuowuyanzhengma).getVisibility());
		assertEquals(forgot.getString(R.string.ErrorVerificationCode),
				((TextView) forgot.findViewById(R.id.cuowuyanzhengma)).getText().toString());

		text(forgot, R.id.et_yanzhengma, (String) ReflectionHelpers.getField(forgot, "yanzhengma"));
		forgot.findViewById(R.id.ForgotPassWordSend).performClick();
		// This test inserts no users row, so the backend refuses the mail. The result is the
		// failure toast, no next screen and an empty resets table.
		waitFor(() -> forgot.getString(R.string.TheOperationFailure).equals(toast()));
		assertNull(shadowOf(forgot).getNextStartedActivity());
		assertTrue(backend.store.all("resets").isEmpty());
	}

	@Test
	public void resettingThePasswordSignsOutToTheEntryScreen() throws Exception {
		backend.store.insert("users", Store.row("id", "5", "email", "ann@mail.example", "pass", "secret1"));
		// Stores both uid and Pwd as a signed-in session. A successful reset must clear uid.
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "5")
				.putString("Pwd", "secret1").commit();
		// the main screen below listens for the sign-out
		final List<Integer> toMainScreen = new ArrayList<Integer>();
		// Replaces the static handler with one that records message codes on the main looper. This
		// lets the test see what the main screen would receive.
		Constants.Dengchu_handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				toMainScreen.add(msg.what);
			}
		};

		final ToResetYourPasswordActivity reset = Robolectric.buildActivity(ToResetYourPasswordActivity.class,
				new Intent(app(), ToResetYourPasswordActivity.class)).setup().get();
		// The new value is set but the confirmation is still empty, so the first click gives
		// l_xb145. The next click, with a confirmation of secret3, gives the mismatch toast l_xa3.
		text(reset, R.id.old_login_edit_username, "secret1");
		text(reset, R.id.new_login_edit_username, "secret2");
		reset.findViewById(R.id.uppic_settings).performClick();
		assertEquals(reset.getString(R.string.l_xb145), toast());
		text(reset, R.id.ok_login_edit_username, "secret3");
		reset.findViewById(R.id.uppic_settings).performClick();
		assertEquals(reset.getString(R.string.l_xa3), toast());

		// New and confirmation now match but the old password is wrong. The backend refuses, and
		// pass stays secret1.
		text(reset, R.id.old_login_edit_username, "wrong");
		text(reset, R.id.ok_login_edit_username, "secret2");
		reset.findViewById(R.id.uppic_settings).performClick();
		waitFor(() -> "原密码错误".equals(toast()));
		assertNull(shadowOf(reset).getNextStartedActivity());
		assertEquals("secret1", backend.store.one("users", "id", "5").get("pass"));

		// The right old password, with matching new values, takes the success path.
		text(reset, R.id.old_login_edit_username, "secret1");
		reset.findViewById(R.id.uppic_settings).performClick();
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		assertEquals(BeforeLandingPageActivity.class.getName(),
				shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertEquals("secret2", backend.store.one("users", "id", "5").get("pass"));
		// Success clears uid to an empty string, which signs the user out.
		assertEquals("", app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		assertTrue(reset.isFinishing());
		assertEquals("密码修改成功", toast());
		waitFor(() -> !toMainScreen.isEmpty());
		// The sign-out reaches the handler as message code 3.
		assertEquals(3, (int) toMainScreen.get(0));
	}
}
