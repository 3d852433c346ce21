/*
 * Part of the stub backend (see Backend): the in-site mail (user to user, with the consulting-fee
 * states; club notices; mails to a club), and the consulting evaluations.
 *
 * A user-to-user mail is a thread in "mails" with its messages in "mail_msgs". Each step of the
 * consulting-fee flow adds a message that carries the thread's state forward, and the app routes by
 * the newest message (num, sender_rank, is_agree, is_pay, is_pleased, is_refund):
 *   send            num 1 asker     is_agree 2, is_pay 0, is_pleased 2, is_refund 2
 *   setFees         num 2 answerer  fees
 *   agree           num 3 asker     is_agree 1 (agreed) or 0 (refused)
 *   markPaid (test) num 4 asker     is_pay 1, pay_time, pass_time = now + replay_limit_time hours
 *   answer          num 5 answerer  (after num 4); num 7 answerer, is_pleased 2 (after a num 6
 *                                   dissatisfaction: the second answer)
 *   pay             num 6 asker     is_pleased 1, is_refund 1 (after num 5); num 8 likewise (after 7);
 *                                   the fee moves from the asker's gold to the answerer's
 *   dissatisfied    num 6 asker     is_pleased 0, dissatisfied_reason (after 5); num 8, is_refund 0
 *                                   (after 7)
 *   refund          num 7 answerer  is_pleased 0, is_refund 0, is_have_refund 1 (after num 6)
 *   overdue         (no message)    once the newest message's pass_time has gone by, reading the
 *                                   thread sets is_refund: 0 after num 4 or a dissatisfied 6, 1 after
 *                                   an unjudged 5 or 7 (and the fee moves as on pay)
 * Billing is a stand-in: nothing is ever paid here. /App/inform/pay and /App/inform/refund succeed
 * only for a thread that a test has marked paid, by markPaid(store, id) or by inserting a payments
 * row itself.
 *
 * Tables (all values text, times in whole seconds since 1970):
 *   mails        id, type, time, and
 *                  type "zhannei_usercontact" (written here): ask (asker uid), answer (answerer uid),
 *                  title, is_anonymity ("1" anonymous asker), is_fee ("1" with a consulting fee),
 *                  read_ask / read_answer ("1" read), del_ask / del_answer ("1" deleted by that side),
 *                  last (newest message id)
 *                  type "clubNotice" (ClubApi's mass mail to club members) and "contactClub" (a mail
 *                  to a club's manager): uid (sender), fid (receiving uid), cid, title, content,
 *                  is_anonymity, is_read ("0" unread)
 *   mail_msgs    id, zid (mails id), sent_uid, sender_rank ("asker"/"answerer"), re_uid, title,
 *                contents, num, is_fee, fees, is_agree, is_pay, pay_time, time, pass_time,
 *                is_pleased, dissatisfied_reason, is_refund, is_discuss, is_have_refund, is_have_repay
 *   payments     zid, paid ("1"), time
 *   evaluations  id, uid (author), re_uid (evaluated user), zhanneiId, question_scores,
 *                asker_or_answerer (the author's side), content, is_anonymity, time
 *   evaluation_replies id, rid (evaluations id), uid, re_uid, zhanneiId, asker_or_answerer, content,
 *                time
 *   settings     key, value: lowest_fee, replay_limit_time (hours), refund_time, alipay_charge,
 *                expert_charge, member_charge
 * Read: users (id, name, head, motto, speciality, area_id, advisory_fees, and gold, which pay moves),
 * friends, clubs (id, name, logo), areas (id, pid and the names, as UserApi.areaName).
 */
package stub.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

public class MailApi implements Backend.Api {

	static final String USERCONTACT = "zhannei_usercontact";
	static final String CLUBNOTICE = "clubNotice";
	static final String CONTACTCLUB = "contactClub";

	/** The state a message carries forward to the next. */
	private static final String[] STATE = { "is_fee", "fees", "is_agree", "is_pay", "pay_time", "pass_time",
			"is_pleased", "dissatisfied_reason", "is_refund", "is_discuss", "is_have_refund", "is_have_repay" };

	@Override
	public void register(final Backend b) {
		final Store s = b.store;

		b.on("/App/inform/send", r -> {
			String ask = r.get("ask", "");
			String answer = r.get("answer", "");
			if (UserApi.user(s, ask) == null || UserApi.user(s, answer) == null || ask.equals(answer)) {
				return Reply.fail("用户不存在");
			}
			String isFee = r.get("is_fee", "0");
			synchronized (s) {
				Map<String, Object> t = s.insert("mails", Store.row("type", USERCONTACT, "ask", ask, "answer", answer,
						"title", r.get("title"), "is_anonymity", r.get("is_anonymity", "0"), "is_fee", isFee, "time",
						TrendApi.now(), "read_ask", "1", "read_answer", "0", "del_ask", "0", "del_answer", "0"));
				append(s, t, null, ask, "1", r.get("title"), r.get("content"), "is_fee", isFee, "fees", "0",
						"is_agree", "2", "is_pay", "0", "pay_time", "", "pass_time", "0", "is_pleased", "2",
						"dissatisfied_reason", "", "is_refund", "2", "is_discuss", "0", "is_have_refund", "0",
						"is_have_repay", "0");
			}
			return Reply.ok("发送成功");
		});

		b.on("/App/inform/mail", r -> {
			String uid = r.get("uid", "");
			String listType = r.get("listType", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (listType.equals("usercontact")) {
				for (Map<String, Object> t : byLast(s.where("mails", "type", USERCONTACT))) {
					String side = side(t, uid);
					if (side == null || "1".equals(t.get("del_" + side))) {
						continue;
					}
					boolean answerer = side.equals("answer");
					Map<String, Object> other = UserApi.user(s, UserApi.str(t.get(answerer ? "ask" : "answer")));
					Map<String, Object> who = UserApi.brief(other);
					if (who != null) {
						who.put("commonFriends", String.valueOf(UserApi.commonFriends(s, uid, UserApi.str(other.get("id")))));
					}
					out.add(Store.row("id", t.get("id"), "type", USERCONTACT, "is_anonymity",
							UserApi.or(t.get("is_anonymity"), "0"), "status", UserApi.or(t.get("read_" + side), "0"),
							"time", t.get("time"), "cons1", Store.row("ask", answerer ? who : null, "answer",
									answerer ? null : who, "title", UserApi.or(t.get("title"), ""), "is_fee",
									UserApi.or(t.get("is_fee"), "0"))));
				}
			} else if (listType.equals("clubnotice") || listType.equals("contactclub")) {
				boolean notice = listType.equals("clubnotice");
				for (Map<String, Object> m : UserApi.newestFirst(s.where("mails", "fid", uid))) {
					if (!(notice ? CLUBNOTICE : CONTACTCLUB).equals(m.get("type"))) {
						continue;
					}
					Map<String, Object> c = s.one("clubs", "id", m.get("cid"));
					Map<String, Object> cons = Store.row("title", UserApi.or(m.get("title"), ""), "cid", m.get("cid"),
							"club", c == null ? null : Store.row("id", c.get("id"), "name", c.get("name"), "logo",
									c.get("logo")));
					String anonymous = UserApi.or(m.get("is_anonymity"), "0");
					if (!notice) {
						cons.put("user", anonymous.equals("1") ? null : UserApi.brief(UserApi.user(s, UserApi.str(m.get("uid")))));
					}
					out.add(Store.row("id", m.get("id"), "type", m.get("type"), "is_anonymity", anonymous, "status",
							UserApi.or(m.get("is_read"), "0"), "time", m.get("time"), notice ? "cons2" : "cons3", cons));
				}
			}
			return UserApi.page(out, r.get("page"), r.get("pageNum"));
		});

		b.on("/App/inform/showClubNotice", r -> {
			Map<String, Object> m = s.one("mails", "id", r.get("zhanneiId", ""));
			if (m == null || USERCONTACT.equals(m.get("type")) || !r.get("uid", "").equals(UserApi.str(m.get("fid")))) {
				return Reply.fail(null);
			}
			m.put("is_read", "1");
			return Reply.ok(Store.row("contents", UserApi.or(m.get("content"), "")));
		});

		b.on("/App/inform/delete", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> m = s.one("mails", "id", r.get("zhanneiId", ""));
			if (m == null) {
				return Reply.fail("null");
			}
			if (USERCONTACT.equals(m.get("type"))) {
				String side = side(m, uid);
				if (side == null) {
					return Reply.fail("null");
				}
				m.put("del_" + side, "1");
				return Reply.ok("删除成功");
			}
			if (!uid.equals(UserApi.str(m.get("fid")))) {
				return Reply.fail("null");
			}
			s.delete("mails", "id", m.get("id"));
			return Reply.ok("删除成功");
		});

		b.on("/App/inform/payUserContactShow1", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> t = thread(s, zid(r));
			String side = t == null ? null : side(t, uid);
			if (side == null) {
				return Reply.fail(null);
			}
			t.put("read_" + side, "1");
			overdue(s, t);
			List<Map<String, Object>> msgs = messages(s, t);
			String ask = UserApi.str(t.get("ask"));
			Map<String, Object> sender = UserApi.brief(UserApi.user(s, ask));
			if (sender != null && "1".equals(t.get("is_anonymity")) && !uid.equals(ask)) {
				sender.put("nickName", "-1");
			}
			return Reply.ok(Store.row("zhannei_Id", t.get("id"), "uid", t.get("answer"), "nowTime", TrendApi.now(),
					"sent_uid", ask, "type", USERCONTACT, "content_id", t.get("last"), "is_anonymity",
					UserApi.or(t.get("is_anonymity"), "0"), "is_end", "0", "loginUserRank",
					side.equals("ask") ? "asker" : "answerer", "findLstCount", String.valueOf(msgs.size()),
					"replay_limit_time", setting(s, "replay_limit_time"), "lowest_fee", setting(s, "lowest_fee"),
					"refund_time", setting(s, "refund_time"), "alipay_charge", setting(s, "alipay_charge"),
					"expert_charge", setting(s, "expert_charge"), "member_charge", setting(s, "member_charge"),
					"sender", sender, "receiver", UserApi.brief(UserApi.user(s, UserApi.str(t.get("answer")))),
					"zhannei_usercontact", msgs));
		});

		b.on("/App/inform/showUserContact", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> t = thread(s, r.get("zhanneiId", ""));
			String side = t == null ? null : side(t, uid);
			if (side == null) {
				return Reply.fail(null);
			}
			t.put("read_" + side, "1");
			String ask = UserApi.str(t.get("ask"));
			boolean hidden = "1".equals(t.get("is_anonymity")) && !uid.equals(ask);
			return Reply.ok(Store.row("sent_uid", ask, "id", t.get("id"), "is_anonymity",
					UserApi.or(t.get("is_anonymity"), "0"), "content_id", t.get("last"), "time", t.get("time"),
					"content", messages(s, t), "senter", hidden ? null : UserApi.brief(UserApi.user(s, ask)),
					"receive", UserApi.brief(UserApi.user(s, UserApi.str(t.get("answer"))))));
		});

		b.on("/App/inform/unPaySentMsg", r -> {
			String from = r.get("sent_uid", "");
			Map<String, Object> prev = s.one("mail_msgs", "id", r.get("msgId", ""));
			Map<String, Object> t = prev == null ? null : thread(s, UserApi.str(prev.get("zid")));
			if (t == null || side(t, from) == null) {
				return Reply.fail("null");
			}
			synchronized (s) {
				append(s, t, latest(s, t), from, UserApi.str(latest(s, t).get("num")), r.get("title"),
						r.get("content"));
			}
			return Reply.ok("发送成功");
		});

		// ---------------- the consulting-fee steps ----------------

		step(b, "setFees", (t, last, r) -> {
			String fees = r.get("fees", "");
			double fee;
			try {
				fee = Double.parseDouble(fees);
			} catch (NumberFormatException e) {
				return null;
			}
			if (!is(t, "answer", r) || !"1".equals(last.get("num"))
					|| fee < Double.parseDouble(setting(s, "lowest_fee"))) {
				return null;
			}
			return append(s, t, last, uid(r), "2", null, "咨询费：" + fees, "fees", fees);
		});

		step(b, "agree", (t, last, r) -> {
			String agree = r.get("is_agree", "");
			if (!is(t, "ask", r) || !"2".equals(last.get("num")) || !(agree.equals("1") || agree.equals("0"))) {
				return null;
			}
			return append(s, t, last, uid(r), "3", null, agree.equals("1") ? "同意咨询费" : "不同意咨询费",
					"is_agree", agree);
		});

		step(b, "answer", (t, last, r) -> {
			if (!is(t, "answer", r)) {
				return null;
			}
			if ("4".equals(last.get("num"))) {
				return append(s, t, last, uid(r), "5", r.get("title"), r.get("content"));
			}
			if ("6".equals(last.get("num")) && "0".equals(last.get("is_pleased"))) {
				return append(s, t, last, uid(r), "7", r.get("title"), r.get("content"), "is_pleased", "2",
						"is_refund", "2", "is_have_repay", "1");
			}
			return null;
		});

		step(b, "pay", (t, last, r) -> {
			String num = UserApi.str(last.get("num"));
			if (!is(t, "ask", r) || !("5".equals(num) || "7".equals(num)) || !"2".equals(last.get("is_pleased"))
					|| !paid(s, t)) {
				return null;
			}
			Map<String, Object> m = append(s, t, last, uid(r), "5".equals(num) ? "6" : "8", null, "确认扣费",
					"is_pleased", "1", "is_refund", "1");
			move(s, UserApi.str(t.get("ask")), UserApi.str(t.get("answer")), UserApi.str(last.get("fees")));
			return m;
		});

		step(b, "dissatisfied", (t, last, r) -> {
			String num = UserApi.str(last.get("num"));
			String reason = r.get("dissatisfied_reason", "").trim();
			if (!is(t, "ask", r) || reason.isEmpty() || !"2".equals(last.get("is_pleased"))) {
				return null;
			}
			if ("5".equals(num)) {
				return append(s, t, last, uid(r), "6", null, reason, "is_pleased", "0", "dissatisfied_reason", reason,
						"is_refund", "2");
			}
			if ("7".equals(num)) {
				return append(s, t, last, uid(r), "8", null, reason, "is_pleased", "0", "dissatisfied_reason", reason,
						"is_refund", "0");
			}
			return null;
		});

		step(b, "refund", (t, last, r) -> {
			if (!is(t, "answer", r) || !"6".equals(last.get("num")) || !"0".equals(last.get("is_pleased"))
					|| !paid(s, t)) {
				return null;
			}
			return append(s, t, last, uid(r), "7", null, "同意退款", "is_pleased", "0", "is_refund", "0",
					"is_have_refund", "1");
		});

		// ---------------- evaluations ----------------

		b.on("/App/inner/person", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> u = UserApi.user(s, uid);
			if (u == null) {
				return Reply.fail(null);
			}
			String login = r.get("loginUid", "");
			String zid = r.get("zhanneiId", "");
			String fees = null;
			String role = null;
			Map<String, Object> t = zid.isEmpty() ? null : thread(s, zid);
			if (t != null) {
				fees = UserApi.str(latest(s, t).get("fees"));
				String side = side(t, login);
				if (side != null && evaluation(s, login, zid) == null) {
					role = side.equals("ask") ? "asker" : "answerer";
				}
			}
			String type = r.get("type", "1");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			BigDecimal score = BigDecimal.ZERO;
			int byAsker = 0, byAnswerer = 0;
			List<Map<String, Object>> all = UserApi.newestFirst(s.where("evaluations", "re_uid", uid));
			for (Map<String, Object> e : all) {
				String authorSide = UserApi.or(e.get("asker_or_answerer"), "");
				score = score.add(number(e.get("question_scores")));
				if (authorSide.equals("asker")) {
					byAsker++;
				} else {
					byAnswerer++;
				}
				if (type.equals("2") && !authorSide.equals("asker") || type.equals("3") && !authorSide.equals("answerer")) {
					continue;
				}
				list.add(discuss(s, e));
			}
			List<Map<String, Object>> part = ClubRows.page(list, TrendApi.num(r.get("page"), 1), TrendApi.num(r.get("pageNum"), 12));
			String area = UserApi.str(u.get("area_id"));
			String[] chain = areaChain(s, area, r.get("languageType"));
			int asks = 0, answers = 0;
			for (Map<String, Object> m : s.where("mails", "type", USERCONTACT)) {
				if (uid.equals(UserApi.str(m.get("ask")))) {
					asks++;
				} else if (uid.equals(UserApi.str(m.get("answer")))) {
					answers++;
				}
			}
			return Reply.ok(Store.row("fees", fees, "asker_or_answerer", role, "speciality", u.get("speciality"),
					"head", u.get("head"), "nickName", u.get("name"), "area_id", area, "motto", u.get("motto"),
					"advisory_fees", UserApi.or(u.get("advisory_fees"), "0"), "country", chain[0], "sheng", chain[1],
					"city", chain[2], "askNum", String.valueOf(asks), "answerNum", String.valueOf(answers),
					"totalScore", all.isEmpty() ? "0" : score.divide(BigDecimal.valueOf(all.size()), 1,
							RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(), "discussTotal",
					String.valueOf(all.size()), "discussAsk", String.valueOf(byAsker), "discussAnswer",
					String.valueOf(byAnswerer), "discussList", part));
		});

		b.on("/App/inner/zhanneiToDiscuss", r -> {
			String uid = r.get("uid", "");
			String zid = r.get("zhanneiId", "");
			Map<String, Object> t = thread(s, zid);
			String side = t == null ? null : side(t, uid);
			if (side == null || !r.get("re_uid", "").equals(UserApi.str(t.get(side.equals("ask") ? "answer" : "ask")))
					|| r.get("content", "").trim().isEmpty()) {
				return Reply.fail("null");
			}
			synchronized (s) {
				if (evaluation(s, uid, zid) != null) {
					return Reply.fail("已经评论过了");
				}
				s.insert("evaluations", Store.row("uid", uid, "re_uid", r.get("re_uid"), "zhanneiId", zid,
						"question_scores", r.get("question_scores", "0"), "asker_or_answerer",
						side.equals("ask") ? "asker" : "answerer", "content", r.get("content"), "is_anonymity",
						r.get("is_anonymity", "0"), "time", TrendApi.now()));
				Map<String, Object> last = latest(s, t);
				if (last != null) {
					last.put("is_discuss", "1");
				}
			}
			return Reply.ok("评论成功");
		});

		b.on("/App/inner/repaly", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> e = s.one("evaluations", "id", r.get("rid", ""));
			if (e == null || !uid.equals(UserApi.str(e.get("re_uid"))) || r.get("content", "").trim().isEmpty()) {
				return Reply.fail("null");
			}
			synchronized (s) {
				if (!s.where("evaluation_replies", "rid", e.get("id")).isEmpty()) {
					return Reply.fail("已经回复过了");
				}
				s.insert("evaluation_replies", Store.row("rid", e.get("id"), "uid", uid, "re_uid", r.get("re_uid"),
						"zhanneiId", r.get("zhanneiId"), "asker_or_answerer", r.get("asker_or_answerer"), "content",
						r.get("content"), "time", TrendApi.now()));
			}
			return Reply.ok("回复成功");
		});
	}

	/**
	 * For a test: marks the consulting fee of user-to-user mail zhanneiId as paid (a payments row
	 * and the paid step, num 4). Nothing else here ever marks a payment.
	 */
	public static boolean markPaid(Store s, String zhanneiId) {
		synchronized (s) {
			Map<String, Object> t = thread(s, zhanneiId);
			Map<String, Object> last = t == null ? null : latest(s, t);
			if (last == null) {
				return false;
			}
			s.insert("payments", Store.row("zid", t.get("id"), "paid", "1", "time", TrendApi.now()));
			long now = System.currentTimeMillis() / 1000;
			long limit = TrendApi.num(setting(s, "replay_limit_time"), 72) * 3600L;
			append(s, t, last, UserApi.str(t.get("ask")), "4", null, "已付款", "is_agree", "1", "is_pay", "1",
					"pay_time", String.valueOf(now), "pass_time", String.valueOf(now + limit), "is_pleased", "2",
					"is_refund", "2");
			return true;
		}
	}

	/** The user's unread mails, as the home page counts them. */
	static int unreadMails(Store s, String uid) {
		int n = 0;
		for (Map<String, Object> t : s.where("mails", "type", USERCONTACT)) {
			String side = side(t, uid);
			if (side != null && !"1".equals(t.get("del_" + side)) && "0".equals(UserApi.or(t.get("read_" + side), "0"))) {
				n++;
			}
		}
		for (Map<String, Object> m : s.where("mails", "fid", uid)) {
			if (!USERCONTACT.equals(m.get("type")) && "0".equals(UserApi.or(m.get("is_read"), "0"))) {
				n++;
			}
		}
		return n;
	}

	// ---------------- steps ----------------

	interface Step {
		/** The new message, or null when the step does not apply. */
		Map<String, Object> apply(Map<String, Object> thread, Map<String, Object> last, Request r);
	}

	/** /App/inform/{name}, a step on the thread's state. */
	private static void step(Backend b, String name, final Step step) {
		final Store s = b.store;
		b.on("/App/inform/" + name, r -> {
			synchronized (s) {
				Map<String, Object> t = thread(s, zid(r));
				Map<String, Object> last = t == null ? null : latest(s, t);
				if (last == null) {
					return Reply.fail("null");
				}
				if (step.apply(t, last, r) == null) {
					return Reply.fail(name.equals("pay") || name.equals("refund") ? "未付款" : "操作失败");
				}
				return Reply.ok("操作成功");
			}
		});
	}

	// ---------------- threads and messages ----------------

	/** The new message after last (null for the first), by sender, with these state changes. */
	static Map<String, Object> append(Store s, Map<String, Object> t, Map<String, Object> last, String sender,
			String num, String title, String contents, Object... changes) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("zid", t.get("id"));
		m.put("sent_uid", sender);
		boolean asker = sender.equals(UserApi.str(t.get("ask")));
		m.put("sender_rank", asker ? "asker" : "answerer");
		m.put("re_uid", t.get(asker ? "answer" : "ask"));
		m.put("title", title != null ? title : last != null ? last.get("title") : t.get("title"));
		m.put("contents", contents == null ? "" : contents);
		m.put("num", num);
		for (String k : STATE) {
			m.put(k, last == null ? null : last.get(k));
		}
		for (int i = 0; i + 1 < changes.length; i += 2) {
			m.put(String.valueOf(changes[i]), changes[i + 1]);
		}
		m.put("time", TrendApi.now());
		s.insert("mail_msgs", m);
		t.put("last", m.get("id"));
		t.put("time", m.get("time"));
		t.put(asker ? "read_ask" : "read_answer", "1");
		t.put(asker ? "read_answer" : "read_ask", "0");
		return m;
	}

	static Map<String, Object> thread(Store s, String id) {
		Map<String, Object> t = id == null ? null : s.one("mails", "id", id);
		return t != null && USERCONTACT.equals(t.get("type")) ? t : null;
	}

	static Map<String, Object> latest(Store s, Map<String, Object> t) {
		List<Map<String, Object>> all = UserApi.newestFirst(s.where("mail_msgs", "zid", t.get("id")));
		return all.isEmpty() ? null : all.get(0);
	}

	/** Zhannei_usercontactModel rows, newest first. */
	static List<Map<String, Object>> messages(Store s, Map<String, Object> t) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : UserApi.newestFirst(s.where("mail_msgs", "zid", t.get("id")))) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(m);
			c.put("thisMsgId", m.get("id"));
			out.add(c);
		}
		return out;
	}

	/** The threads, the one with the newest message first. */
	private static List<Map<String, Object>> byLast(List<Map<String, Object>> threads) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(threads);
		java.util.Collections.sort(out, new java.util.Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(TrendApi.num(UserApi.str(b.get("last")), 0), TrendApi.num(UserApi.str(a.get("last")), 0));
			}
		});
		return out;
	}

	/** "ask" or "answer": the user's side of the thread, or null. */
	static String side(Map<String, Object> t, String uid) {
		if (uid == null || uid.isEmpty()) {
			return null;
		}
		if (uid.equals(UserApi.str(t.get("ask")))) {
			return "ask";
		}
		return uid.equals(UserApi.str(t.get("answer"))) ? "answer" : null;
	}

	private static boolean is(Map<String, Object> t, String side, Request r) {
		return side.equals(side(t, uid(r)));
	}

	private static String uid(Request r) {
		return r.get("uid", "");
	}

	/** The thread id as the steps send it ("zhaneniId"). */
	private static String zid(Request r) {
		return r.get("zhaneniId", r.get("zhanneiId", ""));
	}

	/**
	 * Settles a paid thread whose time (pass_time of the newest message) has run out, as the
	 * thread is read: not answered in time (num 4) or the asker's dissatisfaction not met in time
	 * (num 6), the fee goes back (is_refund 0); an answer not judged in time (num 5 or 7) counts as
	 * accepted (is_refund 1) and the fee moves to the answerer. The message keeps its num, so the
	 * mail opens on its overdue page.
	 */
	private static void overdue(Store s, Map<String, Object> t) {
		synchronized (s) {
			Map<String, Object> last = latest(s, t);
			String num = UserApi.str(last.get("num"));
			long pass = TrendApi.num(UserApi.str(last.get("pass_time")), 0);
			if (!paid(s, t) || pass == 0 || System.currentTimeMillis() / 1000 <= pass
					|| !"2".equals(last.get("is_refund"))) {
				return;
			}
			if (num.equals("4") || num.equals("6") && "0".equals(last.get("is_pleased"))) {
				last.put("is_refund", "0");
			} else if ((num.equals("5") || num.equals("7")) && "2".equals(last.get("is_pleased"))) {
				last.put("is_refund", "1");
				move(s, UserApi.str(t.get("ask")), UserApi.str(t.get("answer")), UserApi.str(last.get("fees")));
			}
		}
	}

	/** A number sent as text ("4.0"), 0 when it is none. */
	private static BigDecimal number(Object v) {
		try {
			return new BigDecimal(String.valueOf(v));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Moves the fee from one user's balance (gold) to the other's. */
	private static void move(Store s, String from, String to, String fees) {
		BigDecimal fee = new BigDecimal(fees);
		Map<String, Object> a = UserApi.user(s, from);
		Map<String, Object> b = UserApi.user(s, to);
		a.put("gold", new BigDecimal(UserApi.or(a.get("gold"), "0")).subtract(fee).stripTrailingZeros().toPlainString());
		b.put("gold", new BigDecimal(UserApi.or(b.get("gold"), "0")).add(fee).stripTrailingZeros().toPlainString());
	}

	static boolean paid(Store s, Map<String, Object> t) {
		for (Map<String, Object> p : s.where("payments", "zid", t.get("id"))) {
			if ("1".equals(UserApi.str(p.get("paid")))) {
				return true;
			}
		}
		return false;
	}

	/** The platform setting, from the settings table. */
	static String setting(Store s, String key) {
		Map<String, Object> row = s.one("settings", "key", key);
		if (row != null && row.get("value") != null) {
			return UserApi.str(row.get("value"));
		}
		if (key.equals("lowest_fee")) {
			return "1";
		}
		if (key.equals("replay_limit_time") || key.equals("refund_time")) {
			return "72";
		}
		return "0";
	}

	private static Map<String, Object> evaluation(Store s, String uid, String zid) {
		for (Map<String, Object> e : s.where("evaluations", "zhanneiId", zid)) {
			if (uid.equals(UserApi.str(e.get("uid")))) {
				return e;
			}
		}
		return null;
	}

	/** discussListModel of an evaluation with its reply. */
	private static Map<String, Object> discuss(Store s, Map<String, Object> e) {
		Map<String, Object> d = Store.row("id", e.get("id"), "content", e.get("content"), "time", e.get("time"),
				"is_anonymity", UserApi.or(e.get("is_anonymity"), "0"), "asker_or_answerer", e.get("asker_or_answerer"),
				"user", UserApi.brief(UserApi.user(s, UserApi.str(e.get("uid")))), "autoHead",
				"/Public/Uploads/1.png", "zhannei_usercontact_id", e.get("zhanneiId"));
		List<Map<String, Object>> replies = s.where("evaluation_replies", "rid", e.get("id"));
		if (!replies.isEmpty()) {
			Map<String, Object> rep = replies.get(0);
			d.put("reply", Store.row("id", rep.get("id"), "content", rep.get("content"), "time", rep.get("time"),
					"asker_or_answerer", rep.get("asker_or_answerer")));
			d.put("reply_user", UserApi.brief(UserApi.user(s, UserApi.str(rep.get("uid")))));
		}
		return d;
	}

	/** Country, province and city names of an area and its parents. */
	private static String[] areaChain(Store s, String areaId, String lang) {
		List<String> names = new ArrayList<String>();
		String id = areaId;
		for (int i = 0; i < 5 && id != null && !id.isEmpty() && !id.equals("0"); i++) {
			Map<String, Object> a = s.one("areas", "id", id);
			if (a == null) {
				break;
			}
			names.add(0, UserApi.areaName(s, id, lang));
			id = UserApi.str(a.get("pid"));
		}
		String[] out = new String[3];
		for (int i = 0; i < 3 && i < names.size(); i++) {
			out[i] = names.get(i);
		}
		return out;
	}
}
