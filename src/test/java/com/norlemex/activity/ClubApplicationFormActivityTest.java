/*
 * Seeds users Mia (1) and Ann (2), and Kite Club (10) owned by user 1 with is_apply 1, a member
 * row for user 1 and a form text kept in club_tables under uid 1. The tests then drive applying to
 * a club, reviewing applications, and club mail. Signing in only writes a uid into the "user"
 * preferences, so one test can act as the applicant and then as the manager. Screens are opened
 * with the extras the calling screens would pass. Rows are found by a text view's id and text, and
 * makeClubWithForm walks the club-making screens to make a club whose form the applicant then
 * sees.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.uniclubber.AcceptClubMailActivity;
import com.norlemex.uniclubber.AcceptHuiYuanMailActivity;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SeeApplyFormActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Store;

/** Apply to join a club with its application form; the club accepts members. */
public class ClubApplicationFormActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Mia", "head", "/h/mia.jpg"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", "/h/ann.jpg"));
		// is_apply 1 marks Kite Club as needing an application form.
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "uid", "1", "is_apply", "1"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "1", "role", "2", "time", "100"));
		// The form row carries the maker's uid and no club id; openForm("10") is expected to show
		// this text.
		backend.store.insert("club_tables", Store.row("uid", "1", "content", "Why do you fly kites?", "time", "100"));
	}

	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/** The applicant's form as the club list's join button opens it. */
	private AddApplyFormActivity openForm() {
		return openForm("10");
	}

	private AddApplyFormActivity openForm(String cid) {
		// pan "set" is the extra the join button passes, the same extra the club-making path uses
		// when it opens the form.
		Intent i = new Intent(app, AddApplyFormActivity.class).putExtra("pan", "set").putExtra("cid", cid);
		return Robolectric.buildActivity(AddApplyFormActivity.class, i).setup().get();
	}

	/** The club's applications as the club home page opens them for its manager. */
	private ClubApplicationFormActivity openApplications() {
		return openApplications("10", "Kite Club");
	}

	private ClubApplicationFormActivity openApplications(String cid, String name) {
		Intent i = new Intent(app, ClubApplicationFormActivity.class).putExtra("cid", cid).putExtra("showType", "club")
				.putExtra("c_name", name);
		return Robolectric.buildActivity(ClubApplicationFormActivity.class, i).setup().get();
	}

	/** User 1 makes a club that needs an application on the club-making screens, writing its form there; its id. */
	private String makeClubWithForm(String name, String form) throws Exception {
		signIn("1");
		// Screen two of club making gets a model carrying only the maker's uid.
		CreateNewClubModel model = new CreateNewClubModel();
		model.setUid("1");
		final CreationNewClub2Activity two = Robolectric.buildActivity(CreationNewClub2Activity.class,
				new Intent(app, CreationNewClub2Activity.class).putExtra("createNewClubModel", model)).setup().get();
		((EditText) two.findViewById(R.id.name)).setText(name);
		CheckBox needsForm = (CheckBox) two.findViewById(R.id.is_apply);
		// Ticking is_apply starts the form screen, which then shows Save rather than Send.
		needsForm.performClick();
		Intent toForm = shadowOf(two).getNextStartedActivity();
		final AddApplyFormActivity sheet = Robolectric.buildActivity(AddApplyFormActivity.class, toForm).setup().get();
		assertEquals(sheet.getString(R.string.Save), ((TextView) sheet.findViewById(R.id.activity_mail_send)).getText());
		((EditText) sheet.findViewById(R.id.activity_mail_content)).setText(form);
		sheet.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> sheet.isFinishing());
		// The two activities are built separately, so the sheet's result code and intent are
		// handed to screen two by hand. The box must still be ticked afterwards.
		shadowOf(two).receiveResult(toForm, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		assertTrue(needsForm.isChecked());

		two.findViewById(R.id.next_step).performClick();
		final CreationNewClub3Activity three = Robolectric.buildActivity(CreationNewClub3Activity.class,
				shadowOf(two).getNextStartedActivity()).setup().get();
		three.findViewById(R.id.create_club_number1).performClick();
		// Confirms the dialog that create_club_number1 opens. The next started intent carries the
		// new club's id as clubid.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
		return shadowOf(three).getNextStartedActivity().getStringExtra("clubid");
	}

	/** The shown row of the list whose view with the id shows the text, else null. */
	private static View row(Activity a, int id, String text) {
		return find(a.getWindow().getDecorView(), id, text);
	}

	private static View find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			// Returns the grandparent of the matching TextView as the row, so the name must sit
			// two levels below the row root. The search is depth first and returns the first
			// match. isShown skips views on hidden tabs, so a row that left the current tab counts
			// as gone.
			return (View) v.getParent().getParent();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private Map<String, Object> application() {
		// Ann's (uid 2) application row, or null when she has none.
		return backend.store.one("club_applies", "uid", "2");
	}

	@Test
	public void anApplicantSendsTheFormOfANewClubAndTheMakerAcceptsHim() throws Exception {
		String cid = makeClubWithForm("Glider Club", "Which gliders have you flown?");
		assertEquals("1", backend.store.one("clubs", "id", cid).get("is_apply"));
		// a later club of the same maker, with another form, leaves the first club's form as it was
		makeClubWithForm("Balloon Club", "How high have you flown?");

		signIn("2");
		final AddApplyFormActivity form = openForm(cid);
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().toString().contains("Which gliders have you flown?"));
		assertEquals(form.getString(R.string.Send), ((TextView) form.findViewById(R.id.activity_mail_send)).getText());

		text.setText("Which gliders have you flown? Two.");
		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> form.isFinishing());
		// Sending shows the l_xb11 toast and stores the edited text with status 0.
		assertEquals(form.getString(R.string.l_xb11), ShadowToast.getTextOfLatestToast());
		assertEquals(cid, application().get("cid"));
		assertEquals("0", application().get("status"));
		assertEquals("Which gliders have you flown? Two.", application().get("contents"));

		signIn("1");
		final ClubApplicationFormActivity list = openApplications(cid, "Glider Club");
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
		View ann = row(list, R.id.fragment_club_applicationform_friendname, "Ann");
		assertEquals("Glider Club", ((TextView) ann.findViewById(R.id.fragment_club_applicationform_clubname)).getText());
		// Accepting sets status 1, adds Ann as a member of the new club with role 1, and removes
		// her row from the current tab. Tab 1 must then show it.
		ann.findViewById(R.id.fragment_club_applicationform_ok).performClick();

		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") == null);
		assertEquals("1", application().get("status"));
		assertEquals("1", backend.store.one("members", "uid", "2").get("role"));
		assertEquals(cid, backend.store.one("members", "uid", "2").get("cid"));

		((TabHost) list.findViewById(R.id.club_application_form_tabhost)).setCurrentTab(1);
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsUploadedAndSentWithTheForm() throws Exception {
		// External storage is reported mounted before the camera button is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn("2");
		final AddApplyFormActivity form = openForm();
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().length() > 0);
		form.findViewById(R.id.mail_paizhao).performClick();
		SelectPicts_ActivityTest.takePhoto(form, shadowOf(form).getNextStartedActivity());
		final GridView pictures = (GridView) form.findViewById(R.id.picture_GridView);
		waitFor(() -> pictures.getAdapter().getCount() == 1);

		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> form.isFinishing());
		// The photo's uploaded path must end up inside the application text.
		assertTrue(String.valueOf(application().get("contents")).contains("/Uploads/"));
	}

	@Test
	public void anEmptyFormIsRefusedWithoutSending() throws Exception {
		signIn("2");
		final AddApplyFormActivity form = openForm();
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().length() > 0);

		// Text of spaces only counts as empty. The l_xb21 toast shows and no application row is
		// written.
		text.setText("   ");
		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> true);
		assertEquals(form.getString(R.string.l_xb21), ShadowToast.getTextOfLatestToast());
		assertNull(application());
	}

	@Test
	public void theManagerReadsTheSentFormAndRefusesIt() throws Exception {
		// The contents include HTML tags, and the form screen is expected to show them as plain
		// text.
		backend.store.insert("club_applies", Store.row("cid", "10", "uid", "2", "contents", "I like <b>wind</b>.",
				"status", "0", "apply_time", "1700000000"));
		signIn("1");
		final ClubApplicationFormActivity list = openApplications();
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
		View ann = row(list, R.id.fragment_club_applicationform_friendname, "Ann");

		ann.findViewById(R.id.fragment_club_applicationform_seeform).performClick();
		Intent see = shadowOf(list).getNextStartedActivity();
		assertEquals(SeeApplyFormActivity.class.getName(), see.getComponent().getClassName());
		final SeeApplyFormActivity sheet = Robolectric.buildActivity(SeeApplyFormActivity.class, see).setup().get();
		waitFor(() -> ((TextView) sheet.findViewById(R.id.content)).getText().toString().equals("I like wind."));

		ann.findViewById(R.id.fragment_club_applicationform_no).performClick();
		// Refusing sets status 2 and adds no member row. The row must then appear on tab 2.
		waitFor(() -> "2".equals(application().get("status")));
		assertNull(backend.store.one("members", "uid", "2"));
		((TabHost) list.findViewById(R.id.club_application_form_tabhost)).setCurrentTab(2);
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
	}

	@Test
	public void theMenuListsMyOwnApplicationsAndThoseToMyClubs() throws Exception {
		// Ann (2) applied to Kite Club, and Bob (3) applied to Ann's Sail Club (20).
		backend.store.insert("users", Store.row("id", "3", "name", "Bob"));
		backend.store.insert("clubs", Store.row("id", "20", "name", "Sail Club", "uid", "2", "is_apply", "1"));
		backend.store.insert("club_applies", Store.row("cid", "10", "uid", "2", "status", "0", "apply_time", "1"));
		backend.store.insert("club_applies", Store.row("cid", "20", "uid", "3", "status", "0", "apply_time", "2"));
		signIn("2");
		// With no extras the screen lists both: Bob's row has the accept button for Ann's club,
		// and Ann's own row hides fragment_yincang_anniu.
		final ClubApplicationFormActivity list = Robolectric.buildActivity(ClubApplicationFormActivity.class,
				new Intent(app, ClubApplicationFormActivity.class)).setup().get();

		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Bob") != null);
		View bob = row(list, R.id.fragment_club_applicationform_friendname, "Bob");
		View ann = row(list, R.id.fragment_club_applicationform_friendname, "Ann");
		assertEquals("Sail Club", ((TextView) bob.findViewById(R.id.fragment_club_applicationform_clubname)).getText());
		assertTrue(bob.findViewById(R.id.fragment_club_applicationform_ok).isShown());
		assertEquals("Kite Club", ((TextView) ann.findViewById(R.id.fragment_club_applicationform_clubname)).getText());
		assertEquals(View.GONE, ann.findViewById(R.id.fragment_yincang_anniu).getVisibility());
	}

	@Test
	public void theClubsMailAndAMembersMailAreReadAndTheClubsMailDeleted() throws Exception {
		// Mail 50 goes from the club to Ann and mail 51 from Ann to the club's maker; both start
		// unread.
		backend.store.insert("mails", Store.row("id", "50", "type", "clubNotice", "uid", "1", "fid", "2", "cid", "10",
				"title", "Hello", "content", "Welcome <b>Ann</b>", "is_read", "0"));
		backend.store.insert("mails", Store.row("id", "51", "type", "contactClub", "uid", "2", "fid", "1", "cid", "10",
				"title", "Hi", "content", "May I bring a friend?", "is_read", "0"));
		signIn("2");
		final AcceptClubMailActivity mail = Robolectric.buildActivity(AcceptClubMailActivity.class,
				new Intent(app, AcceptClubMailActivity.class).putExtra("zhanneixinId", "50").putExtra("ClubName", "Kite Club"))
				.setup().get();
		assertEquals("Kite Club", ((TextView) mail.findViewById(R.id.jijianfang)).getText());
		waitFor(() -> ((TextView) mail.findViewById(R.id.content)).getText().toString().equals("Welcome Ann"));
		// Opening the mail marks it read and shows its content without the HTML tags.
		assertEquals("1", backend.store.one("mails", "id", "50").get("is_read"));

		mail.findViewById(R.id.delete).performClick();
		// The delete dialog is confirmed through its queding view. That ends the screen with the
		// l_xb55 toast and removes mail 50 from the store.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();
		waitFor(() -> mail.isFinishing());
		assertEquals(mail.getString(R.string.l_xb55), ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.one("mails", "id", "50"));

		signIn("1");
		// The member's mail screen takes the sender name from its extra and loads the content of
		// mail 51.
		final AcceptHuiYuanMailActivity fromMember = Robolectric.buildActivity(AcceptHuiYuanMailActivity.class,
				new Intent(app, AcceptHuiYuanMailActivity.class).putExtra("jijian_UserName", "Ann")
						.putExtra("Accept_ClubName", "Kite Club").putExtra("zhanneixinId", "51")).setup().get();
		assertEquals("Ann", ((TextView) fromMember.findViewById(R.id.jijianfang)).getText());
		waitFor(() -> ((TextView) fromMember.findViewById(R.id.content)).getText().toString().equals("May I bring a friend?"));
	}
}
