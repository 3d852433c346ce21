/*
 * Part of the stub backend (see Backend): trends (moods posted by a user or in a club, and the trend rows of
 * the other kinds), praise, collect, reports, and the small helpers that the other Api classes share.
 *
 * Tables (fields):
 * - trends: one row per trend, in the shape User_trends_Model binds. trendsId (the trend's own key; a row
 *   without one is keyed by its id), trends_id (= trendsId), id (the id of what it shows: for a mood the trend
 *   itself, for an activity the activity's id, for a club the club's id …), type ("humor_trends", "activity",
 *   "club", "photo", "record", "lamp"), trends_type ("yuanchuang" = original, else shared), uid, nickName,
 *   head, time, addtime (seconds), cid ("0" = no club), name (club name or null), address, admire, discuss,
 *   collect, share (counts as text; praise, comment too where a row has them), is_praise (stored "0"; per
 *   viewer in view()).
 *   Moods ("humor_trends", from user_trends and club/trends) add contents, trends_img (paths joined by ","),
 *   imgIdStr (their imgs ids joined by ","), map_x, map_y, p_status (visibility) and tid (type id), or
 *   club_status in a club. Activity rows (ActivityApi, when posted with is_show "1") add names, title, image,
 *   start_time, end_time, is_online, type_name.
 * - imgs: id, path, uid, cid, title, trends_id (the trend of a mood picture), activity_id (a picture of an
 *   activity; read by ActivityApi), view, collect, dream (PhotoApi keeps the other pictures there too).
 * - praises: id, uid, nid (praised content id), nuid (its author), type (content kind, as the app sends it:
 *   activity, humor_trends, photo_img, record, record_article, lamp, club …), time.
 * - collects: id, uid, cid, nid, nuid, type, time.
 * - reports: id, uid, b_uid, table, tid, b_cid, jb_typeid, reasons, time.
 * Read: users (id, name or nickName, head), clubs (id, name), activities and records (for collected ones).
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrendApi implements Backend.Api {

	@Override
	public void register(final Backend b) {
		final Store store = b.store;

		// SendDynamicActivity, Create_Say_oneActivity: trends = {uid, contents, map_x, map_y, address, trends_img, p_status[, tid]}
		b.on("/App/Index/user_trends", r -> {
			JsonObject t = JsonParser.parseString(r.get("trends", "{}")).getAsJsonObject();
			Map<String, Object> row = mood(store, t, "0");
			row.put("p_status", text(t, "p_status", "1"));
			row.put("tid", text(t, "tid", "0"));
			return Backend.Reply.ok(row.get("trendsId"));
		});

		// Club_SendDynamicActivity: trends = {uid, contents, map_x, map_y, address, trends_img, cid, club_status}
		b.on("/App/club/trends", r -> {
			JsonObject t = JsonParser.parseString(r.get("trends", "{}")).getAsJsonObject();
			Map<String, Object> row = mood(store, t, text(t, "cid", "0"));
			row.put("club_status", text(t, "club_status", "0"));
			return Backend.Reply.ok(row.get("trendsId"));
		});

		// GET ?uid&nid&nuid&type: the praise of uid on (type, nid) is added or, if there, taken back
		b.on("/App/Index/praise_operate", r -> {
			String uid = r.get("uid"), nid = r.get("nid"), type = r.get("type");
			Map<String, Object> had = find(store, "praises", "uid", uid, "nid", nid, "type", type);
			if (had != null) {
				store.delete("praises", "id", had.get("id"));
			} else {
				store.insert("praises", Store.row("uid", uid, "nid", nid, "nuid", r.get("nuid"), "type", type, "time", now()));
			}
			syncCounts(store, type, nid);
			return Backend.Reply.ok(String.valueOf(count(store, "praises", "nid", nid, "type", type)));
		});

		// uid, type, contentId: ret tells whether uid praised it
		b.on("/App/commonality/is_praise", r -> {
			boolean praised = find(store, "praises", "uid", r.get("uid"), "nid", r.get("contentId"), "type", r.get("type")) != null;
			return Backend.Reply.json(praised, false, praised ? "1" : "0");
		});

		// type, contentId: the users who praised it, newest first, as User; the string "null" when nobody did (the
		// screens then hide their praise bar)
		b.on("/App/commonality/praiseList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : rows(store, "praises", "nid", r.get("contentId"), "type", r.get("type"))) {
				out.add(user(store, str(p, "uid", "")));
			}
			Collections.reverse(out);
			return Backend.Reply.ok(out.isEmpty() ? "null" : out);
		});

		// GET ?uid&cid&nuid&nid&type: the collect of uid on (type, nid) is added or, if there, taken back
		b.on("/App/Index/collect_operate", r -> {
			String uid = r.get("uid"), nid = r.get("nid"), type = r.get("type");
			Map<String, Object> had = find(store, "collects", "uid", uid, "nid", nid, "type", type);
			if (had != null) {
				store.delete("collects", "id", had.get("id"));
			} else {
				store.insert("collects", Store.row("uid", uid, "cid", r.get("cid", "0"), "nid", nid, "nuid", r.get("nuid"), "type", type,
						"time", now()));
			}
			syncCounts(store, type, nid);
			return Backend.Reply.ok(String.valueOf(count(store, "collects", "nid", nid, "type", type)));
		});

		// [fid,] uid, [cid,] page, pageNum: what uid collected, newest first, as User_trends_Model seen by fid (else uid)
		b.on("/App/Index/collect", r -> {
			String owner = r.get("uid");
			String viewer = empty(r.get("fid")) ? owner : r.get("fid");
			String cid = r.get("cid");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.where("collects", "uid", owner)) {
				if (!empty(cid) && !"0".equals(cid) && !cid.equals(str(c, "cid", "0"))) {
					continue;
				}
				Map<String, Object> t = collected(store, c);
				out.add(view(store, t, viewer));
			}
			Collections.reverse(out);
			return page(r, out, 10);
		});

		// uid, trendsId: the trend goes when uid is its author or the manager of its club (see ClubApi.feedItem)
		b.on("/App/commonality/deleteTrends", r -> {
			Map<String, Object> t = trend(store, r.get("trendsId"));
			if (t == null || !str(t, "uid", "").equals(r.get("uid")) && !"2".equals(ClubRows.role(store, t.get("cid"), r.get("uid")))) {
				return Backend.Reply.fail("没有权限删除");
			}
			if (t.get("trendsId") != null) {
				store.delete("trends", "trendsId", t.get("trendsId"));
			} else {
				store.delete("trends", "id", t.get("id"));
			}
			return Backend.Reply.ok("删除成功");
		});

		// uid, trendsId: one trend as User_trends_Model, seen by uid
		b.on("/App/commonality/showTrendsHourm", r -> {
			Map<String, Object> t = trend(store, r.get("trendsId"));
			return t == null ? Backend.Reply.fail(null) : Backend.Reply.ok(view(store, t, r.get("uid")));
		});

		// jubao = {uid, b_uid, table, tid, b_cid, jb_typeid, reasons}
		b.on("/App/commonality/jubao", r -> {
			JsonObject j = JsonParser.parseString(r.get("jubao", "{}")).getAsJsonObject();
			store.insert("reports", Store.row("uid", text(j, "uid", ""), "b_uid", text(j, "b_uid", ""), "table", text(j, "table", ""),
					"tid", text(j, "tid", ""), "b_cid", text(j, "b_cid", "0"), "jb_typeid", text(j, "jb_typeid", ""), "reasons",
					text(j, "reasons", ""), "time", now()));
			return Backend.Reply.ok("举报成功");
		});
	}

	/** The trend whose trendsId is the key (or, for a row without trendsId, whose id is). */
	private static Map<String, Object> trend(Store store, String key) {
		for (Map<String, Object> t : store.all("trends")) {
			Object k = t.get("trendsId") != null ? t.get("trendsId") : t.get("id");
			if (String.valueOf(k).equals(key)) {
				return t;
			}
		}
		return null;
	}

	/** Stores a mood trend from the posted JSON, with a row in imgs for each of its pictures. */
	private static Map<String, Object> mood(Store store, JsonObject t, String cid) {
		String uid = text(t, "uid", "");
		Map<String, Object> u = user(store, uid);
		Map<String, Object> club = "0".equals(cid) ? null : store.one("clubs", "id", cid);
		String time = now();
		Map<String, Object> row = store.insert("trends", Store.row("type", "humor_trends", "trends_type", "yuanchuang", "uid", uid,
				"nickName", u.get("nickName"), "head", u.get("head"), "contents", text(t, "contents", ""), "trends_img",
				text(t, "trends_img", ""), "imgIdStr", "", "address", text(t, "address", ""), "map_x", text(t, "map_x", ""),
				"map_y", text(t, "map_y", ""), "time", time, "addtime", time, "cid", cid, "name", club == null ? null : club.get("name"),
				"admire", "0", "discuss", "0", "collect", "0", "share", "0", "is_praise", "0"));
		row.put("trendsId", row.get("id"));
		row.put("trends_id", row.get("id"));
		StringBuilder ids = new StringBuilder();
		for (String path : str(row, "trends_img", "").split(",")) {
			if (!path.isEmpty()) {
				Map<String, Object> img = store.insert("imgs", Store.row("path", path, "uid", uid, "title", "", "cid", cid, "trends_id", row.get("id"),
						"view", "0", "collect", "0", "dream", "0"));
				ids.append(ids.length() > 0 ? "," : "").append(img.get("id"));
			}
		}
		row.put("imgIdStr", ids.toString());
		return row;
	}

	/**
	 * The trend row that a collects row points at: its row in trends, else one made from the activity or the
	 * record, else a bare row of its type.
	 */
	static Map<String, Object> collected(Store store, Map<String, Object> c) {
		Object nid = c.get("nid"), type = c.get("type");
		Map<String, Object> t = find(store, "trends", "type", type, "id", nid);
		if (t != null) {
			return t;
		}
		if ("activity".equals(type) && store.one("activities", "id", nid) != null) {
			return ActivityApi.trendOf(store, store.one("activities", "id", nid));
		}
		String time = str(c, "time", now());
		t = Store.row("id", nid, "trendsId", "", "type", type, "trends_type", "yuanchuang", "uid", c.get("nuid"), "cid",
				str(c, "cid", "0"), "name", null, "time", time, "addtime", time, "title", "", "names", "", "contents", "", "image", "",
				"start_time", time, "end_time", time, "view", "0", "is_online", "0", "trends_img", "", "imgIdStr", "", "type_name", "",
				"address", "", "admire", String.valueOf(count(store, "praises", "nid", nid, "type", type)), "discuss",
				String.valueOf(count(store, "discuss", "conId", nid, "type", type)), "collect",
				String.valueOf(count(store, "collects", "nid", nid, "type", type)), "share", "0", "is_praise", "0");
		Map<String, Object> rec = "record".equals(type) ? store.one("records", "id", nid) : null;
		if (rec != null) {
			String cid = str(rec, "club_id", str(rec, "cid", "0"));
			Map<String, Object> club = store.one("clubs", "id", cid);
			String at = str(rec, "addtime", time);
			t.putAll(Store.row("uid", rec.get("uid"), "title", str(rec, "title", ""), "image", str(rec, "image", ""), "view",
					str(rec, "view", "0"), "cid", cid, "name", club == null ? null : club.get("name"), "time", at, "addtime", at,
					"start_time", at, "end_time", at));
		}
		return t;
	}

	/**
	 * A trend row as the viewer sees it (a copy): the author's current name and head, is_praise, is_collected,
	 * and delete_hands ("删除" for the author, else "举报"). personal_cente_home_page answers its rows through this.
	 */
	public static Map<String, Object> view(Store store, Map<String, Object> row, String viewer) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(row);
		String uid = str(row, "uid", "");
		if (store.one("users", "id", uid) != null) {
			Map<String, Object> u = user(store, uid);
			v.put("nickName", u.get("nickName"));
			v.put("head", u.get("head"));
		}
		v.put("is_praise", find(store, "praises", "uid", viewer, "nid", row.get("id"), "type", row.get("type")) != null ? "1" : "0");
		v.put("is_collected", find(store, "collects", "uid", viewer, "nid", row.get("id"), "type", row.get("type")) != null ? 1 : 0);
		v.put("delete_hands", uid.equals(viewer) ? "删除" : "举报");
		return v;
	}

	/** Sets the praise, discussion and collect counts of the trend rows of (type, id) from their rows. */
	static void syncCounts(Store store, Object type, Object id) {
		String admire = String.valueOf(count(store, "praises", "nid", id, "type", type));
		String discuss = String.valueOf(count(store, "discuss", "conId", id, "type", type));
		String collect = String.valueOf(count(store, "collects", "nid", id, "type", type));
		for (Map<String, Object> t : rows(store, "trends", "type", type, "id", id)) {
			t.put("admire", admire);
			t.put("discuss", discuss);
			t.put("collect", collect);
			if (t.get("praise") != null) {
				t.put("praise", admire);
			}
			if (t.get("comment") != null) {
				t.put("comment", discuss);
			}
		}
	}

	// ---- helpers shared by the Api classes of this package ----

	/** A user as the app's User (id, nickName, head). */
	static Map<String, Object> user(Store store, String uid) {
		Map<String, Object> u = store.one("users", "id", uid);
		return Store.row("id", uid, "nickName", u == null ? "" : str(u, "nickName", str(u, "name", "")), "head",
				u == null ? "" : str(u, "head", ""));
	}

	/** The rows of the table whose fields equal the values (field, value, field, value …, compared as text). */
	static List<Map<String, Object>> rows(Store store, String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.all(table)) {
			boolean all = true;
			for (int i = 0; i + 1 < kv.length; i += 2) {
				all &= String.valueOf(row.get(String.valueOf(kv[i]))).equals(String.valueOf(kv[i + 1]));
			}
			if (all) {
				out.add(row);
			}
		}
		return out;
	}

	static Map<String, Object> find(Store store, String table, Object... kv) {
		List<Map<String, Object>> out = rows(store, table, kv);
		return out.isEmpty() ? null : out.get(0);
	}

	static int count(Store store, String table, Object... kv) {
		return rows(store, table, kv).size();
	}

	/** The page that page and pageNum ask for (pages from 1), with moredata when rows follow it. */
	static Backend.Reply page(Backend.Request r, List<Map<String, Object>> rows, int pageNum) {
		int page = Math.max(1, num(r.get("page"), 1));
		int n = num(r.get("pageNum"), pageNum);
		if (n < 1) {
			n = pageNum;
		}
		return Backend.Reply.more(ClubRows.page(rows, page, n), ClubRows.more(rows, page, n));
	}

	static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static String str(Map<String, Object> row, String key, String otherwise) {
		Object v = row.get(key);
		return v == null ? otherwise : String.valueOf(v);
	}

	static String text(JsonObject o, String key, String otherwise) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** Now in seconds, as the app's times are. */
	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
