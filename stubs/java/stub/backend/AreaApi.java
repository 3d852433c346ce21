/*
 * Part of the stub backend (see Backend): region pages, the clubs and activities of a region, and the hot
 * regions. (A region's pictures and records are PhotoApi's /App/area/imgs and RecordApi's /App/area/records.)
 *
 * Tables read (nothing is written here):
 *   areas      id, area_name, background (a path), area_img (a path), pid (the area it lies in, if any);
 *              a region is an area and every area below it; a row lies in it by its area_id, or when its
 *              address (a club's originate_address) names one of its areas (as PhotoApi.inArea)
 *   clubs      area_id, originate_address, and the rest as in ClubApi
 *   activities id, uid, cid, tid, area_id, address, title, img, start_time, end_time, map_x, map_y, is_online,
 *              gold, time (see ActivityApi); activity_members aid, uid
 *   imgs       id, uid, area_id, address, path, title, map_x, map_y, time (see PhotoApi)
 *   records    id, uid, area_id, title, image, start_time, end_time, view, vote, collect, discuss, time
 *              (see RecordApi)
 *   collects   uid, nid; users, members (see ClubApi)
 */
package stub.backend;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.ClubRows.*;

public class AreaApi implements Backend.Api {

	Store store;

	@Override
	public void register(Backend b) {
		store = b.store;
		b.on("/App/area/allArea", this::allArea);
		b.on("/App/area/clubs", this::clubs);
		b.on("/App/area/activitise", r -> activities(r, false));
		b.on("/App/area/activitise_map", r -> activities(r, true));
		b.on("/App/Index/show_hot_area", this::hotAreas);
	}

	/** The area and every area below it (see PhotoApi.region). */
	private List<Map<String, Object>> region(String areaId) {
		return PhotoApi.region(store, s(areaId));
	}

	/**
	 * The rows of the table that lie in the region: by their area_id, or because their address (a club's
	 * originate_address) names one of its areas, as PhotoApi places pictures.
	 */
	private List<Map<String, Object>> in(String table, List<Map<String, Object>> region) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.all(table)) {
			Map<String, Object> place = Store.row("area_id", row.get("area_id"), "address",
					s(row.get("address")) + " " + s(row.get("originate_address")));
			if (PhotoApi.inArea(place, region)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The app's Area_model: id, area_name, background. */
	private Map<String, Object> area(String areaId) {
		return pick(store.one("areas", "id", areaId), "id", "area_name", "background");
	}

	/** areaId, languageType: the region's home (Area_Main_display_Model), a few of each kind with their counts. */
	private Reply allArea(Request r) {
		String areaId = r.get("areaId");
		if (store.one("areas", "id", areaId) == null) {
			return Reply.ok("null");
		}
		List<Map<String, Object>> region = region(areaId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("area", area(areaId));

		List<Map<String, Object>> imgs = in("imgs", region);
		newest(imgs, "time");
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : page(imgs, 1, 3)) {
			pics.add(picture(i));
		}
		Map<String, Object> img = new LinkedHashMap<String, Object>();
		img.put("photoImgs", pics);
		img.put("photoImgNum", String.valueOf(imgs.size()));
		img.put("imgListsCount", String.valueOf(imgs.size()));
		m.put("imgs", img);

		List<Map<String, Object>> acts = in("activities", region);
		newest(acts, "time");
		Map<String, Object> act = new LinkedHashMap<String, Object>();
		act.put("activityNum", String.valueOf(acts.size()));
		List<Map<String, Object>> shown = ClubRows.activities(store, page(acts, 1, 3), r.get("uid"));
		for (Map<String, Object> a : shown) {
			// the heads of those who joined it (addUserInfo)
			List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> j : store.where("activity_members", "aid", a.get("id"))) {
				joined.add(userBean(store, j.get("uid")));
			}
			a.put("addUserInfo", joined);
		}
		act.put("activities", shown);
		m.put("activity", act);

		List<Map<String, Object>> recs = in("records", region);
		newest(recs, "time");
		List<Map<String, Object>> recOut = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : page(recs, 1, 3)) {
			recOut.add(record(store, x, r.get("uid")));
		}
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("recordNum", String.valueOf(recs.size()));
		rec.put("record", recOut);
		m.put("Records", rec);

		List<Map<String, Object>> cs = in("clubs", region);
		sortClubs(store, cs, "hot", 0, 0);
		Map<String, Object> club = new LinkedHashMap<String, Object>();
		club.put("clubsNum", String.valueOf(cs.size()));
		club.put("club", ClubRows.clubs(store, page(cs, 1, 2), r.get("uid")));
		m.put("clubs", club);
		return Reply.ok(m);
	}

	/** areaId, languageType, type (1 newest, 2 hottest, 3 pair: as newest), page, showNum, clubType ("0" all), uid. */
	private Reply clubs(Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : in("clubs", region(r.get("areaId")))) {
			if (any(r.get("clubType")) || s(c.get("tid")).equals(r.get("clubType"))) {
				rows.add(c);
			}
		}
		sortClubs(store, rows, "2".equals(r.get("type")) ? "hot" : "new", 0, 0);
		int page = intParam(r, "page", 1), size = intParam(r, "showNum", 6);
		List<Map<String, Object>> p = page(rows, page, size);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("area", area(r.get("areaId")));
		m.put("clubs", ClubRows.clubs(store, p, r.get("uid")));
		return Reply.more(m, more(rows, page, size));
	}

	/** areaId, languageType, type (1-5), page, showNum, activityType ("0" all); on the map only those with a place. */
	private Reply activities(Request r, boolean map) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : in("activities", region(r.get("areaId")))) {
			if (!any(r.get("activityType")) && !s(a.get("tid")).equals(r.get("activityType"))) {
				continue;
			}
			if (map && !located(a)) {
				continue;
			}
			rows.add(a);
		}
		sortActivities(store, rows, r.get("type"));
		int page = intParam(r, "page", 1), size = intParam(r, "showNum", 8);
		List<Map<String, Object>> p = page(rows, page, size);
		if (p.isEmpty()) {
			return Reply.ok("null");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("area", area(r.get("areaId")));
		m.put("activitys", ClubRows.activities(store, p, r.get("uid")));
		return Reply.more(m, more(rows, page, size));
	}

	/** An area as AreaListModel: area_id, area_name, area_img, clubCount, club_id [{scalar}]. */
	Map<String, Object> areaItem(Map<String, Object> a) {
		Map<String, Object> m = pick(a, "area_name", "area_img");
		m.put("area_id", s(a.get("id")));
		List<Map<String, Object>> ids = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : in("clubs", region(s(a.get("id"))))) {
			ids.add(Store.row("scalar", s(c.get("id"))));
		}
		m.put("clubCount", String.valueOf(ids.size()));
		m.put("club_id", ids);
		return m;
	}

	/** languageType: the areas, most clubs first. */
	private Reply hotAreas(Request r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.all("areas")) {
			out.add(areaItem(a));
		}
		Map<Object, Double> by = new IdentityHashMap<Object, Double>();
		for (Map<String, Object> m : out) {
			by.put(m, num(m.get("clubCount")));
		}
		largest(out, by, "id");
		return Reply.ok(out);
	}
}
