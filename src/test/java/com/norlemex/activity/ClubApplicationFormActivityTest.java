package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.AppTestBase;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.Store;

/** J14: apply to join a club with its application form; the club accepts members. */
public class ClubApplicationFormActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Mia", "head", "/h/mia.jpg"));
		backend.store.insert("users", Store.row("id", "2", "name", "Ann", "head", "/h/ann.jpg"));
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "uid", "1", "is_apply", "1"));
		backend.store.insert("members", Store.row("cid", "10", "uid", "1", "role", "2", "time", "100"));
		backend.store.insert("club_tables", Store.row("uid", "1", "content", "Why do you fly kites?", "time", "100"));
	}

	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/** The applicant's form as the club list's join button opens it. */
	private AddApplyFormActivity openForm() {
		Intent i = new Intent(app, AddApplyFormActivity.class).putExtra("pan", "set").putExtra("cid", "10");
		return Robolectric.buildActivity(AddApplyFormActivity.class, i).setup().get();
	}

	/** The club's applications as the club home page opens them for its manager. */
	private ClubApplicationFormActivity openApplications() {
		Intent i = new Intent(app, ClubApplicationFormActivity.class).putExtra("cid", "10").putExtra("showType", "club")
				.putExtra("c_name", "Kite Club");
		return Robolectric.buildActivity(ClubApplicationFormActivity.class, i).setup().get();
	}

	/** The shown row of the list whose view with the id shows the text, else null. */
	private static View row(Activity a, int id, String text) {
		return find(a.getWindow().getDecorView(), id, text);
	}

	private static View find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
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
		return backend.store.one("club_applies", "uid", "2");
	}

	@Test
	public void anApplicantSendsTheFormAndTheManagerAcceptsHim() throws Exception {
		signIn("2");
		final AddApplyFormActivity form = openForm();
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().toString().contains("Why do you fly kites?"));
		assertEquals(form.getString(R.string.Send), ((TextView) form.findViewById(R.id.activity_mail_send)).getText());

		text.setText("Why do you fly kites? Because they fly.");
		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(form.getString(R.string.l_xb11), ShadowToast.getTextOfLatestToast());
		assertEquals("0", application().get("status"));
		assertEquals("Why do you fly kites? Because they fly.", application().get("contents"));

		signIn("1");
		final ClubApplicationFormActivity list = openApplications();
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
		View ann = row(list, R.id.fragment_club_applicationform_friendname, "Ann");
		assertEquals("Kite Club", ((TextView) ann.findViewById(R.id.fragment_club_applicationform_clubname)).getText());
		ann.findViewById(R.id.fragment_club_applicationform_ok).performClick();

		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") == null);
		assertEquals("1", application().get("status"));
		assertEquals("1", backend.store.one("members", "uid", "2").get("role"));

		((TabHost) list.findViewById(R.id.club_application_form_tabhost)).setCurrentTab(1);
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsUploadedAndSentWithTheForm() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn("2");
		final AddApplyFormActivity form = openForm();
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().length() > 0);
		form.findViewById(R.id.mail_paizhao).performClick();
		Intent toPick = shadowOf(form).getNextStartedActivity();
		SelectPictsMail_Activity pick = Robolectric.buildActivity(SelectPictsMail_Activity.class, toPick).setup().get();
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivity();
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(form).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		final GridView pictures = (GridView) form.findViewById(R.id.picture_GridView);
		waitFor(() -> pictures.getAdapter().getCount() == 1);

		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> form.isFinishing());
		assertTrue(String.valueOf(application().get("contents")).contains("/Uploads/"));
	}

	@Test
	public void anEmptyFormIsRefusedWithoutSending() throws Exception {
		signIn("2");
		final AddApplyFormActivity form = openForm();
		final EditText text = (EditText) form.findViewById(R.id.activity_mail_content);
		waitFor(() -> text.getText().length() > 0);

		text.setText("   ");
		form.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> true);
		assertEquals(form.getString(R.string.l_xb21), ShadowToast.getTextOfLatestToast());
		assertNull(application());
	}

	@Test
	public void theManagerReadsTheSentFormAndRefusesIt() throws Exception {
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
		waitFor(() -> "2".equals(application().get("status")));
		assertNull(backend.store.one("members", "uid", "2"));
		((TabHost) list.findViewById(R.id.club_application_form_tabhost)).setCurrentTab(2);
		waitFor(() -> row(list, R.id.fragment_club_applicationform_friendname, "Ann") != null);
	}

	@Test
	public void aClubCreatorSavesANewForm() throws Exception {
		signIn("1");
		final AddApplyFormActivity form = Robolectric.buildActivity(AddApplyFormActivity.class,
				new Intent(app, AddApplyFormActivity.class)).setup().get();
		assertEquals(form.getString(R.string.Save), ((TextView) form.findViewById(R.id.activity_mail_send)).getText());
		((EditText) form.findViewById(R.id.activity_mail_content)).setText("Your name and your kite?");
		form.findViewById(R.id.activity_mail_send).performClick();

		waitFor(() -> form.isFinishing());
		assertEquals(10, shadowOf(form).getResultCode());
		assertEquals("success", shadowOf(form).getResultIntent().getStringExtra("result"));
		assertNotNull(backend.store.one("club_tables", "content", "Your name and your kite?"));
	}

	@Test
	public void theMenuListsMyOwnApplicationsAndThoseToMyClubs() throws Exception {
		backend.store.insert("users", Store.row("id", "3", "name", "Bob"));
		backend.store.insert("clubs", Store.row("id", "20", "name", "Sail Club", "uid", "2", "is_apply", "1"));
		backend.store.insert("club_applies", Store.row("cid", "10", "uid", "2", "status", "0", "apply_time", "1"));
		backend.store.insert("club_applies", Store.row("cid", "20", "uid", "3", "status", "0", "apply_time", "2"));
		signIn("2");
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
		assertEquals("1", backend.store.one("mails", "id", "50").get("is_read"));

		mail.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();
		waitFor(() -> mail.isFinishing());
		assertEquals(mail.getString(R.string.l_xb55), ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.one("mails", "id", "50"));

		signIn("1");
		final AcceptHuiYuanMailActivity fromMember = Robolectric.buildActivity(AcceptHuiYuanMailActivity.class,
				new Intent(app, AcceptHuiYuanMailActivity.class).putExtra("jijian_UserName", "Ann")
						.putExtra("Accept_ClubName", "Kite Club").putExtra("zhanneixinId", "51")).setup().get();
		assertEquals("Ann", ((TextView) fromMember.findViewById(R.id.jijianfang)).getText());
		waitFor(() -> ((TextView) fromMember.findViewById(R.id.content)).getText().toString().equals("May I bring a friend?"));
	}
}
