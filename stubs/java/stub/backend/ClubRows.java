/*
 * Part of the stub backend (see Backend): helpers that ClubApi, LampApi, AreaApi, TypeApi and SearchApi share
 * for reading params, paging, sorting and turning store rows into the shapes the app binds (clubs, users,
 * activities, records, pictures); the other Api classes use its paging and distance too. Tables they
 * read are listed at the top of each Api class.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ClubRows {

	static final String[] CLUB_FIELDS = { "id", "name", "logo", "uid", "tid", "info", "room_head", "price", "is_gold",
			"room_limit", "is_person", "limitnum", "originate_address", "suit_persons", "map_x", "map_y", "is_apply",
			"contact_phone", "area_id", "createtime" };

	static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static boolean empty(Object o) {
		return o == null || s(o).isEmpty() || s(o).equals("null");
	}

	/** The value as a number, 0 where it is not one. */
	static double num(Object o) {
		try {
			return Double.parseDouble(s(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int intParam(Backend.Request r, String key, int otherwise) {
		return TrendApi.num(r.get(key), otherwise);
	}

	/** A filter value the app sends as "0", "" or "null" when it means "all". */
	static boolean any(String v) {
		return v == null || v.isEmpty() || v.equals("0") || v.equals("null");
	}

	/** The rows of one page (pages count from 1). */
	static <T> List<T> page(List<T> rows, int page, int size) {
		if (page < 1) {
			page = 1;
		}
		int from = (page - 1) * size;
		if (size <= 0 || from >= rows.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static boolean more(List<?> rows, int page, int size) {
		return size > 0 && page * size < rows.size();
	}

	/** Newest first: by the given time field, then by id. */
	static void newest(List<Map<String, Object>> rows, final String timeField) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Double.compare(num(b.get(timeField)), num(a.get(timeField)));
				return c != 0 ? c : Double.compare(num(b.get("id")), num(a.get("id")));
			}
		});
	}

	/** Largest first by a number (a field, or a count given through the map), then newest. */
	static void largest(List<Map<String, Object>> rows, final Map<Object, Double> by, final String timeField) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Double.compare(value(b), value(a));
				if (c != 0) {
					return c;
				}
				c = Double.compare(num(b.get(timeField)), num(a.get(timeField)));
				return c != 0 ? c : Double.compare(num(b.get("id")), num(a.get("id")));
			}

			double value(Map<String, Object> row) {
				Double d = by.get(row);
				return d == null ? 0 : d;
			}
		});
	}

	/** Smallest first by a field (soonest start or deadline); rows without it go last. */
	static void soonest(List<Map<String, Object>> rows, final String field) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				boolean ea = empty(a.get(field)), eb = empty(b.get(field));
				if (ea != eb) {
					return ea ? 1 : -1;
				}
				return Double.compare(num(a.get(field)), num(b.get(field)));
			}
		});
	}

	/** Distance in km between two points given as latitude (map_x) and longitude (map_y). */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static boolean contains(Object text, String part) {
		return part == null || part.isEmpty() || s(text).toLowerCase().contains(part.toLowerCase());
	}

	/** A copy of the named fields, each as text ("" where the row has none). */
	static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, s(row == null ? null : row.get(k)));
		}
		return m;
	}

	// ---- users ----

	static Map<String, Object> user(Store store, Object uid) {
		return empty(uid) ? null : store.one("users", "id", uid);
	}

	static String nick(Map<String, Object> u) {
		if (u == null) {
			return "";
		}
		return !empty(u.get("nickName")) ? s(u.get("nickName")) : s(u.get("name"));
	}

	static String head(Map<String, Object> u) {
		return u == null ? "" : s(u.get("head"));
	}

	static String gold(Store store, Object uid) {
		Map<String, Object> u = user(store, uid);
		return u == null || empty(u.get("gold")) ? "0" : s(u.get("gold"));
	}

	/** The app's User bean: id, nickName, head. */
	static Map<String, Object> userBean(Store store, Object uid) {
		Map<String, Object> u = user(store, uid);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", s(uid));
		m.put("nickName", nick(u));
		m.put("head", head(u));
		return m;
	}

	static boolean friends(Store store, Object uid, Object fid) {
		if (empty(uid) || empty(fid)) {
			return false;
		}
		for (Map<String, Object> f : store.where("friends", "uid", uid)) {
			if (s(f.get("fid")).equals(s(fid))) {
				return true;
			}
		}
		return false;
	}

	// ---- clubs and members ----

	static Map<String, Object> member(Store store, Object cid, Object uid) {
		if (empty(uid)) {
			return null;
		}
		for (Map<String, Object> m : store.where("members", "cid", cid)) {
			if (s(m.get("uid")).equals(s(uid))) {
				return m;
			}
		}
		return null;
	}

	/** The user's role in the club: "2" manager (the creator), "1" member, "0" none. */
	static String role(Store store, Object cid, Object uid) {
		Map<String, Object> m = member(store, cid, uid);
		return m == null ? "0" : (empty(m.get("role")) ? "1" : s(m.get("role")));
	}

	static int memberCount(Store store, Object cid) {
		return store.where("members", "cid", cid).size();
	}

	/** The clubs that the user is a member of, in the order joined (latest first). */
	static List<Map<String, Object>> clubsOf(Store store, Object uid) {
		List<Map<String, Object>> ms = store.where("members", "uid", uid);
		newest(ms, "time");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : ms) {
			Map<String, Object> c = store.one("clubs", "id", m.get("cid"));
			if (c != null && !out.contains(c)) {
				out.add(c);
			}
		}
		return out;
	}

	static String typeName(Store store, Object tid) {
		Map<String, Object> t = empty(tid) ? null : store.one("types", "id", tid);
		return t == null ? "" : s(t.get("name"));
	}

	/** The club's application form: its applyTableId, else the one that its creator saved last (applyTable). */
	static String applyTableId(Store store, Map<String, Object> club) {
		if (!empty(club.get("applyTableId"))) {
			return s(club.get("applyTableId"));
		}
		List<Map<String, Object>> ts = store.where("club_tables", "uid", club.get("uid"));
		newest(ts, "time");
		return ts.isEmpty() ? "" : s(ts.get(0).get("id"));
	}

	/** A club as the app's club beans read it (ClubModel, ClubMy_Model, User_Club, ClubListModel ...). */
	static Map<String, Object> club(Store store, Map<String, Object> c, Object viewer) {
		Map<String, Object> m = pick(c, CLUB_FIELDS);
		m.put("club_id", s(c.get("id")));
		m.put("price", empty(c.get("price")) ? "0" : s(c.get("price")));
		m.put("limitnum", empty(c.get("limitnum")) ? "0" : s(c.get("limitnum")));
		m.put("room_limit", empty(c.get("room_limit")) ? "1" : s(c.get("room_limit")));
		m.put("is_apply", empty(c.get("is_apply")) ? "0" : s(c.get("is_apply")));
		m.put("is_person", empty(c.get("is_person")) ? "0" : s(c.get("is_person")));
		m.put("is_gold", empty(c.get("is_gold")) ? "0" : s(c.get("is_gold")));
		m.put("addnum", String.valueOf(memberCount(store, c.get("id"))));
		m.put("is_joined", role(store, c.get("id"), viewer).equals("0") ? "0" : "1");
		m.put("add", m.get("is_joined"));
		m.put("c_uid", s(c.get("uid")));
		m.put("typeName", typeName(store, c.get("tid")));
		m.put("applyTableId", applyTableId(store, c));
		m.put("activity", String.valueOf(store.where("activities", "cid", c.get("id")).size()));
		m.put("gold", gold(store, viewer));
		return m;
	}

	static List<Map<String, Object>> clubs(Store store, List<Map<String, Object>> rows, Object viewer) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : rows) {
			out.add(club(store, c, viewer));
		}
		return out;
	}

	/** Clubs sorted as the app's lists say: "hot" (most members), "nearby" (closest first), else newest. */
	static void sortClubs(Store store, List<Map<String, Object>> rows, String how, double lat, double lng) {
		if ("hot".equals(how)) {
			Map<Object, Double> by = new java.util.IdentityHashMap<Object, Double>();
			for (Map<String, Object> c : rows) {
				by.put(c, (double) memberCount(store, c.get("id")));
			}
			largest(rows, by, "createtime");
		} else if ("nearby".equals(how)) {
			final Map<Object, Double> d = new java.util.IdentityHashMap<Object, Double>();
			for (Map<String, Object> c : rows) {
				d.put(c, km(lat, lng, num(c.get("map_x")), num(c.get("map_y"))));
			}
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(d.get(a), d.get(b));
				}
			});
		} else {
			newest(rows, "createtime");
		}
	}

	static boolean located(Map<String, Object> row) {
		return !empty(row.get("map_x")) && !empty(row.get("map_y")) && (num(row.get("map_x")) != 0 || num(row.get("map_y")) != 0);
	}

	// ---- activities, records, pictures ----

	/** An activity as Activity_Overview_Model / ActivityListModel read it. */
	static Map<String, Object> activity(Store store, Map<String, Object> a, Object viewer) {
		Map<String, Object> m = pick(a, "id", "uid", "address", "start_time", "end_time", "map_x", "map_y", "is_online",
				"applied", "gold");
		m.put("names", !empty(a.get("names")) ? s(a.get("names")) : s(a.get("title")));
		m.put("image", !empty(a.get("image")) ? s(a.get("image")) : s(a.get("img")));
		m.put("a_uid", s(a.get("uid")));
		m.put("is_online", empty(a.get("is_online")) ? "0" : s(a.get("is_online")));
		m.put("gold", empty(a.get("gold")) ? "0" : s(a.get("gold")));
		m.put("applied", String.valueOf((int) applied(store, a)));
		m.put("typeName", typeName(store, a.get("tid")));
		m.put("type_name", m.get("typeName"));
		m.put("add", joinedActivity(store, a, viewer) ? "1" : "0");
		List<Object> users = new ArrayList<Object>();
		users.add(userBean(store, a.get("uid")));
		m.put("user", users);
		return m;
	}

	/** Joined: the creator, or a row (aid, uid) in activity_members. */
	static boolean joinedActivity(Store store, Map<String, Object> a, Object uid) {
		if (empty(uid)) {
			return false;
		}
		if (s(a.get("uid")).equals(s(uid))) {
			return true;
		}
		for (Map<String, Object> m : store.where("activity_members", "aid", a.get("id"))) {
			if (s(m.get("uid")).equals(s(uid))) {
				return true;
			}
		}
		return false;
	}

	static double applied(Store store, Map<String, Object> a) {
		int n = store.where("activity_members", "aid", a.get("id")).size();
		return n > 0 ? n : num(a.get("applied"));
	}

	/** Activities sorted by the app's codes: 1 newest, 2 hottest, 3 pair (as newest), 4 deadline, 5 start. */
	static void sortActivities(Store store, List<Map<String, Object>> rows, String type) {
		if ("2".equals(type)) {
			Map<Object, Double> by = new java.util.IdentityHashMap<Object, Double>();
			for (Map<String, Object> a : rows) {
				by.put(a, applied(store, a));
			}
			largest(rows, by, "time");
		} else if ("4".equals(type)) {
			soonest(rows, "end_time");
		} else if ("5".equals(type)) {
			soonest(rows, "start_time");
		} else {
			newest(rows, "time");
		}
	}

	static List<Map<String, Object>> activities(Store store, List<Map<String, Object>> rows, Object viewer) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : rows) {
			out.add(activity(store, a, viewer));
		}
		return out;
	}

	/** A record as the app's Records bean reads it (vote: its rows in votes (rid, uid), else its own count). */
	static Map<String, Object> record(Store store, Map<String, Object> r, Object viewer) {
		Map<String, Object> m = pick(r, "id", "uid", "title", "image", "start_time", "end_time", "view", "vote", "voted",
				"is_vote", "collect", "discuss");
		for (String k : new String[] { "view", "vote", "voted", "collect", "discuss" }) {
			if (empty(m.get(k))) {
				m.put(k, "0");
			}
		}
		int votes = store.where("votes", "rid", r.get("id")).size();
		if (votes > 0) {
			m.put("vote", String.valueOf(votes));
		}
		m.put("is_collect", collected(store, viewer, r.get("id")) ? 1 : 0);
		m.put("user", userBean(store, r.get("uid")));
		m.put("model", m.get("user"));
		return m;
	}

	/** A row (uid, nid) in collects. */
	static boolean collected(Store store, Object uid, Object nid) {
		if (empty(uid)) {
			return false;
		}
		for (Map<String, Object> c : store.where("collects", "nid", nid)) {
			if (s(c.get("uid")).equals(s(uid))) {
				return true;
			}
		}
		return false;
	}

	/** A picture as photoImgs_Model / PhotoList / BrowseAllPhoto_Model read it. */
	static Map<String, Object> picture(Map<String, Object> i) {
		return pick(i, "id", "path", "title", "map_x", "map_y", "address", "photo_id");
	}
}
