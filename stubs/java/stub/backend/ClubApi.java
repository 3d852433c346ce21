/*
 * Part of the stub backend (see Backend): clubs, their members, applications, invitations, links, data,
 * consultants, feed and club lists. (A club's trends, activities and albums are posted and listed by
 * TrendApi, ActivityApi and PhotoApi.)
 *
 * Tables written here:
 *   clubs        id, name, logo (a path), uid (creator), tid (club type), info, room_head, price, is_gold,
 *                room_limit ("1" everyone may look in, "2" members only), is_person, limitnum,
 *                originate_address, suit_persons, map_x (latitude), map_y (longitude), is_apply ("1" joining
 *                needs an application), contact_phone, sina_url, facebook_url, twitter_url, WeChat_url,
 *                qq_url, google_url, other_url, is_show, area_id, createtime (seconds), applyTableId (the form to
 *                fill in: the creator's latest club_tables row when the club was made)
 *   members      cid, uid, role ("2" manager = creator, "1" member), time
 *   club_applies id, cid, uid, contents, status ("0" waiting, "1" passed, "2" refused), apply_time
 *   club_tables  id, uid, content, time   (application forms saved by /App/club/applyTable)
 *   club_invites id, cid, uid (inviter), b_uid (invited user), time
 *   trends       a row of type "club" when a club is made, in TrendApi's form (trendsId, id = the club's id,
 *                cid, uid, nickName, head, time, addtime, name, counts)
 *   mails        id, uid (sender), fid (receiver), cid, title, content, type ("clubNotice"), is_read, time
 * Tables read: users (id, nickName or name, head, gold, motto, email, phone, is_expert, advisory_fees,
 *   speciality, totalScore, country, sheng, city), friends (uid, fid), types (id, name), trends (cid; see
 *   TrendApi), collects (uid, cid, nid, nuid, type, time), praises (uid, nid, type), activities (id, cid, tid),
 *   records (cid), imgs (cid), lamps (cid).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.ClubRows.*;
import static stub.backend.TrendApi.now;

public class ClubApi implements Backend.Api {

	private Store store;

	@Override
	public void register(Backend b) {
		store = b.store;
		b.on("/App/club/show_club", this::showClub);
		b.on("/App/Index/club", this::myClubs);
		b.on("/App/club/abum", this::abum);
		b.on("/App/club/addClub", this::addClub);
		b.on("/App/club/editInfo", this::editInfo);
		b.on("/App/Index/room_limit", this::roomLimit);
		b.on("/App/club/clubLink", this::clubLink);
		b.on("/App/commonality/clubRole", this::clubRole);
		b.on("/App/commonality/userInClubs", this::userInClubs);
		b.on("/App/club/attendClub", this::attendClub);
		b.on("/App/club/applyClub", this::applyClub);
		b.on("/App/club/applyTable", this::applyTable);
		b.on("/App/club/innerInvite", this::innerInvite);
		b.on("/App/club/innerInviteone", this::innerInviteOne);
		b.on("/App/club/menber", this::menber);
		b.on("/App/club/transfer", this::transfer);
		b.on("/App/club/consult", this::consult);
		b.on("/App/club/clubIndex", this::clubIndex);
		b.on("/App/club/collect", this::collect);
		b.on("/App/commonality/clubNotice", this::clubNotice);
	}

	/** A JSON object sent as text in one field, as a map of texts. */
	static Map<String, Object> jsonField(String text) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (text == null || text.isEmpty()) {
			return m;
		}
		JsonElement e = JsonParser.parseString(text);
		if (!e.isJsonObject()) {
			return m;
		}
		JsonObject o = e.getAsJsonObject();
		for (String k : o.keySet()) {
			JsonElement v = o.get(k);
			m.put(k, v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
		return m;
	}

	private static Reply listOrNull(List<Map<String, Object>> rows, int page, int size) {
		List<Map<String, Object>> p = page(rows, page, size);
		return p.isEmpty() ? Reply.ok("null") : Reply.more(p, more(rows, page, size));
	}

	// ---- lists ----

	/** uid, type ("new", "hot", "nearby"; anything else is newest), page, pageNum, key, tid, arr {map_x, map_y}, distance (km, nearby). */
	private Reply showClub(Request r) {
		String type = r.get("type", "new");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		double lat = 0, lng = 0, within = num(r.get("distance"));
		if ("nearby".equals(type)) {
			Map<String, Object> arr = jsonField(r.get("arr"));
			lat = num(arr.get("map_x"));
			lng = num(arr.get("map_y"));
		}
		for (Map<String, Object> c : store.all("clubs")) {
			if (!any(r.get("tid")) && !s(c.get("tid")).equals(r.get("tid"))) {
				continue;
			}
			if (!contains(c.get("name"), r.get("key")) && !contains(c.get("info"), r.get("key"))) {
				continue;
			}
			if ("nearby".equals(type)) {
				if (!located(c) || (within > 0 && km(lat, lng, num(c.get("map_x")), num(c.get("map_y"))) > within)) {
					continue;
				}
			}
			rows.add(c);
		}
		sortClubs(store, rows, type, lat, lng);
		return listOrNull(clubs(store, rows, r.get("uid")), intParam(r, "page", 1), intParam(r, "pageNum", 10));
	}

	/**
	 * The clubs of uid (fid, when sent, is the user looking): type "0" joined (latest first), "1" joined by
	 * most members, "2" created by uid; tid and searchName filter; page, pageNum.
	 */
	private Reply myClubs(Request r) {
		String uid = r.get("uid"), type = r.get("type", "0");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : clubsOf(store, uid)) {
			if ("2".equals(type) && !s(c.get("uid")).equals(uid)) {
				continue;
			}
			if (!any(r.get("tid")) && !s(c.get("tid")).equals(r.get("tid"))) {
				continue;
			}
			if (!contains(c.get("name"), r.get("searchName"))) {
				continue;
			}
			rows.add(c);
		}
		if ("1".equals(type)) {
			sortClubs(store, rows, "hot", 0, 0);
		}
		String viewer = empty(r.get("fid")) ? uid : r.get("fid");
		return listOrNull(clubs(store, rows, viewer), intParam(r, "page", 1), intParam(r, "pageNum", 10));
	}

	/** cid, languageType: the club's data (ClubDataModel). */
	private Reply abum(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		Map<String, Object> m = club(store, c, null);
		Map<String, Object> out = pick(m, "id", "name", "logo", "uid", "info", "room_head", "price", "is_gold",
				"is_person", "limitnum", "originate_address", "suit_persons", "contact_phone", "createtime", "typeName");
		out.put("admin", nick(user(store, c.get("uid"))));
		return Reply.ok(out);
	}

	// ---- creating and editing ----

	/** arr_name: the club as a JSON object (see the clubs table), lang. Answers the new club's id. */
	private Reply addClub(Request r) {
		Map<String, Object> f = jsonField(r.get("arr_name"));
		if (empty(f.get("uid")) || empty(f.get("name"))) {
			return Reply.fail("name and uid are needed");
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		for (String k : CLUB_FIELDS) {
			if (!k.equals("id")) {
				c.put(k, s(f.get(k)));
			}
		}
		for (String k : new String[] { "sina_url", "facebook_url", "twitter_url", "WeChat_url", "qq_url", "google_url",
				"other_url", "is_show" }) {
			c.put(k, s(f.get(k)));
		}
		c.put("price", empty(f.get("price")) ? "0" : s(f.get("price")));
		c.put("limitnum", empty(f.get("limitnum")) ? "0" : s(f.get("limitnum")));
		c.put("room_limit", empty(f.get("room_limit")) ? "1" : s(f.get("room_limit")));
		c.put("createtime", now());
		c.put("applyTableId", applyTableId(store, c));
		store.insert("clubs", c);
		store.insert("members", Store.row("cid", c.get("id"), "uid", c.get("uid"), "role", "2", "time", now()));
		Map<String, Object> u = user(store, c.get("uid"));
		Map<String, Object> t = store.insert("trends", Store.row("type", "club", "trends_type", "yuanchuang", "uid",
				c.get("uid"), "nickName", nick(u), "head", head(u), "time", c.get("createtime"), "addtime",
				c.get("createtime"), "cid", c.get("id"), "name", c.get("name"), "address", "", "admire", "0", "discuss",
				"0", "collect", "0", "share", "0", "is_praise", "0"));
		t.put("trendsId", t.get("id"));
		t.put("id", c.get("id"));
		return Reply.ok(s(c.get("id")));
	}

	/** uid, cid, info, suit_persons, is_person, is_gold, limitnum, price, uploadlogo, logo, contact_phone. */
	private Reply editInfo(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.fail("no such club");
		}
		for (String k : new String[] { "info", "suit_persons", "is_person", "is_gold", "limitnum", "price",
				"contact_phone" }) {
			if (r.get(k) != null) {
				c.put(k, r.get(k));
			}
		}
		if (!empty(r.get("logo"))) {
			c.put("logo", r.get("logo"));
		}
		return Reply.ok("saved");
	}

	/** cid, type ("1" everyone, "2" members only). */
	private Reply roomLimit(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.fail("no such club");
		}
		c.put("room_limit", r.get("type", "1"));
		return Reply.ok("saved");
	}

	/** cid: the club's links (ClubLinkModel). */
	private Reply clubLink(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		return Reply.ok(pick(c, "sina_url", "facebook_url", "twitter_url", "WeChat_url", "qq_url", "google_url",
				"other_url"));
	}

	// ---- roles and membership ----

	/** uid, cid: {isVisit ("0" when the club is members-only and uid is not in it), role}. */
	private Reply clubRole(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		String role = role(store, c.get("id"), r.get("uid"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("isVisit", "2".equals(s(c.get("room_limit"))) && role.equals("0") ? "0" : "1");
		m.put("role", role);
		return Reply.ok(m);
	}

	/** uid, cid: {role, is_apply}. */
	private Reply userInClubs(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("role", role(store, c.get("id"), r.get("uid")));
		m.put("is_apply", empty(c.get("is_apply")) ? "0" : s(c.get("is_apply")));
		return Reply.ok(m);
	}

	/** uid, cid, is_apply ("0" join now, "1" apply with contents). */
	private Reply attendClub(Request r) {
		String uid = r.get("uid"), cid = r.get("cid");
		Map<String, Object> c = store.one("clubs", "id", cid);
		if (c == null || empty(uid)) {
			return Reply.fail("no such club");
		}
		if (member(store, cid, uid) != null) {
			return Reply.fail("already a member");
		}
		if ("1".equals(r.get("is_apply"))) {
			Map<String, Object> a = pending(cid, uid);
			if (a == null) {
				store.insert("club_applies", Store.row("cid", cid, "uid", uid, "contents", r.get("contents", ""),
						"status", "0", "apply_time", now()));
			} else {
				a.put("contents", r.get("contents", ""));
				a.put("apply_time", now());
			}
			return Reply.ok("application sent");
		}
		join(cid, uid);
		return Reply.ok("joined");
	}

	private void join(String cid, String uid) {
		store.insert("members", Store.row("cid", cid, "uid", uid, "role", "1", "time", now()));
		for (Map<String, Object> i : store.where("club_invites", "cid", cid)) {
			if (s(i.get("b_uid")).equals(uid)) {
				store.delete("club_invites", "id", i.get("id"));
			}
		}
	}

	private Map<String, Object> pending(String cid, String uid) {
		for (Map<String, Object> a : store.where("club_applies", "cid", cid)) {
			if (s(a.get("uid")).equals(uid) && "0".equals(s(a.get("status")))) {
				return a;
			}
		}
		return null;
	}

	/** uid (the manager), apply_uid, cid, is_pass ("1" accept, "2" refuse). */
	private Reply applyClub(Request r) {
		String cid = r.get("cid"), applicant = r.get("apply_uid");
		Map<String, Object> a = pending(cid, applicant);
		if (a == null) {
			return Reply.fail("no such application");
		}
		if ("1".equals(r.get("is_pass"))) {
			a.put("status", "1");
			if (member(store, cid, applicant) == null) {
				join(cid, applicant);
			}
			return Reply.ok("accepted");
		}
		a.put("status", "2");
		return Reply.ok("refused");
	}

	/** uid, content: saves an application form; answers its id. */
	private Reply applyTable(Request r) {
		if (empty(r.get("uid"))) {
			return Reply.fail("uid is needed");
		}
		Map<String, Object> t = store.insert("club_tables",
				Store.row("uid", r.get("uid"), "content", r.get("content", ""), "time", now()));
		return Reply.ok(s(t.get("id")));
	}

	/** cid, uid (inviter), invite_user (comma-separated ids). */
	private Reply innerInvite(Request r) {
		int n = 0;
		for (String b : r.get("invite_user", "").split(",")) {
			if (invite(r.get("cid"), r.get("uid"), b.trim())) {
				n++;
			}
		}
		return n == 0 ? Reply.fail("nobody invited") : Reply.ok(String.valueOf(n));
	}

	/** cid, uid (inviter), b_uid. */
	private Reply innerInviteOne(Request r) {
		return invite(r.get("cid"), r.get("uid"), r.get("b_uid")) ? Reply.ok("1") : Reply.fail("not invited");
	}

	private boolean invite(String cid, String uid, String b) {
		if (empty(b) || store.one("clubs", "id", cid) == null || member(store, cid, b) != null) {
			return false;
		}
		for (Map<String, Object> i : store.where("club_invites", "cid", cid)) {
			if (s(i.get("b_uid")).equals(b)) {
				return true;
			}
		}
		store.insert("club_invites", Store.row("cid", cid, "uid", uid, "b_uid", b, "time", now()));
		return true;
	}

	/** cid, uid (the viewer), type, page, pageNum: the members (SortModel), the manager first. */
	private Reply menber(Request r) {
		List<Map<String, Object>> ms = store.where("members", "cid", r.get("cid"));
		newest(ms, "time");
		Collections.reverse(ms);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : ms) {
			Map<String, Object> u = user(store, m.get("uid"));
			Map<String, Object> o = pick(u, "motto", "email", "phone");
			o.put("id", s(m.get("uid")));
			o.put("uid", s(m.get("uid")));
			o.put("nickName", nick(u));
			o.put("head", head(u));
			o.put("is_firend", friends(store, r.get("uid"), m.get("uid")) ? "1" : "0");
			o.put("role", s(m.get("role")));
			if ("2".equals(s(m.get("role")))) {
				out.add(0, o);
			} else {
				out.add(o);
			}
		}
		return listOrNull(out, intParam(r, "page", 1), intParam(r, "pageNum", 10));
	}

	/** uid (the manager), cid, fid (the member who takes the club over). */
	private Reply transfer(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		Map<String, Object> to = c == null ? null : member(store, c.get("id"), r.get("fid"));
		if (to == null || !s(c.get("uid")).equals(r.get("uid"))) {
			return Reply.fail("not transferred");
		}
		Map<String, Object> from = member(store, c.get("id"), r.get("uid"));
		if (from != null) {
			from.put("role", "1");
		}
		to.put("role", "2");
		c.put("uid", r.get("fid"));
		return Reply.ok("transferred");
	}

	/**
	 * type (1 newest member, 2 best score, 3 highest fee), page, pageNum, uid, cid, languageType: the members
	 * who give consultations (users with is_expert "1" or an advisory fee), as Consult_Model.
	 */
	private Reply consult(Request r) {
		List<Map<String, Object>> ms = store.where("members", "cid", r.get("cid"));
		newest(ms, "time");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : ms) {
			Map<String, Object> u = user(store, m.get("uid"));
			if (u == null || !("1".equals(s(u.get("is_expert"))) || num(u.get("advisory_fees")) > 0)) {
				continue;
			}
			Map<String, Object> o = pick(u, "advisory_fees", "city", "country", "sheng", "speciality", "totalScore");
			if (empty(o.get("totalScore"))) {
				o.put("totalScore", "0");
			}
			o.put("id", s(m.get("uid")));
			o.put("nickName", nick(u));
			o.put("head", head(u));
			out.add(o);
		}
		final String key = "2".equals(r.get("type")) ? "totalScore" : "3".equals(r.get("type")) ? "advisory_fees" : null;
		if (key != null) {
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(num(b.get(key)), num(a.get(key)));
				}
			});
		}
		return listOrNull(out, intParam(r, "page", 1), intParam(r, "pageNum", 10));
	}

	// ---- the club's feed ----

	/** cid, uid (the viewer), page, pageNum, type, languageType: the club's header and its trends, newest first. */
	private Reply clubIndex(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> ts = store.where("trends", "cid", c.get("id"));
		newest(ts, "time");
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : page(ts, page, size)) {
			items.add(feedItem(t, c, r.get("uid")));
		}
		return Reply.more(header(c, r.get("uid"), items, ts.size()), more(ts, page, size));
	}

	/**
	 * cid, uid (the viewer), page, pageNum: what was collected into the club (collects with its cid), newest
	 * first, each as its trend row (see TrendApi).
	 */
	private Reply collect(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> cs = store.where("collects", "cid", c.get("id"));
		newest(cs, "time");
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : page(cs, page, size)) {
			Map<String, Object> t = TrendApi.find(store, "trends", "type", k.get("type"), "id", k.get("nid"));
			if (t == null && "activity".equals(s(k.get("type")))) {
				Map<String, Object> a = store.one("activities", "id", k.get("nid"));
				t = a == null ? null : ActivityApi.trendOf(store, a);
			}
			if (t == null) {
				t = Store.row("id", k.get("nid"), "trendsId", "", "type", k.get("type"), "trends_type", "yuanchuang",
						"uid", k.get("nuid"), "cid", c.get("id"), "time", k.get("time"), "addtime", k.get("time"),
						"address", "", "admire", "0", "discuss", "0", "collect", "0", "share", "0", "is_praise", "0");
			}
			items.add(feedItem(t, c, r.get("uid")));
		}
		return Reply.more(header(c, r.get("uid"), items, store.where("trends", "cid", c.get("id")).size()),
				more(cs, page, size));
	}

	/** The club's header as PersonalCenterHomePageModel, with the page of items as user_trends. */
	private Map<String, Object> header(Map<String, Object> c, String viewer, List<Map<String, Object>> items, int trends) {
		Map<String, Object> m = club(store, c, viewer);
		Map<String, Object> h = pick(m, "name", "logo", "uid", "room_head", "info", "price", "is_gold", "is_person",
				"limitnum", "room_limit", "is_apply", "originate_address", "area_id", "addnum", "applyTableId", "gold",
				"activity");
		Map<String, Object> u = user(store, c.get("uid"));
		h.put("nickName", nick(u));
		h.put("head", head(u));
		h.put("trends", String.valueOf(trends));
		h.put("activityNum", String.valueOf(store.where("activities", "cid", c.get("id")).size()));
		h.put("recordNum", String.valueOf(store.where("records", "cid", c.get("id")).size()));
		h.put("photoImgNum", String.valueOf(store.where("imgs", "cid", c.get("id")).size()));
		h.put("lampNum", String.valueOf(store.where("lamps", "cid", c.get("id")).size()));
		h.put("lamp", h.get("lampNum"));
		int waiting = 0;
		for (Map<String, Object> a : store.where("club_applies", "cid", c.get("id"))) {
			if ("0".equals(s(a.get("status")))) {
				waiting++;
			}
		}
		h.put("clubapply", String.valueOf(waiting));
		h.put("user_trends", items);
		return h;
	}

	/**
	 * One trend row of the club as the viewer sees it (TrendApi.view), with the club's name and logo; the
	 * club's manager may delete any of them; a "club" row also carries the club's price, place and type,
	 * an "activity" row its type as typeid {id, name}.
	 */
	Map<String, Object> feedItem(Map<String, Object> row, Map<String, Object> club, String viewer) {
		Map<String, Object> m = TrendApi.view(store, row, viewer);
		m.put("club_id", s(club.get("id")));
		m.put("clubname", s(club.get("name")));
		m.put("logo", s(club.get("logo")));
		m.put("authorid", s(row.get("uid")));
		if (empty(viewer)) {
			m.put("delete_hands", null);
		} else if ("2".equals(role(store, club.get("id"), viewer))) {
			m.put("delete_hands", "\u5220\u9664");
		}
		if ("club".equals(s(row.get("type")))) {
			m.put("price", empty(club.get("price")) ? "0" : s(club.get("price")));
			m.put("originate_address", s(club.get("originate_address")));
			Map<String, Object> t = new LinkedHashMap<String, Object>();
			t.put("id", s(club.get("tid")));
			t.put("name", typeName(store, club.get("tid")));
			m.put("typeName", t);
		}
		if ("activity".equals(s(row.get("type")))) {
			Map<String, Object> a = store.one("activities", "id", row.get("id"));
			Map<String, Object> t = new LinkedHashMap<String, Object>();
			t.put("id", a == null ? "" : s(a.get("tid")));
			t.put("name", a == null ? s(row.get("type_name")) : typeName(store, a.get("tid")));
			m.put("typeid", t);
		}
		return m;
	}

	/** cid, uid (the sender), title, content: an in-site mail to every other member. */
	private Reply clubNotice(Request r) {
		Map<String, Object> c = store.one("clubs", "id", r.get("cid"));
		if (c == null) {
			return Reply.fail("no such club");
		}
		int n = 0;
		for (Map<String, Object> m : store.where("members", "cid", c.get("id"))) {
			if (!s(m.get("uid")).equals(r.get("uid"))) {
				store.insert("mails", Store.row("uid", r.get("uid"), "fid", m.get("uid"), "cid", c.get("id"), "title",
						r.get("title", ""), "content", r.get("content", ""), "type", "clubNotice", "is_read", "0", "time",
						now()));
				n++;
			}
		}
		return Reply.ok(String.valueOf(n));
	}
}
