/*
 * Part of the stub backend (see Backend): the index search over clubs, activities, users and areas; the
 * newest pictures of the entry screen; the pictures of an activity on its map.
 *
 * Tables read (nothing is written here):
 *   clubs, members, users (id, nickName or name, head, area_id, city), friends (uid, fid), areas (id,
 *   area_name, area_img, pid), activities (id, title or names, tid, ...), activity_members (aid, uid)
 *   trends   id, type ("humor_trends"), uid, cid ("0" none), contents, trends_img (comma-separated paths),
 *            collect, discuss, time (see TrendApi)
 *   imgs     id, uid, cid, activity_id, trends_id (a trend's picture: shown with its trend), record_id (a
 *            record's: shown with its record), path, title, map_x, map_y, address, view, collect, dream,
 *            time (see PhotoApi)
 *   records  id, uid, cid, title, image, view, collect, discuss, time (see RecordApi)
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.ClubRows.*;

public class SearchApi implements Backend.Api {

	private Store store;
	private AreaApi areas;

	@Override
	public void register(Backend b) {
		store = b.store;
		areas = new AreaApi();
		areas.store = b.store;
		b.on("/App/Index/search", this::search);
		b.on("/App/Index/home_Page_Info", this::homePictures);
		b.on("/App/commonality/maps", this::activityMap);
	}

	/**
	 * type ("club", "activity", "user", "area"), content (the words), typeId (club or activity type), page,
	 * pageNum, uid, languageType: the page of matches (ClubListModel, ActivityListModel, UserListModel,
	 * AreaListModel), "null" when there are none.
	 */
	private Reply search(Request r) {
		String type = r.get("type", ""), words = r.get("content", ""), uid = r.get("uid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (type.equals("club")) {
			for (Map<String, Object> c : store.all("clubs")) {
				if ((contains(c.get("name"), words) || contains(c.get("info"), words))
						&& (any(r.get("typeId")) || s(c.get("tid")).equals(r.get("typeId")))) {
					rows.add(c);
				}
			}
			newest(rows, "createtime");
		} else if (type.equals("activity")) {
			for (Map<String, Object> a : store.all("activities")) {
				if ((contains(a.get("title"), words) || contains(a.get("names"), words))
						&& (any(r.get("typeId")) || s(a.get("tid")).equals(r.get("typeId")))) {
					rows.add(a);
				}
			}
			newest(rows, "time");
		} else if (type.equals("user")) {
			for (Map<String, Object> u : store.all("users")) {
				if (contains(nick(u), words)) {
					rows.add(u);
				}
			}
		} else if (type.equals("area")) {
			for (Map<String, Object> a : store.all("areas")) {
				if (contains(a.get("area_name"), words)) {
					rows.add(a);
				}
			}
		}
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 10);
		List<Map<String, Object>> p = page(rows, page, size);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : p) {
			if (type.equals("club")) {
				out.add(club(store, x, uid));
			} else if (type.equals("activity")) {
				out.add(activity(store, x, uid));
			} else if (type.equals("user")) {
				Map<String, Object> m = userBean(store, x.get("id"));
				Map<String, Object> a = empty(x.get("area_id")) ? null : store.one("areas", "id", x.get("area_id"));
				m.put("areaName", a != null ? s(a.get("area_name")) : s(x.get("city")));
				m.put("add", friends(store, uid, x.get("id")) ? "1" : "0");
				out.add(m);
			} else {
				out.add(areas.areaItem(x));
			}
		}
		return Reply.more(out, more(rows, page, size));
	}

	/**
	 * page, type, pageNum: the newest pictures of the site (PageHomePhotoModel), from trends with pictures
	 * (user_trends, club_trends), pictures on their own (user_photo, club_photo, acitivity_photo) and records
	 * with a picture (user_record, club_record).
	 */
	private Reply homePictures(Request r) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.all("trends")) {
			String img = s(t.get("trends_img")).split(",")[0].trim();
			if (!img.isEmpty() && "humor_trends".equals(s(t.get("type")))) {
				Map<String, Object> m = item(t, any(s(t.get("cid"))) ? "user_trends" : "club_trends", img);
				m.put("title", s(t.get("contents")));
				m.put("trends_id", s(t.get("id")));
				items.add(m);
			}
		}
		for (Map<String, Object> i : store.all("imgs")) {
			if (!any(s(i.get("trends_id"))) || !any(s(i.get("record_id"))) || empty(i.get("path"))) {
				continue;
			}
			String type = !any(s(i.get("activity_id"))) ? "acitivity_photo" : !any(s(i.get("cid"))) ? "club_photo"
					: "user_photo";
			Map<String, Object> m = item(i, type, s(i.get("path")));
			m.put("title", s(i.get("title")));
			m.put("activity_id", s(i.get("activity_id")));
			items.add(m);
		}
		for (Map<String, Object> x : store.all("records")) {
			if (!empty(x.get("image"))) {
				Map<String, Object> m = item(x, any(s(x.get("cid"))) ? "user_record" : "club_record", s(x.get("image")));
				m.put("title", s(x.get("title")));
				m.put("record_id", s(x.get("id")));
				items.add(m);
			}
		}
		newest(items, "time");
		int page = intParam(r, "page", 1), size = intParam(r, "pageNum", 12);
		List<Map<String, Object>> p = page(items, page, size);
		for (Map<String, Object> m : p) {
			m.remove("time");
		}
		return Reply.more(p, more(items, page, size));
	}

	private Map<String, Object> item(Map<String, Object> row, String type, String path) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", s(row.get("id")));
		m.put("type", type);
		m.put("path", path);
		m.put("uid", s(row.get("uid")));
		Map<String, Object> u = user(store, row.get("uid"));
		m.put("nickName", nick(u));
		m.put("head", head(u));
		m.put("club_id", s(row.get("cid")));
		m.put("view", empty(row.get("view")) ? "0" : s(row.get("view")));
		m.put("collect", empty(row.get("collect")) ? "0" : s(row.get("collect")));
		m.put("dream", !empty(row.get("dream")) ? s(row.get("dream")) : empty(row.get("discuss")) ? "0" : s(row.get("discuss")));
		m.put("time", row.get("time"));
		return m;
	}

	/** uid, activity_id, reach (the club), page: {showImg: the activity's pictures that have a place}, 20 a page. */
	private Reply activityMap(Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : store.where("imgs", "activity_id", r.get("activity_id"))) {
			if (located(i)) {
				rows.add(i);
			}
		}
		newest(rows, "time");
		int page = intParam(r, "page", 1);
		List<Map<String, Object>> p = page(rows, page, 20);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : p) {
			out.add(picture(i));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("showImg", out);
		return Reply.more(m, more(rows, page, 20));
	}
}
