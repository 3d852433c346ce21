/*
 * Part of the stub backend (see Backend): albums, pictures and picture uploads.
 *
 * Tables written here:
 *   photos      albums: id, uid (owner), cid ("0" for a user's own album, else the club), activity_id ("0", else the
 *               activity whose album it is), name, status (who sees a user's album: "1" everyone, "2" friends,
 *               "0" only the owner), img_type ("0" footprint, "1" dream, "2" collection), is_mainboard,
 *               room_status (club album: "1" open to everyone, "0" members only), addtime (unix seconds)
 *   imgs        pictures: id, uid (uploader), photo_id, club_id, activity_id, record_id, record_article_id,
 *               zhan_num (station of a record entry), path (as uploaded, "/Public/Uploads/3_a.jpg"), title, info,
 *               address, map_x, map_y, participator ("@name@name"), typeid (tag ids "3,7"), attachment, is_show,
 *               area_id, share, view, collect (how many collected it), dream, addtime; also cid (= club_id) and
 *               time (= addtime) for the readers in ClubApi, AreaApi and ActivityApi
 *   img_status  uid, imgid, type ("a1" footprint, "a2", "a3" collect)
 * Tables read: users (id, name, head), friends (uid, fid), clubs (id, uid), members (cid, uid, role: "2" admin,
 *   "1" member), activities (id, uid, title, cid, photoId: its album, set here when made), areas (id, area_name,
 *   background, pid: a region is an area and the areas below it), praises (uid, nid, nuid, type), discuss (uid,
 *   buid, conId, type, message); records are in RecordApi.
 * Uploaded files are kept with Store.saveFile and answered by their path under "/Public" (see keep).
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.ClubRows.s;

public class PhotoApi implements Backend.Api {

	static final String PRAISES = "praises";
	static final String DISCUSSES = "discuss";
	static final String COLLECTS = "collects";

	private Store store;

	@Override
	public void register(final Backend b) {
		store = b.store;

		// ---- a user's albums ----
		b.on("/App/Index/photo", r -> {
			String uid = r.get("uid");
			String viewer = def(r.get("fid"), "-1").equals("-1") ? uid : r.get("fid");
			String type = r.get("type");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : ownAlbums(uid)) {
				if (type != null && !type.equals(s(p.get("img_type")))) {
					continue;
				}
				List<Map<String, Object>> imgs = albumImgs(s(p.get("id")));
				List<Map<String, Object>> show = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < imgs.size() && i < 5; i++) {
					show.add(Store.row("path", imgs.get(i).get("path")));
				}
				out.add(Store.row("pid", p.get("id"), "photo_name", p.get("name"), "img_count", String.valueOf(imgs.size()),
						"status", canSeeAlbum(p, viewer) ? "1" : "0", "show_img", show));
			}
			return Backend.Reply.ok(out);
		});
		b.on("/App/Index/user_photo", r -> {
			String uid = r.get("uid");
			List<Map<String, Object>> albums = ownAlbums(uid);
			if (albums.isEmpty() && uid != null && !uid.isEmpty()) {
				// pictures of a record entry go to the user's first album, so every user has one
				store.insert("photos", album(uid, "0", "0", "Default album", "1", "0", "1", "1"));
				albums = ownAlbums(uid);
			}
			return Backend.Reply.ok(albumList(albums));
		});
		b.on("/App/club/photoList", r -> {
			List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : store.where("photos", "cid", r.get("cid"))) {
				albums.add(p);
			}
			return Backend.Reply.ok(albumList(albums));
		});

		// ---- albums: create, show, edit ----
		b.on("/App/photo/createPhoto", r -> {
			String uid = r.get("uid");
			String name = r.get("name", "").trim();
			if (uid == null || name.isEmpty()) {
				return Backend.Reply.fail("null");
			}
			Map<String, Object> p = store.insert("photos",
					album(uid, "0", "0", name, r.get("status", "1"), r.get("img_type", "2"), "0", "1"));
			return Backend.Reply.ok(p.get("id"));
		});
		b.on("/App/photo/show_photo", r -> {
			Map<String, Object> p = store.one("photos", "id", r.get("photoId"));
			if (p == null) {
				return Backend.Reply.fail("null");
			}
			return Backend.Reply.ok(Store.row("id", p.get("id"), "name", p.get("name"), "status",
					def(s(p.get("status")), "1"), "img_type", def(s(p.get("img_type")), "0"), "is_mainboard",
					def(s(p.get("is_mainboard")), "0"), "room_status", def(s(p.get("room_status")), "1")));
		});
		b.on("/App/photo/edit_Photo", r -> {
			JsonObject o = obj(r.get("photo"));
			Map<String, Object> p = store.one("photos", "id", str(o, "photoId"));
			if (p == null) {
				return Backend.Reply.fail("null");
			}
			set(p, "name", str(o, "name"));
			set(p, "status", str(o, "status"));
			set(p, "is_mainboard", str(o, "is_mainboard"));
			set(p, "img_type", str(o, "img_type"));
			return Backend.Reply.ok(p.get("id"));
		});
		b.on("/App/photo/addClubPhoto", r -> {
			JsonObject o = obj(r.get("photo"));
			String cid = str(o, "cid");
			String name = str(o, "name");
			if (cid.isEmpty() || name.isEmpty()) {
				return Backend.Reply.fail("null");
			}
			store.insert("photos", album(str(o, "uid"), cid, "0", name, "1", "0", def(str(o, "is_mainboard"), "0"),
					def(str(o, "room_status"), "1")));
			return Backend.Reply.ok("Album " + name + " created");
		});
		b.on("/App/photo/editClubPhoto", r -> {
			JsonObject o = obj(r.get("photo"));
			Map<String, Object> p = store.one("photos", "id", str(o, "photoId"));
			if (p == null) {
				return Backend.Reply.fail("null");
			}
			set(p, "name", str(o, "name"));
			set(p, "room_status", str(o, "room_status"));
			set(p, "is_mainboard", str(o, "is_mainboard"));
			return Backend.Reply.ok(p.get("id"));
		});
		b.on("/App/photo/clubPhoto", r -> {
			String cid = r.get("cid");
			String uid = r.get("uid");
			int page = num(r.get("page", "1"));
			int size = num(r.get("pageNum", "6"));
			List<Map<String, Object>> albums = store.where("photos", "cid", cid);
			List<Map<String, Object>> rows = page(albums, page, size);
			if (rows.isEmpty() && page > 1) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> photo = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : rows) {
				List<Map<String, Object>> imgs = albumImgs(s(p.get("id")));
				List<Map<String, Object>> show = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < imgs.size() && i < 5; i++) {
					show.add(Store.row("path", imgs.get(i).get("path")));
				}
				photo.add(Store.row("id", p.get("id"), "name", p.get("name"), "photoImg", show, "photoImgCount",
						String.valueOf(imgs.size()), "room_status", def(s(p.get("room_status")), "1")));
			}
			String role = clubRole(store, cid, uid);
			return Backend.Reply.more(Store.row("isJoin", role.equals("0") ? "0" : "1", "isAdmin",
					role.equals("2") ? "1" : "0", "photo", photo), albums.size() > page * size);
		});
		b.on("/App/commonality/photoIdToInfo", r -> {
			Map<String, Object> p = store.one("photos", "id", r.get("photoId"));
			if (p == null) {
				return Backend.Reply.fail("null");
			}
			String cid = def(s(p.get("cid")), "0");
			String act = def(s(p.get("activity_id")), "0");
			String type = !act.equals("0") ? "3" : !cid.equals("0") ? "2" : "1";
			boolean upload = !type.equals("1") || s(p.get("uid")).equals(r.get("uid"));
			return Backend.Reply.ok(Store.row("photoCid", cid, "uploadType", type, "photoUid", p.get("uid"),
					"is_upload", upload ? "1" : "0", "photoName", p.get("name"), "activity_id", act));
		});

		// ---- pictures ----
		b.on("/App/photo/showImg", r -> {
			String photoId = r.get("photoId");
			Map<String, Object> p = store.one("photos", "id", photoId);
			if (p == null) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> imgs = albumImgs(photoId);
			if ("map".equals(r.get("showType"))) {
				List<Map<String, Object>> placed = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> i : imgs) {
					if (!s(i.get("map_x")).isEmpty() && !s(i.get("map_y")).isEmpty()) {
						placed.add(i);
					}
				}
				imgs = placed;
			}
			int page = num(r.get("page", "1"));
			int size = num(r.get("showNum", "15"));
			List<Map<String, Object>> rows = page(imgs, page, size);
			if (rows.isEmpty() && page > 1) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> show = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : rows) {
				show.add(Store.row("id", i.get("id"), "photo_id", i.get("photo_id"), "path", i.get("path"), "title",
						i.get("title"), "address", i.get("address"), "map_x", i.get("map_x"), "map_y", i.get("map_y")));
			}
			return Backend.Reply.more(Store.row("imgNum", String.valueOf(imgs.size()), "activity_id",
					def(s(p.get("activity_id")), "0"), "showImg", show), imgs.size() > page * size);
		});
		b.on("/App/photo/imgInformationSave", r -> {
			JsonObject o = obj(r.get("img"));
			String uid = str(o, "uid");
			String cid = def(r.get("cid"), "0");
			String act = def(r.get("activity_id"), "0");
			String photoId = str(o, "photoId");
			if (def(photoId, "0").equals("0")) {
				photoId = defaultAlbum(uid, cid, act);
			}
			List<String> paths = splitPaths(str(o, "path"));
			if (paths.isEmpty()) {
				return Backend.Reply.fail("null");
			}
			StringBuilder ids = new StringBuilder();
			for (String path : paths) {
				Map<String, Object> img = newImg(uid, photoId, cid, act, path);
				img.put("record_id", def(r.get("record_id"), "0"));
				img.put("record_article_id", def(r.get("record_article_id"), "0"));
				img.put("zhan_num", def(r.get("zhan_num"), "0"));
				img.put("title", str(o, "title"));
				img.put("address", str(o, "address"));
				img.put("map_x", str(o, "map_x"));
				img.put("map_y", str(o, "map_y"));
				img.put("participator", str(o, "participator"));
				img.put("typeid", trimCommas(str(o, "typeid")));
				img.put("attachment", str(o, "attachment"));
				img.put("is_show", def(str(o, "is_show"), "0"));
				img.put("area_id", areaOf(store, str(o, "address")));
				store.insert("imgs", img);
				ids.append(ids.length() > 0 ? "," : "").append(img.get("id"));
			}
			return Backend.Reply.ok(ids.toString());
		});
		b.on("/App/photo/imgInfo", r -> {
			Map<String, Object> i = store.one("imgs", "id", r.get("imgId"));
			if (i == null) {
				return Backend.Reply.fail("null");
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>(i);
			String id = s(i.get("id"));
			out.put("c_uid", i.get("uid"));
			out.put("club_id", club(i));
			out.put("admire", String.valueOf(TrendApi.count(store, PRAISES, "type", "photo_img", "nid", id)));
			out.put("discuss", String.valueOf(TrendApi.count(store, DISCUSSES, "type", "photo_img", "conId", id)));
			out.put("collect", String.valueOf(TrendApi.count(store, "img_status", "type", "a3", "imgid", id)));
			out.put("is_record", TrendApi.count(store, "img_status", "type", "a1", "imgid", id) > 0 ? "0" : "1");
			return Backend.Reply.ok(out);
		});
		b.on("/App/photo/edit_img", r -> {
			JsonObject o = obj(r.get("image"));
			Map<String, Object> i = store.one("imgs", "id", str(o, "id"));
			if (i == null) {
				return Backend.Reply.fail("null");
			}
			set(i, "photo_id", str(o, "photo_id"));
			i.put("title", str(o, "title"));
			i.put("address", str(o, "address"));
			i.put("map_x", str(o, "map_x"));
			i.put("map_y", str(o, "map_y"));
			i.put("typeid", trimCommas(str(o, "typeid")));
			i.put("participator", str(o, "participator"));
			i.put("attachment", str(o, "attachment"));
			i.put("is_show", def(str(o, "is_show"), "0"));
			i.put("area_id", areaOf(store, str(o, "address")));
			return Backend.Reply.ok(i.get("id"));
		});
		b.on("/App/photo/participator", r -> {
			Map<String, Object> i = store.one("imgs", "id", r.get("imgId"));
			if (i == null) {
				return Backend.Reply.fail("null");
			}
			return Backend.Reply.ok(people(store, s(i.get("participator")), r.get("uid")));
		});
		b.on("/App/Image/imgShow", r -> {
			Map<String, Object> i = store.one("imgs", "id", r.get("imgId"));
			if (i == null) {
				return Backend.Reply.fail("null");
			}
			String id = s(i.get("id"));
			i.put("view", String.valueOf(num(s(i.get("view"))) + 1));
			Map<String, Object> u = store.one("users", "id", i.get("uid"));
			boolean collected = false;
			for (Map<String, Object> st : store.where("img_status", "imgid", id)) {
				if ("a3".equals(st.get("type")) && s(st.get("uid")).equals(r.get("uid"))) {
					collected = true;
				}
			}
			return Backend.Reply.ok(Store.row("id", id, "uid", i.get("uid"), "path", i.get("path"), "title",
					s(i.get("title")), "address", s(i.get("address")), "club_id", club(i),
					"admire", String.valueOf(TrendApi.count(store, PRAISES, "type", "photo_img", "nid", id)),
					"discuss", String.valueOf(TrendApi.count(store, DISCUSSES, "type", "photo_img", "conId", id)),
					"share", def(s(i.get("share")), "0"), "userHead", u == null ? "" : s(u.get("head")),
					"user_collect", collected ? "1" : "0"));
		});
		b.on("/App/Image/imgStatus", r -> {
			String uid = r.get("uid");
			String imgid = r.get("imgid");
			String type = r.get("type");
			if (store.one("imgs", "id", imgid) == null || uid == null || type == null) {
				return Backend.Reply.fail("null");
			}
			for (Map<String, Object> st : store.where("img_status", "imgid", imgid)) {
				if (type.equals(st.get("type")) && uid.equals(s(st.get("uid")))) {
					return Backend.Reply.fail("Already done");
				}
			}
			store.insert("img_status", Store.row("uid", uid, "imgid", imgid, "type", type));
			Map<String, Object> img = store.one("imgs", "id", imgid);
			img.put("collect", String.valueOf(TrendApi.count(store, "img_status", "type", "a3", "imgid", imgid)));
			return Backend.Reply.ok(type);
		});
		b.on("/App/Image/delImg", r -> {
			Map<String, Object> i = store.one("imgs", "id", r.get("imgId"));
			if (i == null) {
				return Backend.Reply.fail("No such picture");
			}
			String uid = r.get("uid");
			Map<String, Object> p = store.one("photos", "id", i.get("photo_id"));
			if (uid == null || !(uid.equals(s(i.get("uid"))) || p != null && uid.equals(s(p.get("uid"))))) {
				return Backend.Reply.fail("Not your picture");
			}
			store.delete("imgs", "id", i.get("id"));
			store.delete("img_status", "imgid", i.get("id"));
			return Backend.Reply.ok("Deleted");
		});

		// ---- uploads ----
		b.on("/App/Index/upload_img", r -> {
			byte[] data = r.files.get("info_head");
			if (data == null) {
				return Backend.Reply.fail("null");
			}
			return Backend.Reply.ok(keep(r, "info_head"));
		});
		b.on("/App/Index/upload_imgs", r -> {
			// the paths one after the other, as the app splits them again on their first segment
			StringBuilder paths = new StringBuilder();
			for (String field : r.files.keySet()) {
				paths.append(keep(r, field));
			}
			return paths.length() == 0 ? Backend.Reply.fail("null") : Backend.Reply.ok(paths.toString());
		});
		b.on("/App/Index/upload_imgs_pre", r -> {
			StringBuilder paths = new StringBuilder();
			for (String field : r.files.keySet()) {
				paths.append(paths.length() > 0 ? "," : "").append(keep(r, field));
			}
			return paths.length() == 0 ? Backend.Reply.fail("null") : Backend.Reply.ok(paths.toString());
		});

		// ---- a region's pictures ----
		b.on("/App/area/imgs", r -> {
			Map<String, Object> area = store.one("areas", "id", r.get("areaId"));
			if (area == null) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> region = region(store, s(area.get("id")));
			String tag = r.get("imgType", "0");
			List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : UserApi.newestFirst(store.all("imgs"))) {
				if (inArea(i, region) && (tag.equals("0") || tag.isEmpty() || hasTag(s(i.get("typeid")), tag))) {
					imgs.add(i);
				}
			}
			final String type = r.get("type", "1");
			if (!type.equals("1")) {
				Collections.sort(imgs, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> c) {
						return weight(c, type) - weight(a, type);
					}
				});
			}
			int page = num(r.get("page", "1"));
			int size = r.get("showNum") == null ? Math.max(imgs.size(), 1) : num(r.get("showNum"));
			List<Map<String, Object>> rows = page(imgs, page, size);
			if (rows.isEmpty() && page > 1) {
				return Backend.Reply.fail("null");
			}
			List<Map<String, Object>> show = new ArrayList<Map<String, Object>>();
			Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> i : rows) {
				show.add(Store.row("id", i.get("id"), "path", i.get("path"), "title", i.get("title"), "address",
						i.get("address"), "map_x", i.get("map_x"), "map_y", i.get("map_y")));
				String uid = s(i.get("uid"));
				if (!users.containsKey(uid)) {
					Map<String, Object> u = user(store, uid);
					u.put("path", i.get("path"));
					users.put(uid, u);
				}
			}
			Map<String, Object> img = Store.row("imgListsCount", String.valueOf(imgs.size()), "photoImgNum",
					String.valueOf(show.size()), "imgShow", show);
			return Backend.Reply.more(Store.row("area", Store.row("id", area.get("id"), "area_name",
					area.get("area_name"), "background", area.get("background")), "img", img, "imgUser",
					new ArrayList<Map<String, Object>>(users.values())), imgs.size() > page * size);
		});
	}

	// ---------------- albums and pictures ----------------

	private static Map<String, Object> album(String uid, String cid, String act, String name, String status,
			String imgType, String mainboard, String roomStatus) {
		return Store.row("uid", uid, "cid", cid, "activity_id", act, "name", name, "status", status, "img_type",
				imgType, "is_mainboard", mainboard, "room_status", roomStatus, "addtime", TrendApi.now());
	}

	/** A user's own albums (not a club's or an activity's), oldest first. */
	private List<Map<String, Object>> ownAlbums(String uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.where("photos", "uid", uid)) {
			if (def(s(p.get("cid")), "0").equals("0") && def(s(p.get("activity_id")), "0").equals("0")) {
				out.add(p);
			}
		}
		return out;
	}

	private List<Map<String, Object>> albumList(List<Map<String, Object>> albums) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : albums) {
			out.add(Store.row("id", p.get("id"), "name", p.get("name"), "num",
					String.valueOf(store.where("imgs", "photo_id", p.get("id")).size())));
		}
		return out;
	}

	/** The pictures of an album, newest first. */
	private List<Map<String, Object>> albumImgs(String photoId) {
		return UserApi.newestFirst(store.where("imgs", "photo_id", photoId));
	}

	private boolean canSeeAlbum(Map<String, Object> p, String viewer) {
		String owner = s(p.get("uid"));
		String status = def(s(p.get("status")), "1");
		return owner.equals(viewer) || status.equals("1") || status.equals("2") && UserApi.isFriend(store, owner, viewer);
	}

	/** The album a picture goes to when the app names none: the activity's, else the club's or user's first. */
	private String defaultAlbum(String uid, String cid, String act) {
		if (!act.equals("0")) {
			Map<String, Object> p = store.one("photos", "activity_id", act);
			Map<String, Object> a = store.one("activities", "id", act);
			if (p == null) {
				p = store.insert("photos", album(a == null ? uid : s(a.get("uid")), cid, act,
						a == null ? "" : s(a.get("title")), "1", "0", "0", "1"));
			}
			if (a != null && def(s(a.get("photoId")), "0").equals("0")) {
				a.put("photoId", p.get("id"));
			}
			return s(p.get("id"));
		}
		List<Map<String, Object>> albums = cid.equals("0") ? ownAlbums(uid) : store.where("photos", "cid", cid);
		if (albums.isEmpty()) {
			return s(store.insert("photos", album(uid, cid, "0", "Default album", "1", "0", "1", "1")).get("id"));
		}
		return s(albums.get(0).get("id"));
	}

	/** A new picture row with the fields every list reads. */
	static Map<String, Object> newImg(String uid, String photoId, String cid, String act, String path) {
		String now = TrendApi.now();
		return Store.row("uid", uid, "photo_id", photoId, "club_id", cid, "cid", cid, "activity_id", act, "record_id",
				"0", "record_article_id", "0", "zhan_num", "0", "path", path, "title", "", "info", "", "address", "",
				"map_x", "", "map_y", "", "participator", "", "typeid", "", "attachment", "", "is_show", "0",
				"area_id", "", "share", "0", "view", "0", "collect", "0", "dream", "0", "addtime", now, "time", now);
	}

	/** The id of the area whose name the address names, or "". */
	static String areaOf(Store store, String address) {
		for (Map<String, Object> a : store.all("areas")) {
			String name = s(a.get("area_name"));
			if (!name.isEmpty() && address != null && address.contains(name)) {
				return s(a.get("id"));
			}
		}
		return "";
	}

	/** The area and every area below it (by pid). */
	static List<Map<String, Object>> region(Store store, String areaId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<String> ids = new ArrayList<String>();
		ids.add(areaId);
		for (int i = 0; i < ids.size(); i++) {
			Map<String, Object> a = store.one("areas", "id", ids.get(i));
			if (a != null) {
				out.add(a);
			}
			for (Map<String, Object> child : store.where("areas", "pid", ids.get(i))) {
				if (!ids.contains(s(child.get("id")))) {
					ids.add(s(child.get("id")));
				}
			}
		}
		return out;
	}

	/** Whether the picture lies in the region: by its area_id, or its address names one of the areas. */
	static boolean inArea(Map<String, Object> img, List<Map<String, Object>> region) {
		for (Map<String, Object> area : region) {
			String name = s(area.get("area_name"));
			if (s(area.get("id")).equals(s(img.get("area_id")))
					|| !name.isEmpty() && s(img.get("address")).contains(name)) {
				return true;
			}
		}
		return false;
	}

	private static String club(Map<String, Object> img) {
		return def(s(img.get("club_id")), def(s(img.get("cid")), "0"));
	}

	private int weight(Map<String, Object> img, String type) {
		if (type.equals("2")) {
			return num(s(img.get("view")));
		}
		return TrendApi.count(store, PRAISES, "type", "photo_img", "nid", s(img.get("id")));
	}

	private static boolean hasTag(String typeid, String tag) {
		for (String t : typeid.split(",")) {
			if (t.trim().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps an uploaded file and answers its path under "/Public", where the app's record screens look for
	 * picture paths (they split joined paths on "/Public"); FilesApi serves the file under that prefix too.
	 */
	private String keep(Backend.Request r, String field) {
		String n = r.fileNames.get(field);
		return "/Public" + store.saveFile(n == null || n.isEmpty() ? field + ".jpg" : n, r.files.get(field));
	}

	// ---------------- shared helpers (also used by RecordApi) ----------------

	static String def(String v, String otherwise) {
		return v == null || v.isEmpty() || v.equals("null") ? otherwise : v;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sets the field only when the app sent a value for it. */
	static void set(Map<String, Object> row, String field, String value) {
		if (value != null && !value.isEmpty()) {
			row.put(field, value);
		}
	}

	/** A JSON object sent as a form field's text; an empty one when there is none. */
	static JsonObject obj(String text) {
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}

	static String str(JsonObject o, String key) {
		return text(o.get(key));
	}

	static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Item i of a per-picture value, sent as {"0":..,"1":..}, as [..,..] or as one value for all. */
	static String at(JsonElement e, int i) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (e.isJsonArray()) {
			return i < e.getAsJsonArray().size() ? text(e.getAsJsonArray().get(i)) : "";
		}
		if (e.isJsonObject()) {
			return text(e.getAsJsonObject().get(String.valueOf(i)));
		}
		return text(e);
	}

	static int size(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		if (e.isJsonArray()) {
			return e.getAsJsonArray().size();
		}
		return e.isJsonObject() ? e.getAsJsonObject().size() : 1;
	}

	static String trimCommas(String v) {
		String t = v == null ? "" : v.trim();
		while (t.endsWith(",")) {
			t = t.substring(0, t.length() - 1);
		}
		while (t.startsWith(",")) {
			t = t.substring(1);
		}
		return t;
	}

	/**
	 * The picture paths in what the app sends back: uploads joined by commas, or one upload's paths written one
	 * after the other ("/Public/a.jpg/Public/b.jpg"), which are split before each repeat of the first segment.
	 */
	static List<String> splitPaths(String joined) {
		List<String> out = new ArrayList<String>();
		for (String piece : joined.split(",")) {
			piece = piece.trim();
			if (piece.isEmpty() || piece.equals("null")) {
				continue;
			}
			int second = piece.indexOf('/', 1);
			if (!piece.startsWith("/") || second < 0) {
				out.add(piece);
				continue;
			}
			String head = piece.substring(0, second + 1);
			int from = 0;
			int next = piece.indexOf(head, 1);
			while (next > 0) {
				out.add(piece.substring(from, next));
				from = next;
				next = piece.indexOf(head, next + 1);
			}
			out.add(piece.substring(from));
		}
		return out;
	}

	/** Page (from 1) of the rows. */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
		return ClubRows.page(rows, page, size > 0 ? size : 10);
	}

	/** A user as the lists show one: id, nickName, head. */
	static Map<String, Object> user(Store store, String uid) {
		Map<String, Object> u = store.one("users", "id", uid);
		return Store.row("id", uid, "nickName", u == null ? "" : s(u.get("name")), "head",
				u == null ? "" : s(u.get("head")));
	}

	/** The users named in "@a@b", each with is_firend as seen by the viewer. */
	static List<Map<String, Object>> people(Store store, String participator, String viewer) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (String name : participator.split("@")) {
			name = name.trim();
			Map<String, Object> u = name.isEmpty() ? null : store.one("users", "name", name);
			if (u == null || seen.contains(s(u.get("id")))) {
				continue;
			}
			seen.add(s(u.get("id")));
			Map<String, Object> p = user(store, s(u.get("id")));
			p.put("is_firend", UserApi.isFriend(store, s(u.get("id")), viewer) ? "1" : "0");
			out.add(p);
		}
		return out;
	}

	/** "2" for the club's creator or an admin member, "1" for a member, else "0". */
	static String clubRole(Store store, String cid, String uid) {
		Map<String, Object> c = store.one("clubs", "id", cid);
		if (c != null && uid != null && uid.equals(s(c.get("uid")))) {
			return "2";
		}
		for (Map<String, Object> m : store.where("members", "cid", cid)) {
			if (uid != null && uid.equals(s(m.get("uid")))) {
				return def(s(m.get("role")), "1");
			}
		}
		return "0";
	}
}
