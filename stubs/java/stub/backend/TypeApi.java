/*
 * Part of the stub backend (see Backend): the type lists (categories) of clubs, activities, pictures,
 * interests, records, experts and reports, and the types a user already has.
 *
 * Tables read (nothing is written here):
 *   types      id, name, type (the list it belongs to, as the app names it: "julebu" clubs, "huodong"
 *              activities, "tupian" pictures, "xingqu" interests, "jilu" records, "daren" experts,
 *              "jubao" report reasons, "lamp" lamp types), num, gold
 *   clubs (tid), members (cid, uid), activities (tid, uid), activity_members (aid, uid), users (gold)
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.ClubRows.*;

public class TypeApi implements Backend.Api {

	private Store store;

	@Override
	public void register(Backend b) {
		store = b.store;
		b.on("/App/type/listType", this::listType);
		b.on("/App/type/all_type", this::listType);
		b.on("/App/Index/show_type_clue", this::clubTypes);
		b.on("/App/commonality/hadType", this::hadType);
	}

	/** How many clubs (julebu) or activities (huodong) are of the type; for other lists the type's own num. */
	private String count(String list, Map<String, Object> t) {
		if (list.equals("julebu")) {
			return String.valueOf(store.where("clubs", "tid", t.get("id")).size());
		}
		if (list.equals("huodong")) {
			return String.valueOf(store.where("activities", "tid", t.get("id")).size());
		}
		return empty(t.get("num")) ? "0" : s(t.get("num"));
	}

	private List<Map<String, Object>> items(String list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.where("types", "type", list)) {
			Map<String, Object> m = pick(t, "id", "name");
			m.put("num", count(list, t));
			m.put("gold", empty(t.get("gold")) ? "0" : s(t.get("gold")));
			out.add(m);
		}
		return out;
	}

	/**
	 * type (which list), languageType, uid (records send it): {lists: [{id, name, num, gold}], userGold (uid's
	 * gold), needGold ("0": no list here costs gold)}. ListsModel, listType_Model and JuBao_Models bind it.
	 */
	private Reply listType(Request r) {
		String list = r.get("type", "");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("lists", items(list));
		m.put("userGold", gold(store, r.get("uid")));
		m.put("needGold", "0");
		return Reply.ok(m);
	}

	/** languageType: the club types [{id, name, num}]. */
	private Reply clubTypes(Request r) {
		return Reply.ok(items("julebu"));
	}

	/**
	 * uid, type ("1" the types of the user's clubs, "2" of the user's activities), cid, languageType:
	 * [{id, name, num}] with num the user's clubs or activities of that type.
	 */
	private Reply hadType(Request r) {
		String uid = r.get("uid");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		if ("2".equals(r.get("type"))) {
			for (Map<String, Object> a : store.all("activities")) {
				if (joinedActivity(store, a, uid)) {
					mine.add(a);
				}
			}
		} else {
			mine = clubsOf(store, uid);
		}
		Map<String, Map<String, Object>> byType = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> x : mine) {
			Map<String, Object> t = empty(x.get("tid")) ? null : store.one("types", "id", x.get("tid"));
			if (t == null) {
				continue;
			}
			Map<String, Object> m = byType.get(s(t.get("id")));
			if (m == null) {
				m = pick(t, "id", "name");
				m.put("num", "0");
				byType.put(s(t.get("id")), m);
			}
			m.put("num", String.valueOf((int) num(m.get("num")) + 1));
		}
		return Reply.ok(new ArrayList<Map<String, Object>>(byType.values()));
	}
}
