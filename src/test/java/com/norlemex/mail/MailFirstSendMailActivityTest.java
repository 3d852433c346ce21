/*
 * Drives the app's mail screens end to end under Robolectric against a backend store seeded before
 * each test. Each test signs a user in by writing a uid to the "user" preferences. It then builds
 * each activity from the intent the previous screen started, clicks its views, and checks toasts
 * and the rows the backend recorded. The helper next waits for that started intent. pickExpression
 * runs the expression picker and hands its result back to the compose screen, so the picked code
 * lands in the text.
 */
package com.norlemex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.activity.SelectPicts_ActivityTest;
import com.norlemex.activity.WebMailActivity;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.MailApi;
import stub.backend.Store;

/** Writing to a user, mass mail to a club's members, reading a mail and answering it. */
public class MailFirstSendMailActivityTest extends AppTestBase {

	/**
	 * Application context, used to build the starting intents and to reach the shared preferences
	 * that signIn writes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// Reports external storage as mounted to the screens under test; the camera step of the
		// first test runs with this state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend.store.insert("users", Store.row("id", "1", "name", "Ann", "head", "", "gold", "100"));
		// User 2 carries advisory fees and a speciality, and the first test expects the mail it
		// sends to this user to be stored with is_fee "1".
		backend.store.insert("users", Store.row("id", "2", "name", "Sam", "head", "", "gold", "0", "advisory_fees", "30",
				"speciality", "Kite repair"));
		backend.store.insert("users", Store.row("id", "3", "name", "Tom", "head", ""));
	}

	/**
	 * commit writes synchronously, so an activity built right after this call already reads the
	 * new uid.
	 */
	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The one-element array lets the lambda hand the intent out; getNextStartedActivity takes the
	 * intent off the queue, so each started activity is returned only once.
	 */
	private static Intent next(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The expression picker, as a compose screen opens it, answers with the code of the tapped expression. */
	private static Intent pickExpression(Activity compose, int position) throws Exception {
		compose.findViewById(R.id.mail_biaoqing).performClick();
		Intent toPicker = next(compose);
		assertEquals(SinaExpressionActivity.class.getName(), toPicker.getComponent().getClassName());
		SinaExpressionActivity picker = Robolectric.buildActivity(SinaExpressionActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.expression_gridView);
		// The row view is built with no recycled view, and the position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		assertTrue(picker.isFinishing());
		// Delivers the picker's result to the compose screen as its activity result, which is how
		// the expression code reaches the content field.
		shadowOf(compose).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void aMailWithAnExpressionAndACameraPhotoGoesToTheConsultant() throws Exception {
		signIn("1");
		ConsultingEvaluationActivity profile = Robolectric.buildActivity(ConsultingEvaluationActivity.class,
				new Intent(app, ConsultingEvaluationActivity.class).putExtra("uid", "2")).setup().get();
		profile.findViewById(R.id.btn_mail).performClick();
		final MailFirstSendMailActivity compose = Robolectric.buildActivity(MailFirstSendMailActivity.class, next(profile))
				.setup().get();
		// The recipient's name arrives asynchronously, so the test polls until it is shown.
		waitFor(() -> "Sam".equals(text(compose, R.id.clubAllPeople)));

		((EditText) compose.findViewById(R.id.et_zhuzhi)).setText("Torn kite");
		EditText content = (EditText) compose.findViewById(R.id.activity_mail_content);
		// Sending with a title but empty content must only show the l_xb21 toast and leave the
		// screen open.
		compose.findViewById(R.id.activity_mail_send).performClick();
		assertEquals(compose.getString(R.string.l_xb21), ShadowToast.getTextOfLatestToast());

		content.setText("Can you mend it? ");
		// The cursor sits at the end, so the picked code is appended after the trailing space.
		content.setSelection(content.length());
		assertEquals("[哈哈]", pickExpression(compose, 2).getStringExtra("result"));
		assertEquals("Can you mend it? [哈哈]", content.getText().toString());

		compose.findViewById(R.id.mail_paizhao).performClick();
		// Reuses the camera flow of SelectPicts_ActivityTest on the intent that the photo button
		// started.
		SelectPicts_ActivityTest.takePhoto(compose, next(compose));
		final GridView pictures = (GridView) compose.findViewById(R.id.picture_GridView);
		waitFor(() -> pictures.getAdapter().getCount() == 1);

		compose.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> compose.isFinishing());
		assertEquals(compose.getString(R.string.l_xb91), ShadowToast.getTextOfLatestToast());
		// Looks up the thread by its asker, user 1, to check recipient, title and fee flag.
		Map<String, Object> mail = backend.store.one("mails", "ask", "1");
		assertEquals("2", mail.get("answer"));
		assertEquals("Torn kite", mail.get("title"));
		assertEquals("1", mail.get("is_fee"));
		String sent = (String) backend.store.one("mail_msgs", "zid", mail.get("id")).get("contents");
		// The expression code is sent as an img tag on the sinajs image host, and the photo adds
		// an /Uploads/ path to the same contents.
		assertTrue(sent, sent.startsWith("Can you mend it? <img src=\"http://img.t.sinajs.cn/"));
		assertTrue(sent, sent.contains("haha.gif"));
		assertTrue(sent, sent.contains("/Uploads/"));
	}

	@Test
	public void aClubManagerWritesToAllOtherMembers() throws Exception {
		backend.store.insert("clubs", Store.row("id", "10", "name", "Kite Club", "logo", "", "uid", "1"));
		for (String uid : new String[] { "1", "2", "3" }) {
			// The club owner, user 1, gets role "2" and the other two members get role "1".
			backend.store.insert("members", Store.row("cid", "10", "uid", uid, "role", uid.equals("1") ? "2" : "1"));
		}
		signIn("1");
		final MailSendAMassMailActivity compose = Robolectric.buildActivity(MailSendAMassMailActivity.class,
				new Intent(app, MailSendAMassMailActivity.class).putExtra("admin_uid", "1").putExtra("cid", "10")
						.putExtra("clubname", "Kite Club")).setup().get();
		// The header shows the club name followed by the l_xb93 string instead of a single
		// recipient.
		assertEquals("Kite Club" + compose.getString(R.string.l_xb93), text(compose, R.id.clubAllPeople));
		((EditText) compose.findViewById(R.id.et_zhuzhi)).setText("周日放风筝");
		((EditText) compose.findViewById(R.id.activity_mail_content)).setText("九点湖边见 ");
		// Position 0 is picked only so the content gets an expression; the returned intent is not
		// checked.
		pickExpression(compose, 0);
		compose.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> compose.isFinishing());

		List<Map<String, Object>> sent = backend.store.where("mails", "type", "clubNotice");
		// One mail per other member: users 2 and 3 get one each, in that order, and the sender
		// gets none.
		assertEquals(2, sent.size());
		assertEquals("2", sent.get(0).get("fid"));
		assertEquals("3", sent.get(1).get("fid"));
		assertEquals("周日放风筝", sent.get(0).get("title"));
		assertTrue((String) sent.get(0).get("content"), ((String) sent.get(0).get("content")).startsWith("九点湖边见 <img src="));
	}

	@Test
	public void theConsultantReadsAPaidMailAndAnswersIt() throws Exception {
		Map<String, Object> t = backend.store.insert("mails", Store.row("type", "zhannei_usercontact", "ask", "1", "answer", "2",
				"title", "Torn kite", "is_anonymity", "0", "is_fee", "1", "time", "1700000000", "read_ask", "1",
				"read_answer", "0", "del_ask", "0", "del_answer", "0"));
		Map<String, Object> m = backend.store.insert("mail_msgs", Store.row("zid", t.get("id"), "sent_uid", "1",
				"sender_rank", "asker", "re_uid", "2", "title", "Torn kite", "contents", "Can you mend it?", "num", "3",
				"is_fee", "1", "fees", "30", "is_agree", "1", "is_pay", "0", "pay_time", "", "pass_time", "0",
				"is_pleased", "2", "dissatisfied_reason", "", "is_refund", "2", "is_discuss", "0", "is_have_refund", "0",
				"is_have_repay", "0", "time", "1700000000"));
		// Sets the thread's "last" field to the id of the message just inserted.
		t.put("last", m.get("id"));
		MailApi.markPaid(backend.store, (String) t.get("id"));

		signIn("2");
		// the list of a user's own mails (ZhanNeiXinFrag1) opens a mail with a fee so
		MailJumpActivity jump = Robolectric.buildActivity(MailJumpActivity.class,
				new Intent(app, MailJumpActivity.class).putExtra("id", (String) t.get("id"))).setup().get();
		// MailJumpActivity opens nothing by itself and only routes to the next screen, which must
		// be Mail8_14_15Activity for this paid mail.
		Intent toMail = next(jump);
		assertEquals(Mail8_14_15Activity.class.getName(), toMail.getComponent().getClassName());
		Mail8_14_15Activity mail = Robolectric.buildActivity(Mail8_14_15Activity.class, toMail).setup().get();
		assertEquals("Ann", text(mail, R.id.jijianfang));
		assertEquals(mail.getString(R.string.wx_fukuan_success_kuohao), text(mail, R.id.tishi));
		// Opening the mail as user 2, the answerer, sets read_answer to "1".
		assertEquals("1", backend.store.one("mails", "id", t.get("id")).get("read_answer"));

		mail.findViewById(R.id.shedingzhixunfei).performClick();
		final Mail15_huifuActivity reply = Robolectric.buildActivity(Mail15_huifuActivity.class, next(mail)).setup().get();
		// The reply screen pre-fills its title with the wx_reply_kuohao prefix followed by the
		// thread title.
		assertEquals(reply.getString(R.string.wx_reply_kuohao) + "Torn kite", text(reply, R.id.et_zhuzhi));
		reply.findViewById(R.id.activity_mail_send).performClick();
		// An empty reply is refused with the wx_txt_81 toast and does not finish the screen.
		assertEquals(reply.getString(R.string.wx_txt_81), ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.activity_mail_content)).setText("Glue the seam, let it dry a day");
		reply.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> reply.isFinishing());

		// The stored answer is found by its num value "5", where the question was stored with "3".
		Map<String, Object> answer = backend.store.where("mail_msgs", "num", "5").get(0);
		assertEquals("2", answer.get("sent_uid"));
		assertEquals("Glue the seam, let it dry a day", answer.get("contents"));
		// Answering resets read_ask to "0", so the thread becomes unread for the asker.
		assertEquals("0", backend.store.one("mails", "id", t.get("id")).get("read_ask"));
	}

	@Test
	public void theBareMailScreensOfTheManifestFormatTheTextAndShowTheMailPage() throws Exception {
		MailActivity mail = Robolectric.buildActivity(MailActivity.class, new Intent(app, MailActivity.class)).setup().get();
		EditText content = (EditText) mail.findViewById(R.id.activity_mail_content);
		content.setText("See you at the lake");
		// The cursor is placed after "See ", so the code is inserted there instead of at the end.
		content.setSelection(4);
		pickExpression(mail, 11);
		assertEquals("See [爱你]you at the lake", content.getText().toString());
		// The bold button puts a StyleSpan with Typeface.BOLD on the content text.
		mail.findViewById(R.id.mail_chuxi).performClick();
		StyleSpan[] bold = content.getText().getSpans(0, content.length(), StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		mail.findViewById(R.id.mail_textSize_Setting).performClick();
		ListView sizes = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Row 3 of the size dialog sets a size of 20 scaled pixels, which is 20 times
		// scaledDensity in pixels.
		sizes.performItemClick(sizes.getAdapter().getView(3, null, sizes), 3, 3);
		assertEquals(20 * mail.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);

		WebMailActivity web = Robolectric.buildActivity(WebMailActivity.class, new Intent(app, WebMailActivity.class))
				.setup().get();
		// The web mail screen loads a fixed address as soon as it is set up.
		assertEquals("www.soso.com", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The return button only finishes the web screen.
		web.findViewById(R.id.return_btn).performClick();
		assertTrue(web.isFinishing());
	}
}
