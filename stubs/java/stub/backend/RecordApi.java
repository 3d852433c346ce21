/*
 * Part of the stub backend (see Backend): records (diaries), their entries (articles) and votes.
 *
 * Tables written here:
 *   records   id, uid (author), club_id ("0" for a user's own record), title, image (cover path), p_status (a
 *             user's record: "1" everyone, "2" friends, "0" only the author), c_status (a club's record: "1"
 *             everyone, "0" members only), is_vote ("1" open to votes, "2" not), type_id (tag ids "3,7"), view,
 *             addtime (unix seconds); also cid (= club_id), time (= addtime) and area_id (that of its first
 *             picture in an area) for the readers in ClubApi and AreaApi
 *   articles  entries: id, rid, uid, title, content, start_time, end_time ("yyyy-MM-dd"), participator
 *             ("@name@name"), club_id, share, addtime
 *   votes     rid, uid
 *   imgs      the pictures of an entry are rows of PhotoApi's imgs with record_id, record_article_id and zhan_num
 *             (the entry's station, from 1); the fields of a station are those of its pictures
 * Tables read: users (id, name, head), friends (uid, fid), clubs (id, uid), members (cid, uid, role), types (id,
 *   name), areas (id, area_name, background, pid), collects (uid, cid, nuid, nid, type "record"), praises (uid,
 *   nid, nuid, type "record_article"), discuss (uid, buid, conId, type "record_article", message).
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.PhotoApi.COLLECTS;
import static stub.backend.PhotoApi.DISCUSSES;
import static stub.backend.PhotoApi.PRAISES;
import static stub.backend.PhotoApi.at;
import static stub.backend.PhotoApi.def;
import static stub.backend.PhotoApi.num;
import static stub.backend.PhotoApi.obj;
import static stub.backend.PhotoApi.page;
import static stub.backend.PhotoApi.people;
import static stub.backend.PhotoApi.set;
import static stub.backend.PhotoApi.size;
import static stub.backend.PhotoApi.splitPaths;
import static stub.backend.PhotoApi.str;
import static stub.backend.PhotoApi.trimCommas;
import static stub.backend.PhotoApi.user;
import static stub.backend.ClubRows.s;
import static stub.backend.TrendApi.count;
import static stub.backend.TrendApi.now;
import static stub.backend.UserApi.isFriend;
import static stub.backend.UserApi.newestFirst;

public class RecordApi implements Backend.Api {

	private static final String SEP = "+++---+++";

	private Store store;

	@Override
	public void register(final Backend b) {
		store = b.store;

		// ---- writing ----
		Backend.Endpoint create = r -> {
			JsonObject rec = obj(r.get("record"));
			JsonObject art = obj(r.get("article"));
			String uid = def(str(art, "uid"), str(rec, "uid"));
			if (uid.isEmpty()) {
				return Backend.Reply.fail("null");
			}
			String cid = def(str(rec, "club_id"), def(str(art, "club_id"), "0"));
			String now = now();
			Map<String, Object> record = store.insert("records", Store.row("uid", uid, "club_id", cid, "cid", cid,
					"title", def(str(rec, "title"), str(art, "title")), "image", str(rec, "image"), "p_status",
					def(str(rec, "p_status"), "1"), "c_status", def(str(rec, "c_status"), "1"), "is_vote",
					def(str(rec, "is_vote"), "2"), "type_id", trimCommas(str(rec, "type_id")), "view", "0", "area_id",
					"", "addtime", now, "time", now));
			addArticle(record, art, obj(r.get("img")));
			return Backend.Reply.ok(record.get("id"));
		};
		b.on("/App/Index/create_record", create);
		b.on("/App/record/clubAddRecord", create);
		b.on("/App/Index/add_article", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			if (record == null) {
				return Backend.Reply.fail("null");
			}
			addArticle(record, obj(r.get("article")), obj(r.get("img")));
			return Backend.Reply.ok(record.get("id"));
		});
		b.on("/App/Index/revise_record", r -> {
			JsonObject o = obj(r.get("record"));
			Map<String, Object> record = store.one("records", "id", str(o, "rid"));
			if (record == null) {
				return Backend.Reply.fail("null");
			}
			set(record, "title", str(o, "title"));
			set(record, "image", str(o, "image"));
			set(record, "p_status", str(o, "p_status"));
			set(record, "c_status", str(o, "c_status"));
			set(record, "is_vote", str(o, "is_vote"));
			set(record, "type_id", trimCommas(str(o, "type_id")));
			return Backend.Reply.ok(record.get("id"));
		});
		b.on("/App/record/editArticle", r -> {
			Map<String, Object> a = store.one("articles", "id", r.get("aid"));
			if (a == null) {
				return Backend.Reply.fail("null");
			}
			JsonObject art = obj(r.get("article"));
			for (String f : new String[] { "start_time", "end_time", "title", "content" }) {
				set(a, f, str(art, f));
			}
			a.put("participator", str(art, "participator"));
			Map<String, Object> record = store.one("records", "id", a.get("rid"));
			// pictures kept by path keep their rows (and their praises); the others go
			Map<String, Map<String, Object>> old = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> i : store.where("imgs", "record_article_id", a.get("id"))) {
				old.put(s(i.get("path")), i);
			}
			for (Map<String, Object> i : saveStations(record, a, obj(r.get("img")), old)) {
				old.remove(s(i.get("path")));
			}
			for (Map<String, Object> gone : old.values()) {
				store.delete("imgs", "id", gone.get("id"));
			}
			return Backend.Reply.ok(a.get("id"));
		});
		b.on("/App/Index/delete_article", r -> {
			Map<String, Object> a = store.one("articles", "id", r.get("aid"));
			if (a == null) {
				return Backend.Reply.fail("No such entry");
			}
			Map<String, Object> record = store.one("records", "id", a.get("rid"));
			String uid = r.get("uid", "");
			if (!uid.equals(s(a.get("uid"))) && (record == null || !uid.equals(s(record.get("uid"))))) {
				return Backend.Reply.fail("Not your entry");
			}
			store.delete("articles", "id", a.get("id"));
			store.delete("imgs", "record_article_id", a.get("id"));
			return Backend.Reply.ok("Deleted");
		});
		b.on("/App/Index/vote", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			String uid = r.get("uid", "");
			if (record == null || uid.isEmpty()) {
				return Backend.Reply.fail("No such record");
			}
			if (!"1".equals(record.get("is_vote"))) {
				return Backend.Reply.fail("This record takes no votes");
			}
			if (count(store, "votes", "rid", s(record.get("id")), "uid", uid) > 0) {
				return Backend.Reply.fail("You have voted already");
			}
			store.insert("votes", Store.row("rid", record.get("id"), "uid", uid));
			return Backend.Reply.ok("Voted");
		});

		// ---- one record ----
		b.on("/App/Index/record_info", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			if (record == null) {
				return Backend.Reply.fail("null");
			}
			if (r.get("uid") != null) {
				record.put("view", String.valueOf(num(s(record.get("view"))) + 1));
			}
			return Backend.Reply.ok(info(record, r.get("uid")));
		});
		b.on("/App/record/editRecordShow", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			return record == null ? Backend.Reply.fail("null") : Backend.Reply.ok(info(record, r.get("uid")));
		});
		b.on("/App/commonality/recordToInfos", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			if (record == null) {
				return Backend.Reply.fail("null");
			}
			// a user's own record has no club admin (the app tells club records by a non-null admin)
			String cid = def(s(record.get("club_id")), "0");
			return Backend.Reply.ok(Store.row("uid", record.get("uid"), "club_id", cid, "clubAdminUid",
					cid.equals("0") ? null : clubAdmin(cid)));
		});
		b.on("/App/record/recordHeadJiNum", r -> {
			if (store.one("records", "id", r.get("recordId")) == null) {
				return Backend.Reply.fail("null");
			}
			return Backend.Reply.ok(String.valueOf(articles(r.get("recordId")).size()));
		});
		b.on("/App/Index/article_img", r -> {
			List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : articles(r.get("rid"))) {
				for (List<Map<String, Object>> st : stations(s(a.get("id"))).values()) {
					imgs.addAll(st);
				}
			}
			int page = num(r.get("page", "1"));
			int size = num(r.get("pageNum", "15"));
			List<Map<String, Object>> rows = page(imgs, page, size);
			if (rows.isEmpty()) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : rows) {
				out.add(Store.row("id", i.get("id"), "path", i.get("path")));
			}
			return Backend.Reply.more(out, imgs.size() > page * size);
		});
		b.on("/App/Index/article_area", r -> {
			Map<String, Object> record = store.one("records", "id", r.get("rid"));
			if (record == null) {
				return Backend.Reply.fail("null");
			}
			String viewer = r.get("uid");
			Map<String, Object> out = head(record, viewer);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : articles(s(record.get("id")))) {
				Map<String, List<Map<String, Object>>> st = stations(s(a.get("id")));
				List<String> names = new ArrayList<String>();
				List<String> ids = new ArrayList<String>();
				List<String> xs = new ArrayList<String>();
				List<String> ys = new ArrayList<String>();
				Map<String, Object> show = null;
				for (List<Map<String, Object>> pics : st.values()) {
					Map<String, Object> first = pics.get(0);
					names.add(s(first.get("address")));
					if (show == null) {
						show = Store.row("address", first.get("address"), "info", first.get("info"), "path",
								first.get("path"));
					}
					if (!s(first.get("map_x")).isEmpty() && !s(first.get("map_y")).isEmpty()) {
						ids.add(s(first.get("id")));
						xs.add(s(first.get("map_x")));
						ys.add(s(first.get("map_y")));
					}
				}
				List<Map<String, Object>> users = people(store, s(a.get("participator")), viewer);
				list.add(Store.row("aid", a.get("id"), "image_id", String.join(",", ids), "map_x", String.join(",", xs), "map_y",
						String.join(",", ys), "zhan_name", String.join(",", names), "p_num", String.valueOf(users.size()),
						"zhan_num", String.valueOf(st.size()), "img_show", show, "user", users));
			}
			out.put("article", list);
			return Backend.Reply.ok(out);
		});
		b.on("/App/Index/selectzhanImgshow", r -> {
			String aid = r.get("ji_id", "");
			String key = r.get("imgId", "");
			Map<String, Object> img = null;
			Map<String, Object> byId = store.one("imgs", "id", key);
			if (byId != null && (aid.isEmpty() || aid.equals(s(byId.get("record_article_id"))))) {
				img = byId;
			} else {
				List<Map<String, Object>> pics = stations(aid).get(key);
				img = pics != null ? pics.get(0) : byId;
			}
			if (img == null) {
				return Backend.Reply.fail("null");
			}
			return Backend.Reply.ok(Store.row("address", img.get("address"), "info", img.get("info"), "path",
					img.get("path")));
		});

		// ---- one entry ----
		b.on("/App/Index/show_article", r -> {
			Map<String, Object> a = store.one("articles", "id", r.get("aid"));
			if (a == null) {
				return Backend.Reply.fail("null");
			}
			Map<String, Object> record = store.one("records", "id", a.get("rid"));
			String aid = s(a.get("id"));
			List<Map<String, Object>> users = people(store, s(a.get("participator")), r.get("uid"));
			List<Map<String, Object>> img = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> zhan = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, List<Map<String, Object>>> st : stations(aid).entrySet()) {
				zhan.add(Store.row("zhan_name", st.getValue().get(0).get("address"), "zhan_num", st.getKey()));
				for (Map<String, Object> i : st.getValue()) {
					img.add(Store.row("id", i.get("id"), "path", i.get("path")));
				}
			}
			String cid = record == null ? "0" : def(s(record.get("club_id")), "0");
			return Backend.Reply.ok(Store.row("record_id", a.get("rid"), "record_clubId", cid, "record_uid",
					record == null ? a.get("uid") : record.get("uid"), "clubAdminUid", clubAdmin(cid), "title",
					a.get("title"), "content", a.get("content"), "start_time", a.get("start_time"), "end_time",
					a.get("end_time"), "joinuser", users, "joinuserNum", String.valueOf(users.size()), "img", img,
					"zhan_num", zhan, "admire", String.valueOf(count(store, PRAISES, "type", "record_article", "nid",
					aid)), "discuss", String.valueOf(count(store, DISCUSSES, "type", "record_article", "conId", aid)),
					"share", def(s(a.get("share")), "0"), "r_num", String.valueOf(ordinal(a))));
		});
		b.on("/App/record/editArticleShow", r -> {
			Map<String, Object> a = store.one("articles", "id", r.get("aid"));
			if (a == null) {
				return Backend.Reply.fail("null");
			}
			Map<String, List<String>> f = new LinkedHashMap<String, List<String>>();
			String[] fields = { "typeid", "attachment", "info", "photo_id", "address", "map_x", "map_y",
					"participator", "path", "is_show" };
			for (String k : fields) {
				f.put(k, new ArrayList<String>());
			}
			for (List<Map<String, Object>> pics : stations(s(a.get("id"))).values()) {
				for (String k : fields) {
					f.get(k).add(s(pics.get(0).get(k)));
				}
				StringBuilder paths = new StringBuilder();
				for (Map<String, Object> i : pics) {
					paths.append(s(i.get("path")));
				}
				List<String> p = f.get("path");
				p.set(p.size() - 1, paths.toString());
			}
			return Backend.Reply.ok(Store.row("title", a.get("title"), "content", a.get("content"), "start_time",
					a.get("start_time"), "end_time", a.get("end_time"), "participator", a.get("participator"),
					"r_num", String.valueOf(ordinal(a)), "typeid", String.join(SEP, f.get("typeid")), "attachment",
					String.join(SEP, f.get("attachment")), "info", String.join(SEP, f.get("info")), "photo_id",
					String.join(SEP, f.get("photo_id")), "zhan_name", String.join(SEP, f.get("address")), "map_x",
					String.join(SEP, f.get("map_x")), "map_y", String.join(SEP, f.get("map_y")), "imgParticipator",
					String.join(SEP, f.get("participator")), "path", String.join(SEP, f.get("path")), "is_show",
					String.join(SEP, f.get("is_show"))));
		});

		// ---- lists ----
		b.on("/App/Index/record", r -> {
			String uid = r.get("uid");
			String viewer = r.get("fid", uid);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if ("collectRecord".equals(r.get("showType"))) {
				for (Map<String, Object> c : store.where(COLLECTS, "uid", uid)) {
					Map<String, Object> rec = "record".equals(c.get("type")) ? store.one("records", "id", c.get("nid"))
							: null;
					if (rec != null && canSee(rec, viewer)) {
						rows.add(rec);
					}
				}
			} else {
				for (Map<String, Object> rec : store.where("records", "uid", uid)) {
					if (canSee(rec, viewer)) {
						rows.add(rec);
					}
				}
			}
			String type = r.get("type", "0");
			return list(rows, type.equals("1") ? "hot" : type.equals("2") ? "vote" : "new", viewer,
					num(r.get("page", "1")), num(r.get("pageNum", "10")));
		});
		b.on("/App/Index/all_record", r -> {
			String viewer = r.get("uid");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : store.all("records")) {
				if (canSee(rec, viewer)) {
					rows.add(rec);
				}
			}
			return list(rows, r.get("type", "new"), viewer, num(r.get("page", "1")), num(r.get("pageNum", "10")));
		});
		b.on("/App/record/clubLists", r -> {
			String viewer = r.get("uid");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : store.where("records", "club_id", r.get("cid"))) {
				if (canSee(rec, viewer)) {
					rows.add(rec);
				}
			}
			return list(rows, kind(r.get("type", "1")), viewer, num(r.get("page", "1")), num(r.get("pageNum", "6")));
		});
		b.on("/App/area/records", r -> {
			Map<String, Object> area = store.one("areas", "id", r.get("areaId"));
			if (area == null) {
				return Backend.Reply.fail("null");
			}
			String viewer = r.get("fid");
			List<Map<String, Object>> region = PhotoApi.region(store, s(area.get("id")));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : store.all("records")) {
				if (canSee(rec, viewer) && inArea(rec, region)) {
					rows.add(rec);
				}
			}
			int page = num(r.get("page", "1"));
			int size = num(r.get("showNum", "10"));
			List<Map<String, Object>> shown = page(sort(rows, kind(r.get("type", "1"))), page, size);
			if (shown.isEmpty() && page > 1) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : shown) {
				records.add(listRow(rec, viewer));
			}
			return Backend.Reply.more(Store.row("area", Store.row("id", area.get("id"), "area_name",
					area.get("area_name"), "background", area.get("background")), "records", records),
					rows.size() > page * size);
		});
	}

	// ---------------- writing ----------------

	private void addArticle(Map<String, Object> record, JsonObject art, JsonObject img) {
		Map<String, Object> a = store.insert("articles", Store.row("rid", record.get("id"), "uid",
				def(str(art, "uid"), s(record.get("uid"))), "title", str(art, "title"), "content", str(art, "content"),
				"start_time", str(art, "start_time"), "end_time", str(art, "end_time"), "participator",
				str(art, "participator"), "club_id", def(s(record.get("club_id")), "0"), "share", "0", "addtime",
				now()));
		saveStations(record, a, img, new LinkedHashMap<String, Map<String, Object>>());
	}

	/**
	 * Keeps the pictures of an entry: station i has the paths path[i] and the values address[i], info[i] … The
	 * rows in old (by path) are updated instead of added. Returns the rows of the entry's pictures.
	 */
	private List<Map<String, Object>> saveStations(Map<String, Object> record, Map<String, Object> a, JsonObject img,
			Map<String, Map<String, Object>> old) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		JsonElement paths = img.get("path");
		int n = Math.max(size(paths), Math.max(size(img.get("address")), size(img.get("typeid"))));
		String uid = s(a.get("uid"));
		String cid = record == null ? "0" : def(s(record.get("club_id")), "0");
		for (int i = 0; i < n; i++) {
			for (String path : splitPaths(at(paths, i))) {
				Map<String, Object> row = old.get(path);
				if (row == null) {
					row = store.insert("imgs", PhotoApi.newImg(uid, def(at(img.get("photo_id"), i), "0"), cid, "0",
							path));
				}
				row.put("photo_id", def(at(img.get("photo_id"), i), s(row.get("photo_id"))));
				row.put("record_id", a.get("rid"));
				row.put("record_article_id", a.get("id"));
				row.put("zhan_num", def(at(img.get("zhan_num"), i), String.valueOf(i + 1)));
				row.put("address", at(img.get("address"), i));
				row.put("info", at(img.get("info"), i));
				row.put("map_x", at(img.get("map_x"), i));
				row.put("map_y", at(img.get("map_y"), i));
				row.put("participator", at(img.get("participator"), i));
				row.put("typeid", trimCommas(at(img.get("typeid"), i)));
				row.put("attachment", at(img.get("attachment"), i));
				row.put("is_show", def(at(img.get("is_show"), i), "0"));
				row.put("area_id", PhotoApi.areaOf(store, at(img.get("address"), i)));
				if (record != null && s(record.get("area_id")).isEmpty()) {
					record.put("area_id", row.get("area_id"));
				}
				out.add(row);
			}
		}
		return out;
	}

	// ---------------- reading ----------------

	/** The entries of a record, in the order they were written. */
	private List<Map<String, Object>> articles(String rid) {
		List<Map<String, Object>> out = newestFirst(store.where("articles", "rid", rid));
		Collections.reverse(out);
		return out;
	}

	/** The pictures of an entry by station number, in station order. */
	private Map<String, List<Map<String, Object>>> stations(String aid) {
		List<Map<String, Object>> imgs = newestFirst(store.where("imgs", "record_article_id", aid));
		Collections.reverse(imgs);
		Collections.sort(imgs, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return num(s(x.get("zhan_num"))) - num(s(y.get("zhan_num")));
			}
		});
		Map<String, List<Map<String, Object>>> out = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> i : imgs) {
			String k = s(i.get("zhan_num"));
			if (!out.containsKey(k)) {
				out.put(k, new ArrayList<Map<String, Object>>());
			}
			out.get(k).add(i);
		}
		return out;
	}

	private int ordinal(Map<String, Object> a) {
		List<Map<String, Object>> all = articles(s(a.get("rid")));
		for (int i = 0; i < all.size(); i++) {
			if (s(all.get(i).get("id")).equals(s(a.get("id")))) {
				return i + 1;
			}
		}
		return 0;
	}

	private String firstPath(Map<String, Object> record) {
		for (Map<String, Object> a : articles(s(record.get("id")))) {
			for (List<Map<String, Object>> pics : stations(s(a.get("id"))).values()) {
				return s(pics.get(0).get("path"));
			}
		}
		return "";
	}

	private String cover(Map<String, Object> record) {
		return def(s(record.get("image")), firstPath(record));
	}

	private String clubAdmin(String cid) {
		Map<String, Object> c = store.one("clubs", "id", cid);
		return c == null ? "" : s(c.get("uid"));
	}

	private boolean canSee(Map<String, Object> rec, String viewer) {
		String owner = s(rec.get("uid"));
		if (owner.equals(viewer)) {
			return true;
		}
		String cid = def(s(rec.get("club_id")), "0");
		if (!cid.equals("0")) {
			return !"0".equals(rec.get("c_status")) || !PhotoApi.clubRole(store, cid, viewer).equals("0");
		}
		String p = def(s(rec.get("p_status")), "1");
		return p.equals("1") || p.equals("2") && isFriend(store, owner, viewer);
	}

	private boolean inArea(Map<String, Object> rec, List<Map<String, Object>> region) {
		for (Map<String, Object> a : region) {
			if (s(a.get("id")).equals(s(rec.get("area_id")))) {
				return true;
			}
		}
		for (Map<String, Object> i : store.where("imgs", "record_id", rec.get("id"))) {
			if (PhotoApi.inArea(i, region)) {
				return true;
			}
		}
		return false;
	}

	private int votes(Map<String, Object> rec) {
		return store.where("votes", "rid", rec.get("id")).size();
	}

	private int discusses(Map<String, Object> rec) {
		int n = 0;
		for (Map<String, Object> a : articles(s(rec.get("id")))) {
			n += count(store, DISCUSSES, "type", "record_article", "conId", s(a.get("id")));
		}
		return n;
	}

	private static String kind(String type) {
		return type.equals("2") ? "hot" : type.equals("3") ? "vote" : "new";
	}

	private List<Map<String, Object>> sort(List<Map<String, Object>> rows, final String kind) {
		List<Map<String, Object>> out = newestFirst(rows);
		if (!kind.equals("new")) {
			final Map<Object, Integer> w = new LinkedHashMap<Object, Integer>();
			for (Map<String, Object> rec : out) {
				w.put(rec.get("id"), kind.equals("vote") ? votes(rec) : num(s(rec.get("view"))));
			}
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return w.get(y.get("id")) - w.get(x.get("id"));
				}
			});
		}
		return out;
	}

	/** A page of records as the record lists show them; "null" when the page is empty. */
	private Backend.Reply list(List<Map<String, Object>> rows, String kind, String viewer, int page, int size) {
		List<Map<String, Object>> shown = page(sort(rows, kind), page, size);
		if (shown.isEmpty()) {
			return Backend.Reply.ok(null);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : shown) {
			out.add(listRow(rec, viewer));
		}
		return Backend.Reply.more(out, rows.size() > Math.max(page, 1) * size);
	}

	private Map<String, Object> listRow(Map<String, Object> rec, String viewer) {
		String rid = s(rec.get("id"));
		String start = "";
		String end = "";
		for (Map<String, Object> a : articles(rid)) {
			String st = s(a.get("start_time"));
			String et = s(a.get("end_time"));
			if (!st.isEmpty() && (start.isEmpty() || st.compareTo(start) < 0)) {
				start = st;
			}
			if (et.compareTo(end) > 0) {
				end = et;
			}
		}
		Map<String, Object> u = user(store, s(rec.get("uid")));
		return Store.row("id", rid, "rid", rid, "uid", rec.get("uid"), "name", rec.get("title"), "title",
				rec.get("title"), "image", cover(rec), "start_time", start, "end_time", end, "nickName",
				u.get("nickName"), "head", u.get("head"), "user", u, "view", def(s(rec.get("view")), "0"), "vote",
				String.valueOf(votes(rec)), "voted", count(store, "votes", "rid", rid, "uid", s(viewer)) > 0 ? "1" : "0",
				"is_vote", def(s(rec.get("is_vote")), "2"), "collect", String.valueOf(count(store, COLLECTS, "type",
				"record", "nid", rid)), "is_collect", collected(rid, viewer) ? "1" : "0", "discuss",
				String.valueOf(discusses(rec)));
	}

	private boolean collected(String rid, String viewer) {
		for (Map<String, Object> c : store.where(COLLECTS, "nid", rid)) {
			if ("record".equals(c.get("type")) && s(viewer).equals(s(c.get("uid")))) {
				return true;
			}
		}
		return false;
	}

	/** What the top of a record shows: author, times, tags, votes and collects. */
	private Map<String, Object> head(Map<String, Object> rec, String viewer) {
		String rid = s(rec.get("id"));
		Map<String, Object> u = user(store, s(rec.get("uid")));
		List<String> names = new ArrayList<String>();
		for (String t : s(rec.get("type_id")).split(",")) {
			Map<String, Object> type = t.trim().isEmpty() ? null : store.one("types", "id", t.trim());
			if (type != null) {
				names.add(s(type.get("name")));
			}
		}
		Map<String, Object> row = listRow(rec, viewer);
		return Store.row("uid", rec.get("uid"), "nickName", u.get("nickName"), "head", u.get("head"), "r_time",
				def(s(rec.get("addtime")), now()), "j_time", days(s(row.get("start_time")), s(row.get("end_time"))),
				"collect", row.get("collect"), "is_collect", row.get("is_collect"), "is_vote", row.get("is_vote"),
				"vote", row.get("vote"), "voted", row.get("voted"), "typeName", String.join(",", names));
	}

	/** Record_Info_Model: the head, the record's own fields and its entries. */
	private Map<String, Object> info(Map<String, Object> rec, String viewer) {
		Map<String, Object> out = head(rec, viewer);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Object> everyone = new ArrayList<Object>();
		for (Map<String, Object> a : articles(s(rec.get("id")))) {
			List<String> names = new ArrayList<String>();
			String image = "";
			for (List<Map<String, Object>> pics : stations(s(a.get("id"))).values()) {
				names.add(s(pics.get(0).get("address")));
				if (image.isEmpty()) {
					image = s(pics.get(0).get("path"));
				}
			}
			List<Map<String, Object>> users = people(store, s(a.get("participator")), viewer);
			for (Map<String, Object> p : users) {
				if (!everyone.contains(p.get("id"))) {
					everyone.add(p.get("id"));
				}
			}
			list.add(Store.row("aid", a.get("id"), "title", a.get("title"), "start_time", a.get("start_time"),
					"end_time", a.get("end_time"), "image", image, "zhan_name", String.join(",", names), "user", users,
					"discuss", String.valueOf(count(store, DISCUSSES, "type", "record_article", "conId",
					s(a.get("id"))))));
		}
		out.put("title", rec.get("title"));
		out.put("image", cover(rec));
		out.put("view", def(s(rec.get("view")), "0"));
		out.put("type_id", s(rec.get("type_id")));
		out.put("p_status", def(s(rec.get("p_status")), "1"));
		out.put("c_status", def(s(rec.get("c_status")), "1"));
		out.put("cid", def(s(rec.get("club_id")), "0"));
		out.put("p_num", String.valueOf(everyone.size()));
		out.put("needGold", "0");
		out.put("article", list);
		return out;
	}

	/** Days from the first start to the last end, both counted. */
	private static String days(String start, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			long d = (f.parse(end).getTime() - f.parse(start).getTime()) / 86400000L;
			return String.valueOf(Math.max(d, 0) + 1);
		} catch (Exception e) {
			return "0";
		}
	}
}
