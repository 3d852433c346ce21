/*
 * Robolectric tests for the consulting screens. The seed creates three users, of whom user 2 has a
 * fee of 30 and a speciality. It also creates two mails of type zhannei_usercontact. The first,
 * kiteMail, goes from user 1 (ask) to user 2 (answer) and has a mail_msgs row with is_pleased and
 * is_refund set. The second goes from user 2 to user 3, who has already evaluated it. Most tests
 * open ConsultingEvaluationActivity for uid 2 and read its header counts and evaluation rows. The
 * extras chuanru_zhanneiId and chuanru_asker_or_answerer turn it into a form for evaluating one
 * consultation. The remaining tests cover a failed page load, the fees page and the expression
 * panel on a lamp page.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.mail.MailFirstSendMailActivity;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.Store;

/**
 * Consulting. A consultant's page with his fee and the evaluations of his consultations; the
 * evaluation after a consultation; the consultant's reply to one; the page about the fees.
 */
public class ConsultingEvaluationActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Id that the store gave the mail from user 1 to user 2. Tests pass it as the consultation to
	 * evaluate or put it into evaluation rows.
	 */
	private String kiteMail;

	@Before
	public void seed() {
		backend.store.insert("users", Store.row("id", "1", "name", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "2", "name", "Sam", "head", "", "advisory_fees", "30", "speciality",
				"Kite repair", "is_expert", "1"));
		backend.store.insert("users", Store.row("id", "3", "name", "Tom", "head", ""));
		// insert returns the stored row, whose generated id links the mail_msgs and evaluations
		// rows to their mail.
		Map<String, Object> t = backend.store.insert("mails", Store.row("type", "zhannei_usercontact", "ask", "1", "answer",
				"2", "title", "Torn kite", "is_fee", "1", "is_anonymity", "0", "time", "1700000000"));
		backend.store.insert("mail_msgs", Store.row("zid", t.get("id"), "sent_uid", "1", "sender_rank", "asker", "num", "6",
				"fees", "30", "is_pleased", "1", "is_refund", "1", "time", "1700000000"));
		kiteMail = (String) t.get("id");
		Map<String, Object> u = backend.store.insert("mails", Store.row("type", "zhannei_usercontact", "ask", "2", "answer",
				"3", "title", "Camera", "is_fee", "0", "is_anonymity", "0", "time", "1700000000"));
		// User 3, who answered user 2's question in the second mail, evaluates him with a score of
		// 4.
		backend.store.insert("evaluations", Store.row("uid", "3", "re_uid", "2", "zhanneiId", u.get("id"), "question_scores",
				"4", "asker_or_answerer", "answerer", "content", "A clear question", "is_anonymity", "0", "time", "1700000100"));
	}

	private void signIn(String uid) {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts shown in the rows of the evaluation list. */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.activity_consulting_evaluation_list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Positions with a null item are skipped, so only rows backed by data add texts.
			Object item = list.getAdapter().getItem(i);
			if (item != null) {
				// Each row is built fresh by the adapter with no recycled view. The result
				// reflects what the adapter produces, not what is laid out on screen.
				texts(list.getAdapter().getView(i, null, list), out);
			}
		}
		return out;
	}

	private static void texts(View v, List<String> out) {
		// These row views are not attached to a window, so each level checks getVisibility rather
		// than isShown. A group that is not VISIBLE is not entered, which leaves out hidden parts
		// of a row.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private ConsultingEvaluationActivity open(Intent intent) {
		return Robolectric.buildActivity(ConsultingEvaluationActivity.class, intent).setup().get();
	}

	@Test
	public void aConsultantsPageShowsHisFeeAndEvaluationsBySide() throws Exception {
		// User 1 evaluates user 2 with a score of 5 as asker on kiteMail, so user 2 now has one
		// evaluation from each side.
		backend.store.insert("evaluations", Store.row("uid", "1", "re_uid", "2", "zhanneiId", kiteMail, "question_scores",
				"5", "asker_or_answerer", "asker", "content", "Fixed my kite", "is_anonymity", "0", "time", "1700000200"));
		signIn("1");
		final ConsultingEvaluationActivity page = open(new Intent(app, ConsultingEvaluationActivity.class).putExtra("uid", "2"));
		waitFor(() -> "Sam".equals(text(page, R.id.activity_consulting_evaluation_name)));
		assertEquals(page.getString(R.string.wx_Reference_consulting_fees), text(page, R.id.cankaozixunfei));
		assertEquals("30", text(page, R.id.activity_consulting_evaluation_money));
		assertEquals("Kite repair", text(page, R.id.activity_consulting_evaluation_zhuanye));
		// questionnum and answernum are 1 each, one per evaluation side.
		assertEquals("1", text(page, R.id.activity_consulting_evaluation_questionnum));
		assertEquals("1", text(page, R.id.activity_consulting_evaluation_answernum));
		// The rating is the mean of the two scores: (5 + 4) / 2 = 4.5.
		assertEquals(4.5f, ((RatingBar) page.findViewById(R.id.activity_consulting_evaluation_xing)).getRating(), 0.01);
		assertEquals("2", text(page, R.id.activity_consulting_evaluation_All_num));
		assertEquals("1", text(page, R.id.activity_consulting_evaluation_tiwennum));
		assertEquals("1", text(page, R.id.activity_consulting_evaluation_huidanum));
		assertTrue(rows(page).contains("Fixed my kite"));
		assertTrue(rows(page).contains("A clear question"));

		// tiwen keeps only the evaluation where user 2 asked, which drops user 1's evaluation.
		// answer keeps only the one where he answered.
		page.findViewById(R.id.tiwen).performClick();
		waitFor(() -> !rows(page).contains("Fixed my kite"));
		assertTrue(rows(page).contains("A clear question"));
		page.findViewById(R.id.answer).performClick();
		waitFor(() -> rows(page).contains("Fixed my kite") && !rows(page).contains("A clear question"));

		// Viewed by user 1, the mail button opens a new mail whose answer extra is user 2.
		page.findViewById(R.id.btn_mail).performClick();
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(MailFirstSendMailActivity.class.getName(), mail.getComponent().getClassName());
		assertEquals("2", mail.getStringExtra("answer"));
	}

	@Test
	public void aPageThatFailedIsAskedForAgainByTheNextLoadMore() throws Exception {
		final List<String> pages = new java.util.concurrent.CopyOnWriteArrayList<String>();
		// The person endpoint fails on every request, and each request's page parameter is
		// recorded.
		backend.on("/App/inner/person", r -> {
			pages.add(r.get("page"));
			return Backend.Reply.fail("busy");
		});
		signIn("1");
		ConsultingEvaluationActivity page = open(new Intent(app, ConsultingEvaluationActivity.class).putExtra("uid", "2"));
		waitFor(() -> page.getString(R.string.l_xa10).equals(ShadowToast.getTextOfLatestToast()));
		// Loading more after the failed first load asks for page 1 again, not page 2.
		page.onLoadMore();
		waitFor(() -> pages.size() == 2);
		assertEquals(Arrays.asList("1", "1"), pages);
	}

	@Test
	public void theAskerEvaluatesAFinishedConsultationOnce() throws Exception {
		signIn("1");
		// as the satisfied mail (Mail23_25Activity) opens it for the asker
		final ConsultingEvaluationActivity page = open(new Intent(app, ConsultingEvaluationActivity.class).putExtra("uid", "2")
				.putExtra("chuanru_zhanneiId", kiteMail).putExtra("chuanru_asker_or_answerer", "asker"));
		waitFor(() -> "Sam".equals(text(page, R.id.activity_consulting_evaluation_name)));
		// Because of the consultation extras, the evaluation form pinglun_linear is shown and the
		// fee label switches to the now_zixun string.
		assertEquals(View.VISIBLE, page.findViewById(R.id.pinglun_linear).getVisibility());
		assertEquals(page.getString(R.string.now_zixun), text(page, R.id.cankaozixunfei));
		assertEquals("30", text(page, R.id.activity_consulting_evaluation_money));

		((RatingBar) page.findViewById(R.id.activity_consulting_evaluation_pinglun_xing)).setRating(3.5f);
		EditText content = (EditText) page.findViewById(R.id.activity_consulting_evaluation_pinglun_content);
		content.setText("Fixed my kite ");
		// The cursor goes to the end, where the picked expression is appended.
		content.setSelection(content.length());
		// The expression button starts the picker for a result. The picker is built from that very
		// intent, its first cell is clicked, and receiveResult hands its result code and intent
		// back to the page.
		page.findViewById(R.id.activity_consulting_evaluation_pinglun_biaoqing).performClick();
		Intent toPicker = shadowOf(page).getNextStartedActivity();
		SinaExpressionActivity picker = Robolectric.buildActivity(SinaExpressionActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.expression_gridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(page).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The field shows the expression as a bracketed tag, while the stored content has an img
		// tag in its place.
		assertEquals("Fixed my kite [微笑]", content.getText().toString());
		page.findViewById(R.id.activity_consulting_evaluation_pinglun_send).performClick();

		waitFor(() -> page.getString(R.string.wx_pinglun_success).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> e = backend.store.one("evaluations", "uid", "1");
		assertEquals("2", e.get("re_uid"));
		assertEquals(kiteMail, e.get("zhanneiId"));
		assertEquals("4.0", e.get("question_scores"));
		assertEquals("asker", e.get("asker_or_answerer"));
		assertTrue((String) e.get("content"), ((String) e.get("content")).startsWith("Fixed my kite <img src="));
		// After success the form hides, and the total rises to 2, counting user 3's seeded
		// evaluation.
		waitFor(() -> page.findViewById(R.id.pinglun_linear).getVisibility() == View.GONE);
		waitFor(() -> "2".equals(text(page, R.id.activity_consulting_evaluation_All_num)));

		// a second evaluation of the same consultation is refused
		page.findViewById(R.id.activity_consulting_evaluation_pinglun_send).performClick();
		waitFor(() -> page.getString(R.string.wx_pinglun_false).equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves exactly one evaluation by user 1.
		assertEquals(1, backend.store.where("evaluations", "uid", "1").size());
	}

	@Test
	public void theConsultantRepliesToAnEvaluation() throws Exception {
		signIn("2");
		// as his own home page (AfterLandingMyHomePageMyFragment) opens it
		final ConsultingEvaluationActivity page = open(new Intent(app, ConsultingEvaluationActivity.class).putExtra("uid", "2"));
		waitFor(() -> rows(page).contains("A clear question"));
		// On his own page the consultant gets no mail button.
		assertEquals(View.GONE, page.findViewById(R.id.btn_mail).getVisibility());
		ListView list = (ListView) page.findViewById(R.id.activity_consulting_evaluation_list);
		View row = null;
		// Only the rows laid out in the list are scanned, and the first one that has
		// consulting_item_click_linear is taken.
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.consulting_item_click_linear) != null) {
				row = list.getChildAt(i);
			}
		}
		assertNotNull(row);
		row.findViewById(R.id.consulting_item_click_linear).performClick();
		waitFor(() -> page.findViewById(R.id.pinglun_linear).getVisibility() == View.VISIBLE);
		EditText content = (EditText) page.findViewById(R.id.activity_consulting_evaluation_pinglun_content);
		// The hint names the evaluator: the Reply string, then @ and user 3's name.
		assertEquals(page.getString(R.string.Reply) + "@Tom:", content.getHint().toString());
		// An empty reply is refused with the wx_reply_false toast.
		page.findViewById(R.id.activity_consulting_evaluation_pinglun_send).performClick();
		waitFor(() -> page.getString(R.string.wx_reply_false).equals(ShadowToast.getTextOfLatestToast()));

		content.setText("Thanks, Tom");
		page.findViewById(R.id.activity_consulting_evaluation_pinglun_send).performClick();
		waitFor(() -> page.getString(R.string.wx_reply_success).equals(ShadowToast.getTextOfLatestToast()));
		// The reply is stored with re_uid 3, the author of the evaluation it answers.
		Map<String, Object> reply = backend.store.one("evaluation_replies", "uid", "2");
		assertEquals("3", reply.get("re_uid"));
		assertEquals("Thanks, Tom", reply.get("content"));
		// The reply appears in the rows together with the consultant's name.
		waitFor(() -> rows(page).contains("Thanks, Tom") && rows(page).contains("Sam"));
	}

	@Test
	public void theFeesAreExplained() throws Exception {
		AboutConsultingFeesActivity about = Robolectric.buildActivity(AboutConsultingFeesActivity.class,
				new Intent(app, AboutConsultingFeesActivity.class)).setup().get();
		// Only the first and the sixth sections are checked for a background.
		for (int id : new int[] { R.id.relative_uniclubber_1, R.id.relative_uniclubber_6 }) {
			assertNotNull(about.findViewById(id).getBackground());
		}
		about.findViewById(R.id.return_btn).performClick();
		assertTrue(about.isFinishing());
		// Return starts finishing the activity, but it is not yet destroyed at this point of the
		// test.
		assertFalse(about.isDestroyed());
	}

	@Test
	public void aQuestionIsAnsweredWithAnExpressionFromItsPanel() throws Exception {
		backend.store.insert("types", Store.row("id", "70", "name", "Flying", "type", "lamp"));
		// A lamp by user 3, which user 2 answers here.
		backend.store.insert("lamps", Store.row("id", "60", "uid", "3", "cid", "0", "tid", "70", "content",
				"Who flies kites by the lake?", "address", "", "map_x", "30.66", "map_y", "104.06", "addtime", "1700000200"));
		signIn("2");
		final QuestionAndRecommendActivity lamp = Robolectric.buildActivity(QuestionAndRecommendActivity.class,
				new Intent(app, QuestionAndRecommendActivity.class).putExtra("id", "60").putExtra("map", false)).setup().get();
		waitFor(() -> "Who flies kites by the lake?".equals(text(lamp, R.id.contents)));
		lamp.findViewById(R.id.biaoqing).performClick();
		final ViewPager panel = (ViewPager) lamp.findViewById(R.id.viewpagerLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The panel's pager is filled later, and its first page is a grid of 21 cells.
		waitFor(() -> panel.getChildCount() == 1);
		GridView page = (GridView) panel.getChildAt(0);
		assertEquals(21, page.getAdapter().getCount());
		// Clicking the image of cell 2 closes the panel and puts that cell's bracketed tag into
		// the input.
		page.getAdapter().getView(2, null, page).findViewById(R.id.image).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("[哈哈]", text(lamp, R.id.send_content));

		lamp.findViewById(R.id.send).performClick();
		waitFor(() -> backend.store.one("discuss", "conId", "60") != null);
		String message = (String) backend.store.one("discuss", "conId", "60").get("message");
		// The stored message carries an img tag whose source contains haha.gif in place of the
		// tag.
		assertTrue(message, message.startsWith("<img src=\"http://img.t.sinajs.cn/") && message.contains("haha.gif"));
	}
}
