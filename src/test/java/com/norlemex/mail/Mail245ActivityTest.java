/*
 * Walks a paid consultation mail between asker Ann (user 1, gold 100) and answerer Sam (user 2,
 * gold 0, advisory fee 30) through its states. seed creates the thread and its first message;
 * state appends a newer message, records its id as the thread's "last", and adds a payments row
 * for the first paid message. open signs a user in, starts MailJumpActivity for the thread and
 * builds the page it routes to, so each check of a page class tests the routing for the newest
 * message. Tests then act on that page and read back message fields and gold.
 */
package com.norlemex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import stub.backend.MailApi;
import stub.backend.Store;

/**
 * The consulting-fee states of an in-site mail. Each side opens the mail as its list does
 * (MailJumpActivity with the mail's id), which routes to the page of the mail's state.
 */
public class Mail245ActivityTest extends AppTestBase {

	/**
	 * Application context, taken once when the test instance is created.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The mails row returned by insert; tests read and put its fields directly, and state keeps
	 * the newest message id under "last".
	 */
	private Map<String, Object> thread;

	@Before
	public void seed() {
		// Gold 100 and 0 let the tests see the fee move: after a paid answer Ann has 100-30=70 and
		// Sam 0+30=30, after a refund they stay at 100 and 0.
		backend.store.insert("users", Store.row("id", "1", "name", "Ann", "head", "", "gold", "100"));
		backend.store.insert("users", Store.row("id", "2", "name", "Sam", "head", "", "gold", "0", "advisory_fees", "30"));
		thread = backend.store.insert("mails", Store.row("type", "zhannei_usercontact", "ask", "1", "answer", "2",
				"title", "Kite repair", "is_anonymity", "0", "is_fee", "1", "time", "1700000000", "read_ask", "1",
				"read_answer", "0", "del_ask", "0", "del_answer", "0"));
		// The first message, num 1 from the asker, has fees 0, is_agree 2 and is unpaid, so the
		// answerer's open routes to Mail245Activity.
		state("1", "1", "contents", "My kite tore", "fees", "0", "is_agree", "2", "is_pay", "0", "pass_time", "0");
	}

	/**
	 * Puts the mail in a state: its newest message, number num from user sender, paid and
	 * answerable for an hour unless the changes say otherwise.
	 */
	private void state(String num, String sender, Object... changes) {
		// Unix seconds, like the other time fields; e.g. now 1700000000 gives pass_time
		// 1700003600.
		long now = System.currentTimeMillis() / 1000;
		// sender_rank and re_uid follow from the sender: "1" gives asker and re_uid "2", any other
		// sender gives answerer and re_uid "1".
		Map<String, Object> m = Store.row("zid", thread.get("id"), "sent_uid", sender, "sender_rank",
				sender.equals("1") ? "asker" : "answerer", "re_uid", sender.equals("1") ? "2" : "1", "title", "Kite repair",
				"contents", "", "num", num, "is_fee", "1", "fees", "30", "is_agree", "1", "is_pay", "1", "pay_time",
				String.valueOf(now), "pass_time", String.valueOf(now + 3600), "is_pleased", "2", "dissatisfied_reason", "",
				"is_refund", "2", "is_discuss", "0", "is_have_refund", "0", "is_have_repay", "0", "time", String.valueOf(now));
		// changes are name and value pairs that override the defaults; an odd trailing element has
		// no value and is skipped, e.g. 3 elements apply one pair.
		for (int i = 0; i + 1 < changes.length; i += 2) {
			m.put((String) changes[i], changes[i + 1]);
		}
		backend.store.insert("mail_msgs", m);
		// The thread now points at this message, which newest() reads back through this id.
		thread.put("last", m.get("id"));
		// A payments row is added only when none exists for the thread, so a later paid state does
		// not add a second one.
		if ("1".equals(m.get("is_pay")) && backend.store.one("payments", "zid", thread.get("id")) == null) {
			backend.store.insert("payments", Store.row("zid", thread.get("id"), "paid", "1", "time", String.valueOf(now)));
		}
	}

	private Map<String, Object> newest() {
		// Looks up the message whose id the thread holds under "last"; tests read it after each
		// step to see what the app wrote.
		return backend.store.one("mail_msgs", "id", thread.get("last"));
	}

	private void signIn(String uid) {
		// commit stores the uid synchronously, before the next screen reads it.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	/** Opens the mail as user uid does from the list, and builds the page MailJumpActivity routes to. */
	private Activity open(String uid) throws Exception {
		// Which user is signed in decides which side's page MailJumpActivity routes to.
		signIn(uid);
		MailJumpActivity jump = Robolectric.buildActivity(MailJumpActivity.class,
				new Intent(app, MailJumpActivity.class).putExtra("id", (String) thread.get("id"))).setup().get();
		// next waits for the route, since MailJumpActivity may start the page only after
		// background work.
		return build(next(jump));
	}

	private static Activity build(Intent intent) throws Exception {
		// Builds whatever class the intent names, checked as an Activity subclass, so one helper
		// serves every routed page.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Waits for the screen to start the next one, and gives its intent. */
	private static Intent next(final Activity a) throws Exception {
		// A one-element array lets the lambda keep the intent it took, since
		// getNextStartedActivity removes it from the queue.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static AlertDialog dialog() {
		// The latest alert dialog; each page's dialog views are found through it by id.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses OK in the confirm dialog of mytools.Dialog. */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String gold(String uid) {
		// Gold is stored and compared as a string.
		return (String) backend.store.one("users", "id", uid).get("gold");
	}

	@Test
	public void theFeeIsSetAgreedPaidAnsweredAndConfirmed() throws Exception {
		// The newest message is dated yesterday at 16:44, so the time view must show that date as
		// yyyy/MM/dd followed by " 16:44".
		Calendar afternoon = Calendar.getInstance();
		afternoon.add(Calendar.DAY_OF_MONTH, -1);
		afternoon.set(Calendar.HOUR_OF_DAY, 16);
		afternoon.set(Calendar.MINUTE, 44);
		newest().put("time", String.valueOf(afternoon.getTimeInMillis() / 1000));
		Activity fee = open("2");
		assertEquals(Mail245Activity.class, fee.getClass());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(afternoon.getTime()) + " 16:44", text(fee, R.id.time));
		assertEquals("Kite repair", text(fee, R.id.title));
		assertEquals("Ann", text(fee, R.id.jijianfang));
		ListView messages = (ListView) fee.findViewById(R.id.L_adapter);
		assertEquals(1, messages.getAdapter().getCount());
		// The fee dialog refuses an untyped fee with wx_txt_84, 0.5 with wx_txt_85 plus "1RMB",
		// and a lone "." with wx_txt_84 while staying open; only 30 is accepted.
		fee.findViewById(R.id.shedingzhixunfei).performClick();
		dialog().findViewById(R.id.queding).performClick();
		assertEquals(fee.getString(R.string.wx_txt_84), ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.et_feiyong)).setText("0.5");
		dialog().findViewById(R.id.queding).performClick();
		assertEquals(fee.getString(R.string.wx_txt_85) + "1RMB", ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.et_feiyong)).setText(".");
		dialog().findViewById(R.id.queding).performClick();
		assertEquals(fee.getString(R.string.wx_txt_84), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		((EditText) dialog().findViewById(R.id.et_feiyong)).setText("30");
		dialog().findViewById(R.id.queding).performClick();
		// Setting the fee routes the answerer to Mail67Activity and stores fees "30" on the newest
		// message.
		assertEquals(Mail67Activity.class.getName(), next(fee).getComponent().getClassName());
		assertEquals("30", newest().get("fees"));

		// The asker sees fee 30 in the dialog; accepting sets is_agree "1" and moves to
		// Mail13_6Activity.
		Activity agree = open("1");
		assertEquals(Mail67Activity.class, agree.getClass());
		agree.findViewById(R.id.shedingzhixunfei).performClick();
		assertEquals("30", ((TextView) dialog().findViewById(R.id.feiyong)).getText().toString());
		dialog().findViewById(R.id.queding).performClick();
		assertEquals(Mail13_6Activity.class.getName(), next(agree).getComponent().getClassName());
		assertEquals("1", newest().get("is_agree"));

		// the billing stand-in answers unpaid, and the mail stays unpaid
		Activity pay = open("1");
		assertEquals(Mail13_6Activity.class, pay.getClass());
		pay.findViewById(R.id.shedingzhixunfei).performClick();
		assertEquals(pay.getString(R.string.payment_unfinished), ShadowToast.getTextOfLatestToast());
		// Reopening after the unfinished payment still routes to Mail13_6Activity.
		assertEquals(Mail13_6Activity.class, open("1").getClass());

		// Marks the thread paid in the store, after which the answerer is routed to
		// Mail8_14_15Activity.
		MailApi.markPaid(backend.store, (String) thread.get("id"));
		final Activity paid = open("2");
		assertEquals(Mail8_14_15Activity.class, paid.getClass());
		// That page shows a dialog on opening, which is awaited and closed before the main button
		// is pressed.
		waitFor(() -> dialog() != null && dialog().isShowing());
		dialog().findViewById(R.id.queding).performClick();
		paid.findViewById(R.id.shedingzhixunfei).performClick();
		final Mail15_huifuActivity reply = Robolectric.buildActivity(Mail15_huifuActivity.class, next(paid)).setup().get();
		((EditText) reply.findViewById(R.id.activity_mail_content)).setText("Glue the seam");
		reply.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> reply.isFinishing());
		// The reply is stored as num "5", which routes the asker to Mail21_22_18Activity.
		assertEquals("5", newest().get("num"));

		Activity judge = open("1");
		assertEquals(Mail21_22_18Activity.class, judge.getClass());
		judge.findViewById(R.id.shedingzhixunfei).performClick();
		dialog().findViewById(R.id.queding).performClick();
		// Accepting the answer asks for a second confirmation; after it is_pleased is "1" and 30
		// gold moves from Ann to Sam.
		confirm();
		assertEquals(Mail43_45Activity.class.getName(), next(judge).getComponent().getClassName());
		assertEquals("1", newest().get("is_pleased"));
		assertEquals("70", gold("1"));
		assertEquals("30", gold("2"));
		// Afterwards the answerer is routed to Mail23_25Activity.
		assertEquals(Mail23_25Activity.class, open("2").getClass());
	}

	@Test
	public void theAskerRefusesTheFeeAndDeletesTheMail() throws Exception {
		// Message 2 from the answerer, not agreed and unpaid, so the asker's page asks about the
		// fee.
		state("2", "2", "is_agree", "2", "is_pay", "0", "pass_time", "0");
		Activity agree = open("1");
		agree.findViewById(R.id.shedingzhixunfei).performClick();
		// quxiao refuses: is_agree becomes "0" and the page moves to Mail9_11_12Activity.
		dialog().findViewById(R.id.quxiao).performClick();
		assertEquals(Mail9_11_12Activity.class.getName(), next(agree).getComponent().getClassName());
		assertEquals("0", newest().get("is_agree"));

		final Activity refused = open("1");
		assertEquals(Mail9_11_12Activity.class, refused.getClass());
		refused.findViewById(R.id.shedingzhixunfei).performClick();
		// On a refused mail the main button only shows wx_refusez_zhifu.
		assertEquals(refused.getString(R.string.wx_refusez_zhifu), ShadowToast.getTextOfLatestToast());
		refused.findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.queding).performClick();
		waitFor(() -> refused.isFinishing());
		// Deleting sets only the asker's del_ask flag; the answerer's del_answer stays "0".
		assertEquals("1", thread.get("del_ask"));
		assertEquals("0", thread.get("del_answer"));
	}

	@Test
	public void anUnsatisfiedAskerIsRefunded() throws Exception {
		// Message 5 from the answerer, paid and before its pass_time, so the asker judges it.
		state("5", "2", "contents", "Glue the seam");
		Activity judge = open("1");
		judge.findViewById(R.id.shedingzhixunfei).performClick();
		dialog().findViewById(R.id.quxiao).performClick();
		final MailbumanyiActivity why = Robolectric.buildActivity(MailbumanyiActivity.class, next(judge)).setup().get();
		// Submitting with no reason typed is refused with l_xb21.
		why.findViewById(R.id.tijiao).performClick();
		assertEquals(why.getString(R.string.l_xb21), ShadowToast.getTextOfLatestToast());
		((EditText) why.findViewById(R.id.contents)).setText("The glue did not hold");
		why.findViewById(R.id.tijiao).performClick();
		waitFor(() -> why.isFinishing());
		assertEquals("0", newest().get("is_pleased"));

		Activity unsatisfied = open("2");
		// is_pleased "0" routes the answerer to Mail28_32_29_33Activity, whose next page shows the
		// asker's reason.
		assertEquals(Mail28_32_29_33Activity.class, unsatisfied.getClass());
		unsatisfied.findViewById(R.id.shedingzhixunfei).performClick();
		Activity reason = build(next(unsatisfied));
		assertEquals("The glue did not hold", text(reason, R.id.contents));
		reason.findViewById(R.id.tuikuan).performClick();
		// tuikuan plus the confirm sets is_refund "0", and gold stays at 100 and 0 as checked at
		// the end.
		confirm();
		assertEquals(Mail34_36Activity.class.getName(), next(reason).getComponent().getClassName());
		assertEquals("0", newest().get("is_refund"));

		Activity refunded = open("1");
		assertEquals(Mail34_36Activity.class, refunded.getClass());
		refunded.findViewById(R.id.shedingzhixunfei).performClick();
		dialog().findViewById(R.id.queding).performClick();
		// After the asker's OK the dialog is closed and ConsultingEvaluationActivity opens to rate
		// user 2 from the asker's side.
		assertFalse(dialog().isShowing());
		Intent evaluate = next(refunded);
		assertEquals(ConsultingEvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("2", evaluate.getStringExtra("uid"));
		assertEquals("asker", evaluate.getStringExtra("chuanru_asker_or_answerer"));
		assertEquals("100", gold("1"));
		assertEquals("0", gold("2"));
	}

	@Test
	public void aSecondAnswerThatAlsoFailsLeavesTheMailUnsatisfied() throws Exception {
		// Message 6 from the asker already records a first dissatisfaction, so the answerer may
		// answer again.
		state("6", "1", "contents", "The glue did not hold", "is_pleased", "0", "dissatisfied_reason", "The glue did not hold");
		Activity unsatisfied = open("2");
		unsatisfied.findViewById(R.id.shedingzhixunfei).performClick();
		Activity reason = build(next(unsatisfied));
		reason.findViewById(R.id.zaicihuiying).performClick();
		final Mail15_huifuActivity reply = Robolectric.buildActivity(Mail15_huifuActivity.class, next(reason)).setup().get();
		((EditText) reply.findViewById(R.id.activity_mail_content)).setText("Use tape instead");
		reply.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> reply.isFinishing());
		// The second answer is num "7", and the second dissatisfaction below is num "8", which
		// routes the answerer to Mail48_49_51Activity.
		assertEquals("7", newest().get("num"));

		Activity judge = open("1");
		assertEquals(Mail42_41Activity.class, judge.getClass());
		judge.findViewById(R.id.shedingzhixunfei).performClick();
		dialog().findViewById(R.id.quxiao).performClick();
		final MailbumanyiActivity why = Robolectric.buildActivity(MailbumanyiActivity.class, next(judge)).setup().get();
		((EditText) why.findViewById(R.id.contents)).setText("Tape peels off");
		why.findViewById(R.id.tijiao).performClick();
		waitFor(() -> why.isFinishing());
		assertEquals("8", newest().get("num"));

		Activity again = open("2");
		assertEquals(Mail48_49_51Activity.class, again.getClass());
		assertEquals(again.getString(R.string.Again_not_satisfied), text(again, R.id.tishi));
		again.findViewById(R.id.shedingzhixunfei).performClick();
		Activity see = build(next(again));
		assertEquals("Tape peels off", text(see, R.id.contents));
		see.findViewById(R.id.pingjia).performClick();
		Intent evaluate = next(see);
		// The evaluation is of user 1 from the answerer's side.
		assertEquals("1", evaluate.getStringExtra("uid"));
		assertEquals("answerer", evaluate.getStringExtra("chuanru_asker_or_answerer"));
	}

	@Test
	public void overdueMailsAreSettledAndOtherStatesShownPlainly() throws Exception {
		// A pass_time 60 s in the past makes each following state overdue when opened.
		long past = System.currentTimeMillis() / 1000 - 60;
		state("4", "1", "pass_time", String.valueOf(past));
		Activity notAnswered = open("1");
		// An overdue unanswered question routes to Mail16_19_17_20Activity, shows
		// wx_yi_tuikuan_kuohao and leaves Ann's gold at 100.
		assertEquals(Mail16_19_17_20Activity.class, notAnswered.getClass());
		assertEquals(notAnswered.getString(R.string.wx_yi_tuikuan_kuohao), text(notAnswered, R.id.tishi));
		assertEquals("100", gold("1"));

		state("5", "2", "pass_time", String.valueOf(past));
		Activity notJudged = open("2");
		// An overdue unjudged answer pays Sam, giving 70 and 30; opening it again as the asker
		// leaves Sam at 30, so it is paid once.
		assertEquals(Mail30_31Activity.class, notJudged.getClass());
		assertEquals("70", gold("1"));
		assertEquals("30", gold("2"));
		open("1");
		assertEquals("30", gold("2"));

		state("6", "1", "is_pleased", "0", "dissatisfied_reason", "Too late", "pass_time", String.valueOf(past));
		// Overdue after a dissatisfaction gives is_refund "0"; overdue after the second answer,
		// num 7, gives is_refund "1".
		assertEquals(Mail38_39Activity.class, open("2").getClass());
		assertEquals("0", newest().get("is_refund"));
		state("7", "2", "pass_time", String.valueOf(past));
		assertEquals(Mail54_55Activity.class, open("1").getClass());
		assertEquals("1", newest().get("is_refund"));

		// a state without a page of its own
		state("9", "1");
		// Num 9 routes to MailotherQingkuangActivity, where shedingzhixunfei is GONE.
		Activity other = open("2");
		assertEquals(MailotherQingkuangActivity.class, other.getClass());
		assertEquals(android.view.View.GONE, other.findViewById(R.id.shedingzhixunfei).getVisibility());
	}

	@Test
	public void aMailWithoutFeeIsReadAndAnswered() throws Exception {
		// Both the thread and its newest message are set without fee, and MailNozixunfeiActivity
		// is started directly, not through MailJumpActivity.
		thread.put("is_fee", "0");
		newest().put("is_fee", "0");
		signIn("1");
		MailNozixunfeiActivity mine = Robolectric.buildActivity(MailNozixunfeiActivity.class,
				new Intent(app, MailNozixunfeiActivity.class).putExtra("id", (String) thread.get("id"))).setup().get();
		waitFor(() -> "Sam".equals(text(mine, R.id.shoujianfang)));
		((EditText) mine.findViewById(R.id.activity_mail_content)).setText("Anyone?");
		mine.findViewById(R.id.activity_mail_send).performClick();
		// The asker's send shows wx_txt_113.
		assertEquals(mine.getString(R.string.wx_txt_113), ShadowToast.getTextOfLatestToast());

		signIn("2");
		final MailNozixunfeiActivity theirs = Robolectric.buildActivity(MailNozixunfeiActivity.class,
				new Intent(app, MailNozixunfeiActivity.class).putExtra("id", (String) thread.get("id"))).setup().get();
		final ListView list = (ListView) theirs.findViewById(R.id.mail_nozixunfei_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The answerer sees one message and a subject of wx_reply_kuohao plus the title; the reply
		// becomes the newest message with sent_uid "2", and read_ask is cleared to "0".
		assertEquals(theirs.getString(R.string.wx_reply_kuohao) + "Kite repair", text(theirs, R.id.et_zhuzhi));
		((EditText) theirs.findViewById(R.id.activity_mail_content)).setText("Bring it to the club");
		theirs.findViewById(R.id.activity_mail_send).performClick();
		waitFor(() -> theirs.isFinishing());
		assertEquals("Bring it to the club", newest().get("contents"));
		assertEquals("2", newest().get("sent_uid"));
		assertEquals("0", thread.get("read_ask"));
	}
}
