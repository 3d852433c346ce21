/*
 * Part of the stub backend (see Backend): activities — posting, reading, joining, their lists (by type, sort,
 * place, date, club and user), maps, participants, photos, slide show and music.
 *
 * Tables (fields):
 * - activities: id, title, img (cover path), uid (initiator), cid (club, "0" for none), tid (type id), start_time,
 *   end_time (seconds), introduce (the text, HTML), organization, organization_introduce, class, address,
 *   map_x (latitude), map_y (longitude), is_online ("1" online, "0" offline), is_gold, gold, is_limit, limit,
 *   status, is_show ("1": also a trend), music (path), photoId, share (count), time (posted, seconds).
 * - activity_members: id, aid, uid, time (who joined which activity).
 * Read: users (id, name or nickName, head, email, phone, motto), clubs (id, name, logo, uid), members (cid, uid), friends
 * (uid, fid), types (id, name), imgs (id, path, uid, title, activity_id, view, collect, dream: the pictures of an
 * activity), praises, discuss and collects (the counts). Writes trends rows of type "activity" (see TrendApi).
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityApi implements Backend.Api {

	@Override
	public void register(final Backend b) {
		final Store store = b.store;

		// activity = {cid, uid, typeid, activity_name, start_time, end_time ("yyyy-MM-dd HH:mm"), activity_editor,
		// activity_image, is_gold, activity_gold, is_limit, activity_limit, activity_status, is_online[, music],
		// is_show[, activity_organization, activity_organization_introduce, activity_class, activity_address, map_x,
		// map_y]}: answers {activityId}
		b.on("/App/activity/post", r -> {
			JsonObject a = JsonParser.parseString(r.get("activity", "{}")).getAsJsonObject();
			Map<String, Object> row = store.insert("activities", Store.row("title", TrendApi.text(a, "activity_name", ""), "img",
					TrendApi.text(a, "activity_image", ""), "uid", TrendApi.text(a, "uid", ""), "cid", TrendApi.text(a, "cid", "0"),
					"tid", TrendApi.text(a, "typeid", "0"), "start_time", seconds(TrendApi.text(a, "start_time", "")), "end_time",
					seconds(TrendApi.text(a, "end_time", "")), "introduce", TrendApi.text(a, "activity_editor", ""), "organization",
					TrendApi.text(a, "activity_organization", ""), "organization_introduce",
					TrendApi.text(a, "activity_organization_introduce", ""), "class", TrendApi.text(a, "activity_class", ""),
					"address", TrendApi.text(a, "activity_address", ""), "map_x", TrendApi.text(a, "map_x", ""), "map_y",
					TrendApi.text(a, "map_y", ""), "is_online", TrendApi.text(a, "is_online", "0"), "is_gold",
					TrendApi.text(a, "is_gold", "0"), "gold", TrendApi.text(a, "activity_gold", "0"), "is_limit",
					TrendApi.text(a, "is_limit", "0"), "limit", TrendApi.text(a, "activity_limit", "0"), "status",
					TrendApi.text(a, "activity_status", "1"), "is_show", TrendApi.text(a, "is_show", "0"), "music",
					TrendApi.text(a, "music", ""), "photoId", "0", "time", TrendApi.now()));
			if ("1".equals(row.get("is_show"))) {
				Map<String, Object> t = trendOf(store, row);
				t.remove("id");
				store.insert("trends", t);
				t.put("trendsId", t.get("id"));
				t.put("trends_id", t.get("id"));
				t.put("id", row.get("id"));
			}
			return Backend.Reply.ok(Store.row("activityId", row.get("id")));
		});

		// GET ?actId&uid&l: ActivityReadingModel, seen by uid
		b.on("/App/activity/showActivity", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			return a == null ? Backend.Reply.fail(null) : Backend.Reply.ok(reading(store, a, r.get("uid", "")));
		});

		// the page that showActivity's url names: the introduction of the activity
		b.on("/App/activity/introduce", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			String html = "<html><body>" + (a == null ? "" : TrendApi.str(a, "introduce", "")) + "</body></html>";
			return Backend.Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		});

		// uid, actId: Activity_SeachModel {cid, is_online, uid}
		b.on("/App/commonality/actIdToInfo", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			return a == null ? Backend.Reply.fail(null)
					: Backend.Reply.ok(Store.row("cid", TrendApi.str(a, "cid", "0"), "is_online", TrendApi.str(a, "is_online", "0"),
							"uid", a.get("uid")));
		});

		// uid, aid[, languageType]: uid joins the activity; retmsg is the text shown
		b.on("/App/Index/add_activity", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("aid"));
			if (a == null) {
				return Backend.Reply.fail("活动不存在");
			}
			if (TrendApi.find(store, "activity_members", "aid", a.get("id"), "uid", r.get("uid")) != null) {
				return Backend.Reply.fail("您已经报名了");
			}
			if ("1".equals(a.get("is_limit")) && applied(store, a) >= TrendApi.num(TrendApi.str(a, "limit", "0"), 0)) {
				return Backend.Reply.fail("报名人数已满");
			}
			store.insert("activity_members", Store.row("aid", a.get("id"), "uid", r.get("uid"), "time", TrendApi.now()));
			return Backend.Reply.ok("报名成功");
		});

		// type (1 newest, 2 hottest, 3 nearby: arr {map_x, map_y} and distance in km, 4 deadline, 5 start), page,
		// pageNum[, type_id][, search_name][, languageType]: Activity_Overview_Model list of all activities
		Backend.Endpoint all = r -> {
			List<Map<String, Object>> acts = filter(store.all("activities"), r.get("type_id"), r.get("search_name"));
			return TrendApi.page(r, items(store, sort(store, acts, TrendApi.num(r.get("type"), 1), r)), 6);
		};
		b.on("/App/Index/activity_show", all);
		b.on("/App/Index/activity_show_map", all);

		// uid, type (0 newest, 1 hottest, 2 the ones uid started, 3/4 deadline, 5 start), page, pageNum
		// [, tid][, searchName or search_name]: the activities uid started or joined, with start_time and end_time as
		// dates (yyyy-MM-dd, as li_activity_show: the list and the map show them as they come)
		Backend.Endpoint mine = r -> {
			String uid = r.get("uid", "");
			int type = TrendApi.num(r.get("type"), 0);
			List<Map<String, Object>> acts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : filter(ofUser(store, uid), r.get("tid"), r.get("searchName", r.get("search_name")))) {
				if (type == 2 && !uid.equals(String.valueOf(a.get("uid")))) {
					continue;
				}
				acts.add(a);
			}
			List<Map<String, Object>> out = items(store, sort(store, acts, type == 1 ? 2 : type == 3 || type == 4 ? 4 : type == 5 ? 5 : 1, r));
			for (Map<String, Object> a : out) {
				a.put("start_time", date(TrendApi.str(a, "start_time", "0")));
				a.put("end_time", date(TrendApi.str(a, "end_time", "0")));
			}
			return TrendApi.page(r, out, 6);
		};
		b.on("/App/Index/activity", mine);
		b.on("/App/Index/activity_map", mine);

		// cid, type (as activity_show), page, pageNum[, typeId][, languageType]: the club's activities
		Backend.Endpoint club = r -> {
			List<Map<String, Object>> acts = filter(store.where("activities", "cid", r.get("cid")), r.get("typeId"), null);
			return TrendApi.page(r, items(store, sort(store, acts, TrendApi.num(r.get("type"), 1), r)), 8);
		};
		b.on("/App/club/activity", club);
		b.on("/App/club/activity_map", club);

		// start, end (yyyy-MM-dd)[, uid][, cid] ("0" = any)[, fid][, languageType]: the activities that run on
		// some day of the span, by start time, with start_time and end_time as dates (yyyy-MM-dd: the calendars
		// read the day from them)
		b.on("/App/Index/li_activity_show", r -> {
			String uid = r.get("uid", "0"), cid = r.get("cid", "0");
			List<Map<String, Object>> acts;
			if (!TrendApi.empty(cid) && !"0".equals(cid)) {
				acts = store.where("activities", "cid", cid);
			} else if (!TrendApi.empty(uid) && !"0".equals(uid)) {
				acts = ofUser(store, uid);
			} else {
				acts = store.all("activities");
			}
			long from = dayStart(r.get("start"), 0), to = dayStart(r.get("end"), 1) - 1;
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : byTime(acts, "start_time")) {
				if ((from < 0 || time(a, "end_time") >= from) && (to < 0 || time(a, "start_time") <= to)) {
					out.add(a);
				}
			}
			List<Map<String, Object>> days = items(store, out);
			for (Map<String, Object> a : days) {
				a.put("start_time", date(TrendApi.str(a, "start_time", "0")));
				a.put("end_time", date(TrendApi.str(a, "end_time", "0")));
			}
			return Backend.Reply.ok(days);
		});

		// uid, actId, page, pageNum[, languageType]: the other activities of its club (of its initiator if it
		// has no club), newest first
		b.on("/App/activity/linkActivity", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (a != null) {
				String cid = TrendApi.str(a, "cid", "0");
				for (Map<String, Object> o : "0".equals(cid) ? store.where("activities", "uid", a.get("uid"))
						: store.where("activities", "cid", cid)) {
					if (!String.valueOf(o.get("id")).equals(String.valueOf(a.get("id")))) {
						out.add(o);
					}
				}
			}
			return TrendApi.page(r, items(store, sort(store, out, 1, r)), 10);
		});

		// activityId, uid, page, pageNum: the participants as SortModel
		b.on("/App/activity/menber", r -> {
			String viewer = r.get("uid", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.where("activity_members", "aid", r.get("activityId"))) {
				String uid = TrendApi.str(m, "uid", "");
				Map<String, Object> u = store.one("users", "id", uid), bean = TrendApi.user(store, uid);
				out.add(Store.row("uid", uid, "id", uid, "nickName", bean.get("nickName"), "head", bean.get("head"), "motto", u == null ? "" : TrendApi.str(u, "motto", ""), "email",
						u == null ? "" : TrendApi.str(u, "email", ""), "phone", u == null ? "" : TrendApi.str(u, "phone", ""),
						"is_firend", TrendApi.find(store, "friends", "uid", viewer, "fid", uid) != null ? "1" : "0"));
			}
			return TrendApi.page(r, out, 20);
		});

		// actId, uid, page, pageNum: photoModel__ with the page of the activity's pictures in activity_img
		b.on("/App/activity/photo", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			if (a == null) {
				return Backend.Reply.fail(null);
			}
			List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : store.where("imgs", "activity_id", a.get("id"))) {
				Map<String, Object> u = TrendApi.user(store, TrendApi.str(i, "uid", ""));
				imgs.add(Store.row("id", i.get("id"), "path", i.get("path"), "title", TrendApi.str(i, "title", ""), "userId", i.get("uid"),
						"nickName", u.get("nickName"), "head", u.get("head"), "view", TrendApi.str(i, "view", "0"), "collect",
						TrendApi.str(i, "collect", "0"), "dream", TrendApi.str(i, "dream", "0")));
			}
			Collections.reverse(imgs);
			int page = Math.max(1, TrendApi.num(r.get("page"), 1)), n = Math.max(1, TrendApi.num(r.get("pageNum"), 12));
			Map<String, Object> m = slides(store, a);
			m.put("activity_img", ClubRows.page(imgs, page, n));
			return Backend.Reply.more(m, ClubRows.more(imgs, page, n));
		});

		// actId: photoModel__ with the slide pictures (the activity's pictures) and the music
		b.on("/App/activity/slideImgs", r -> {
			Map<String, Object> a = store.one("activities", "id", r.get("actId"));
			return a == null ? Backend.Reply.fail(null) : Backend.Reply.ok(slides(store, a));
		});

		// uid, imgId: "1" when uid may edit and delete the picture (its uploader, or the initiator of its
		// activity), else "0"
		b.on("/App/activity/imgAuthority", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> img = store.one("imgs", "id", r.get("imgId"));
			boolean may = false;
			if (img != null) {
				Map<String, Object> a = store.one("activities", "id", img.get("activity_id"));
				may = uid.equals(img.get("uid")) || a != null && uid.equals(a.get("uid"));
			}
			return Backend.Reply.ok(may ? "1" : "0");
		});

		// multipart: info (the file)[, aid][, chat]: keeps it and answers its path under /Public/music/ (a
		// chat's voice message, or with chat "0" music, which becomes the music of activity aid)
		b.on("/App/Index/toUploadAmr", r -> {
			byte[] data = r.files.get("info");
			if (data == null) {
				return Backend.Reply.fail("没有文件");
			}
			String path = "/Public/music" + store.saveFile(r.fileNames.get("info"), data);
			if ("0".equals(r.get("chat"))) {
				Map<String, Object> a = store.one("activities", "id", r.get("aid"));
				if (a != null) {
					a.put("music", path);
				}
			}
			return Backend.Reply.ok(path);
		});
	}

	/** An activity as a trend row of type "activity" (not stored; id is the activity's). */
	static Map<String, Object> trendOf(Store store, Map<String, Object> a) {
		String uid = TrendApi.str(a, "uid", "");
		Map<String, Object> u = TrendApi.user(store, uid);
		String cid = TrendApi.str(a, "cid", "0");
		Map<String, Object> club = store.one("clubs", "id", cid);
		String time = TrendApi.str(a, "time", TrendApi.now());
		Object id = a.get("id");
		return Store.row("id", id, "trendsId", "", "type", "activity", "trends_type", "yuanchuang", "uid", uid, "nickName",
				u.get("nickName"), "head", u.get("head"), "time", time, "addtime", time, "names", TrendApi.str(a, "title", ""), "title",
				TrendApi.str(a, "title", ""), "image", TrendApi.str(a, "img", ""), "start_time", TrendApi.str(a, "start_time", time),
				"end_time", TrendApi.str(a, "end_time", time), "is_online", TrendApi.str(a, "is_online", "0"), "address",
				TrendApi.str(a, "address", ""), "type_name", ClubRows.typeName(store, a.get("tid")), "cid", cid, "name",
				club == null ? null : club.get("name"), "admire", String.valueOf(TrendApi.count(store, "praises", "nid", id, "type", "activity")),
				"discuss", String.valueOf(TrendApi.count(store, "discuss", "conId", id, "type", "activity")), "collect",
				String.valueOf(TrendApi.count(store, "collects", "nid", id, "type", "activity")), "share", "0", "is_praise", "0");
	}

	/** The activity as ActivityReadingModel, for the viewer. */
	private static Map<String, Object> reading(Store store, Map<String, Object> a, String viewer) {
		Object id = a.get("id");
		String cid = TrendApi.str(a, "cid", "0");
		Map<String, Object> club = "0".equals(cid) ? null : store.one("clubs", "id", cid);
		String typeid = TrendApi.str(a, "tid", "0");
		List<Map<String, Object>> user = new ArrayList<Map<String, Object>>();
		user.add(TrendApi.user(store, TrendApi.str(a, "uid", "")));
		for (Map<String, Object> m : store.where("activity_members", "aid", id)) {
			if (!String.valueOf(m.get("uid")).equals(String.valueOf(a.get("uid")))) {
				user.add(TrendApi.user(store, TrendApi.str(m, "uid", "")));
			}
		}
		String time = TrendApi.str(a, "time", TrendApi.now());
		return Store.row("id", id, "uid", a.get("uid"), "names", TrendApi.str(a, "title", ""), "image", TrendApi.str(a, "img", ""),
				"introduce", TrendApi.str(a, "introduce", ""), "url", "http://www.service.example/App/activity/introduce?actId=" + id,
				"start_time", TrendApi.str(a, "start_time", time), "end_time", TrendApi.str(a, "end_time", time), "address",
				TrendApi.str(a, "address", ""), "map_x", coordinate(a, "map_x"), "map_y", coordinate(a, "map_y"), "is_online",
				TrendApi.str(a, "is_online", "0"), "is_gold", TrendApi.str(a, "is_gold", "0"), "gold", TrendApi.str(a, "gold", "0"),
				"is_limit", TrendApi.str(a, "is_limit", "0"), "limit", TrendApi.str(a, "limit", "0"), "applied",
				String.valueOf(applied(store, a)), "is_atend",
				TrendApi.find(store, "activity_members", "aid", id, "uid", viewer) != null ? "1" : "0", "is_praised",
				TrendApi.find(store, "praises", "uid", viewer, "nid", id, "type", "activity") != null ? "1" : "0", "admire",
				String.valueOf(TrendApi.count(store, "praises", "nid", id, "type", "activity")), "discuss",
				String.valueOf(TrendApi.count(store, "discuss", "conId", id, "type", "activity")), "share",
				TrendApi.str(a, "share", "0"), "organization", TrendApi.str(a, "organization", ""), "organization_introduce",
				TrendApi.str(a, "organization_introduce", ""), "typeName", Store.row("id", typeid, "name", ClubRows.typeName(store, a.get("tid")), "num",
						String.valueOf(store.where("activities", "tid", typeid).size())), "cid", cid, "c_name",
				club == null ? null : club.get("name"), "c_uid", club == null ? null : club.get("uid"), "logo",
				club == null ? null : club.get("logo"), "isJoinClub",
				club != null && TrendApi.find(store, "members", "cid", cid, "uid", viewer) != null ? "1" : null, "user", user);
	}

	/** photoModel__ without activity_img: names, photoId, cid, end_time, musicPath, imgPath. */
	private static Map<String, Object> slides(Store store, Map<String, Object> a) {
		List<Map<String, Object>> paths = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : store.where("imgs", "activity_id", a.get("id"))) {
			paths.add(Store.row("path", i.get("path")));
		}
		return Store.row("names", TrendApi.str(a, "title", ""), "photoId", TrendApi.str(a, "photoId", "0"), "cid",
				TrendApi.str(a, "cid", "0"), "end_time", TrendApi.str(a, "end_time", "0"), "musicPath", TrendApi.str(a, "music", ""),
				"imgPath", paths);
	}

	/** The activities as Activity_Overview_Model. */
	private static List<Map<String, Object>> items(Store store, List<Map<String, Object>> acts) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : acts) {
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.where("activity_members", "aid", a.get("id"))) {
				users.add(TrendApi.user(store, TrendApi.str(m, "uid", "")));
			}
			String time = TrendApi.str(a, "time", TrendApi.now());
			String type = ClubRows.typeName(store, a.get("tid"));
			out.add(Store.row("id", a.get("id"), "uid", a.get("uid"), "a_uid", a.get("uid"), "names", TrendApi.str(a, "title", ""), "image",
					TrendApi.str(a, "img", ""), "start_time", TrendApi.str(a, "start_time", time), "end_time",
					TrendApi.str(a, "end_time", time), "address", TrendApi.str(a, "address", ""), "is_online",
					TrendApi.str(a, "is_online", "0"), "map_x", coordinate(a, "map_x"), "map_y", coordinate(a, "map_y"), "applied",
					String.valueOf(users.size()), "type_name", type, "typeName", type, "user_info", users, "user", users));
		}
		return out;
	}

	/** Keeps the activities of the type (none, "" or "0": all) whose title holds the search text. */
	private static List<Map<String, Object>> filter(List<Map<String, Object>> acts, String typeid, String search) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : acts) {
			if (!TrendApi.empty(typeid) && !"0".equals(typeid) && !typeid.equals(TrendApi.str(a, "tid", "0"))) {
				continue;
			}
			if (!TrendApi.empty(search) && !TrendApi.str(a, "title", "").contains(search)) {
				continue;
			}
			out.add(a);
		}
		return out;
	}

	/**
	 * Sorts: 2 hottest (participants and praises), 3 nearby (only those within distance km of arr, nearest
	 * first; all, newest first, without arr), 4 those not yet ended, nearest end first, 5 those not yet started,
	 * nearest start first, else newest first.
	 */
	private static List<Map<String, Object>> sort(final Store store, List<Map<String, Object>> acts, int type, Backend.Request r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(acts);
		Comparator<Map<String, Object>> newest = new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				int c = Long.compare(time(y, "time"), time(x, "time"));
				return c != 0 ? c : Long.compare(TrendApi.num(TrendApi.str(y, "id", "0"), 0), TrendApi.num(TrendApi.str(x, "id", "0"), 0));
			}
		};
		if (type == 2) {
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return Integer.compare(heat(store, y), heat(store, x));
				}
			});
		} else if (type == 3 && r.get("arr") != null) {
			JsonObject at = JsonParser.parseString(r.get("arr")).getAsJsonObject();
			final double lat = Double.parseDouble(TrendApi.text(at, "map_x", "0")), lng = Double.parseDouble(TrendApi.text(at, "map_y", "0"));
			double km = Double.parseDouble(r.get("distance", "10"));
			List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : out) {
				if (coordinate(a, "map_x") != null && coordinate(a, "map_y") != null && km(a, lat, lng) <= km) {
					near.add(a);
				}
			}
			out = near;
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return Double.compare(km(x, lat, lng), km(y, lat, lng));
				}
			});
		} else if (type == 4 || type == 5) {
			String key = type == 4 ? "end_time" : "start_time";
			long now = Long.parseLong(TrendApi.now());
			List<Map<String, Object>> ahead = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : out) {
				if (time(a, key) > now) {
					ahead.add(a);
				}
			}
			out = byTime(ahead, key);
		} else {
			Collections.sort(out, newest);
		}
		return out;
	}

	/** The activities by the time under key, earliest first. */
	private static List<Map<String, Object>> byTime(List<Map<String, Object>> acts, final String key) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(acts);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(time(x, key), time(y, key));
			}
		});
		return out;
	}

	/** The activities uid started or joined. */
	private static List<Map<String, Object>> ofUser(Store store, String uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.all("activities")) {
			if (uid.equals(String.valueOf(a.get("uid"))) || TrendApi.find(store, "activity_members", "aid", a.get("id"), "uid", uid) != null) {
				out.add(a);
			}
		}
		return out;
	}

	private static int applied(Store store, Map<String, Object> a) {
		return store.where("activity_members", "aid", a.get("id")).size();
	}

	private static int heat(Store store, Map<String, Object> a) {
		return applied(store, a) + TrendApi.count(store, "praises", "nid", a.get("id"), "type", "activity");
	}

	/** The coordinate as text when it is a number, else null (the app parses it when it is not null). */
	private static String coordinate(Map<String, Object> a, String key) {
		try {
			String s = TrendApi.str(a, key, "").trim();
			Double.parseDouble(s);
			return s;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double km(Map<String, Object> a, double lat, double lng) {
		return ClubRows.km(lat, lng, Double.parseDouble(coordinate(a, "map_x")), Double.parseDouble(coordinate(a, "map_y")));
	}

	private static long time(Map<String, Object> a, String key) {
		try {
			return Long.parseLong(TrendApi.str(a, key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A date and time the app sends ("2015-03-07 10:30", "2015-3-7", or seconds already) as seconds. */
	static String seconds(String s) {
		if (s.trim().matches("\\d{9,}")) {
			return s.trim();
		}
		Matcher m = Pattern.compile("\\d+").matcher(s);
		int[] f = new int[6];
		int n = 0;
		while (n < 6 && m.find()) {
			f[n++] = Integer.parseInt(m.group());
		}
		if (n < 3) {
			return "0";
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
		return String.valueOf(c.getTimeInMillis() / 1000);
	}

	/** A time in seconds as its date, yyyy-MM-dd. */
	private static String date(String seconds) {
		long t;
		try {
			t = Long.parseLong(seconds.trim());
		} catch (NumberFormatException e) {
			t = 0;
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
	}

	/** The start (seconds) of the day of the date, plus days; -1 without a date. */
	private static long dayStart(String date, int days) {
		if (date == null) {
			return -1;
		}
		String[] p = date.trim().split("\\D+");
		if (p.length < 3) {
			return -1;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]) + days);
		return c.getTimeInMillis() / 1000;
	}
}
