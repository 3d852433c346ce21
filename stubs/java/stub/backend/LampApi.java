/*
 * Part of the stub backend (see Backend): lamps, the notices (questions) that users put up for clubs to
 * answer, on the map and in lists; the clubs recommended on a lamp.
 *
 * Tables read (nothing is written here; lamps are put in the store, and answered through
 * /App/Index/user_discuss with type "lamp"):
 *   lamps    id, uid (who put it up), cid (the club it belongs to, if any), tid (lamp type), content, image (a
 *            path), img_id, address, map_x (latitude), map_y (longitude), addtime (seconds), praise
 *   types    id, name, type ("lamp" for lamp types)
 *   discuss  type ("lamp"), conId (the lamp's id), uid, spid (the club recommended in the answer, "0" for
 *            none); see DiscussApi
 *   praises  uid, nid, type ("lamp")   (see TrendApi)
 *   users, clubs, members (see ClubApi)
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.ClubRows.*;

public class LampApi implements Backend.Api {

	static final String DISCUSS = "discuss";

	private Store store;

	@Override
	public void register(Backend b) {
		store = b.store;
		b.on("/App/lamp/show_lamps", r -> lamps(r, null));
		b.on("/App/club/show_lamps", r -> lamps(r, r.get("cid")));
		b.on("/App/lamp/get_type", this::types);
		b.on("/App/lamp/get_lamp", this::lamp);
		b.on("/App/lamp/my_club", this::myClubs);
		b.on("/App/lamp/club", this::recommended);
		b.on("/App/Index/lamp", this::userLamps);
	}

	private List<Map<String, Object>> answers(Object lampId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : store.where(DISCUSS, "conId", lampId)) {
			if ("lamp".equals(s(d.get("type")))) {
				out.add(d);
			}
		}
		return out;
	}

	/** The lamp's praises (rows of praises with type "lamp"), else its own praise count. */
	private String praises(Map<String, Object> l) {
		int n = TrendApi.count(store, "praises", "nid", l.get("id"), "type", "lamp");
		return String.valueOf(n > 0 ? n : (int) num(l.get("praise")));
	}

	private boolean praised(String uid, Map<String, Object> l) {
		return !empty(uid) && TrendApi.find(store, "praises", "uid", uid, "nid", l.get("id"), "type", "lamp") != null;
	}

	/**
	 * tid ("0" all), uid, page, pageNum, languageType; with cid, only the club's lamps.
	 * Answers {count (all that match), lamp: the page (LampModel)}, newest first.
	 */
	private Reply lamps(Request r, String cid) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : store.all("lamps")) {
			if (cid != null && !s(l.get("cid")).equals(cid)) {
				continue;
			}
			if (!any(r.get("tid")) && !s(l.get("tid")).equals(r.get("tid"))) {
				continue;
			}
			rows.add(l);
		}
		newest(rows, "addtime");
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		List<Map<String, Object>> p = page(rows, page, size);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : p) {
			Map<String, Object> m = pick(l, "id", "content", "image", "address", "addtime", "map_x", "map_y");
			m.put("userHead", head(user(store, l.get("uid"))));
			m.put("has_discuss", answers(l.get("id")).isEmpty() ? 0 : 1);
			out.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("count", String.valueOf(rows.size()));
		m.put("lamp", out);
		return Reply.more(m, more(rows, page, size));
	}

	/** all, languageType (cid): the lamp types [{id, name}]. */
	private Reply types(Request r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.where("types", "type", "lamp")) {
			out.add(pick(t, "id", "name"));
		}
		return Reply.ok(out);
	}

	/** id, uid, languageType: one lamp (QuesitonModel). */
	private Reply lamp(Request r) {
		Map<String, Object> l = store.one("lamps", "id", r.get("id"));
		if (l == null) {
			return Reply.ok("null");
		}
		Map<String, Object> m = pick(l, "id", "uid", "content", "image", "img_id", "address", "addtime");
		Map<String, Object> u = user(store, l.get("uid"));
		m.put("userName", nick(u));
		m.put("userHead", head(u));
		m.put("praise", praises(l));
		m.put("has_praise", praised(r.get("uid"), l) ? 1 : 0);
		m.put("replied", String.valueOf(answers(l.get("id")).size()));
		m.put("typeName", typeName(store, l.get("tid")));
		return Reply.ok(m);
	}

	/** uid, search, page, pageNum: the user's clubs (RecommendClubModel); "[]" when there are none. */
	private Reply myClubs(Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : clubsOf(store, r.get("uid"))) {
			if (contains(c.get("name"), r.get("search"))) {
				rows.add(c);
			}
		}
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		return Reply.more(clubs(store, page(rows, page, size), r.get("uid")), more(rows, page, size));
	}

	/** id (a lamp), uid, page, pageNum: the clubs recommended in the lamp's answers (ClubModel); "[]" when none. */
	private Reply recommended(Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : answers(r.get("id"))) {
			Map<String, Object> c = empty(d.get("spid")) ? null : store.one("clubs", "id", d.get("spid"));
			if (c != null && !rows.contains(c)) {
				rows.add(c);
			}
		}
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		return Reply.more(clubs(store, page(rows, page, size), r.get("uid")), more(rows, page, size));
	}

	/**
	 * uid (whose lamps), fid (who sees them, else uid), page, pageNum, languageType: the lamps as feed rows
	 * (User_trends_Model, type "lamp"), each with its number of answers as replied and as discuss.
	 */
	private Reply userLamps(Request r) {
		String viewer = empty(r.get("fid")) ? r.get("uid") : r.get("fid");
		List<Map<String, Object>> rows = store.where("lamps", "uid", r.get("uid"));
		newest(rows, "addtime");
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		List<Map<String, Object>> p = page(rows, page, size);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : p) {
			Map<String, Object> m = pick(l, "id", "uid", "content", "image", "address", "addtime");
			m.put("image_id", s(l.get("img_id")));
			m.put("type", "lamp");
			m.put("table", "lamp");
			m.put("time", s(l.get("addtime")));
			Map<String, Object> u = user(store, l.get("uid"));
			m.put("nickName", nick(u));
			m.put("head", head(u));
			m.put("praise", praises(l));
			m.put("admire", m.get("praise"));
			m.put("discuss", String.valueOf(answers(l.get("id")).size()));
			m.put("replied", m.get("discuss"));
			m.put("is_praise", praised(viewer, l) ? "1" : "0");
			out.add(m);
		}
		return Reply.more(out, more(rows, page, size));
	}
}
