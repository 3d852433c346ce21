/*
 * Part of the stub backend (see Backend): friend requests, friends and their groups, the
 * blacklist, people nearby, and the chat history that ChatServer records.
 *
 * Tables (all values text, times in whole seconds since 1970):
 *   friend_requests id, uid (sender), fid (receiver), content, status ("0" waiting, "1" refused,
 *                   "2" agreed), is_show ("0" unread), time
 *   friends         uid, fid, gid (uid's group for fid; empty is uid's default group). A friendship
 *                   is kept as two rows, one each way; a single row counts for both users.
 *   friend_groups   id, uid, type (the group's name), is_blacklist ("1" for the blacklist group).
 *                   Each user gets "我的好友" and "黑名单" when first needed.
 *   chats           id, uid (sender), fid (receiver), msg, nickName (sender's), time, is_read
 * Read: users (id, name, head, motto, email, phone, is_login, typeid, map_x, map_y).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Reply;

public class ChatApi implements Backend.Api {

	static final String DEFAULT_GROUP = "我的好友";
	static final String BLACKLIST_GROUP = "黑名单";

	@Override
	public void register(final Backend b) {
		final Store s = b.store;

		b.on("/App/Index/add_firend", r -> {
			String uid = r.get("uid", "");
			String fid = r.get("fid", "");
			if (UserApi.user(s, uid) == null || UserApi.user(s, fid) == null || uid.equals(fid)) {
				return Reply.fail("用户不存在");
			}
			if (UserApi.isFriend(s, uid, fid)) {
				return Reply.fail("你们已经是好友");
			}
			s.insert("friend_requests", Store.row("uid", uid, "fid", fid, "content", r.get("content"), "status",
					"0", "is_show", "0", "time", TrendApi.now()));
			return Reply.ok("好友请求已发送");
		});

		b.on("/App/Index/agree_refuse_firend", r -> {
			String uid = r.get("uid", "");
			String type = r.get("type", "");
			Map<String, Object> q = s.one("friend_requests", "id", r.get("msgId", ""));
			if (q == null || !uid.equals(UserApi.str(q.get("fid"))) || !(type.equals("1") || type.equals("2"))) {
				return Reply.fail("null");
			}
			synchronized (s) {
				q.put("status", type);
				q.put("is_show", "1");
				String from = UserApi.str(q.get("uid"));
				if (type.equals("2") && !UserApi.isFriend(s, uid, from)) {
					s.insert("friends", Store.row("uid", uid, "fid", from, "gid", ""));
					s.insert("friends", Store.row("uid", from, "fid", uid, "gid", ""));
				}
			}
			return Reply.ok(type.equals("2") ? "已同意" : "已拒绝");
		});

		b.on("/App/Index/friends", r -> {
			String uid = r.get("uid", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String fid : UserApi.friendIds(s, uid)) {
				Map<String, Object> f = UserApi.user(s, fid);
				if (f != null) {
					out.add(friend(f, "1"));
				}
			}
			return UserApi.page(out, r.get("page"), r.get("pageNum"));
		});

		b.on("/App/user/isFriend", r -> UserApi.isFriend(s, r.get("uid", ""), r.get("rid", "")) ? Reply.ok("1")
				: Reply.fail("0"));

		b.on("/App/user/nearBy", r -> {
			String uid = r.get("uid", "");
			String typeid = r.get("typeid", "0");
			double lat, lng;
			try {
				lat = Double.parseDouble(r.get("map_x", ""));
				lng = Double.parseDouble(r.get("map_y", ""));
			} catch (NumberFormatException e) {
				return Reply.fail("null");
			}
			double km = TrendApi.num(r.get("distance"), 10);
			final List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : s.all("users")) {
				String id = UserApi.str(u.get("id"));
				if (id.equals(uid) || u.get("map_x") == null || u.get("map_y") == null) {
					continue;
				}
				if (!typeid.isEmpty() && !typeid.equals("0") && !UserApi.ids(UserApi.str(u.get("typeid"))).contains(typeid)) {
					continue;
				}
				double d;
				try {
					d = ClubRows.km(lat, lng, Double.parseDouble(UserApi.str(u.get("map_x"))),
							Double.parseDouble(UserApi.str(u.get("map_y")))) * 1000;
				} catch (NumberFormatException e) {
					continue;
				}
				if (d <= km * 1000) {
					out.add(Store.row("id", id, "nickName", u.get("name"), "head", u.get("head"), "motto",
							u.get("motto"), "distance", String.valueOf(Math.round(d)), "is_firend",
							UserApi.isFriend(s, uid, id) ? "1" : "0"));
				}
			}
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Long.compare(Long.parseLong((String) a.get("distance")),
							Long.parseLong((String) b.get("distance")));
				}
			});
			return UserApi.page(out, r.get("page"), r.get("pageNum"));
		});

		// ---------------- groups and blacklist ----------------

		b.on("/App/chat/friendShow", r -> {
			String uid = r.get("uid", "");
			if (UserApi.user(s, uid) == null) {
				return Reply.fail("null");
			}
			List<Map<String, Object>> groups = groups(s, uid);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : groups) {
				List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
				int online = 0;
				for (String fid : UserApi.friendIds(s, uid)) {
					Map<String, Object> f = UserApi.user(s, fid);
					if (f != null && g.get("id").equals(groupOf(s, uid, fid))) {
						members.add(friend(f, "1"));
						if ("1".equals(f.get("is_login"))) {
							online++;
						}
					}
				}
				out.add(Store.row("type", g.get("type"), "countFriend", String.valueOf(members.size()),
						"countLogin", String.valueOf(online), "is_blacklist", UserApi.or(g.get("is_blacklist"), "0"),
						"friends", members));
			}
			return Reply.ok(out);
		});

		b.on("/App/chat/friendGroup", r -> {
			String uid = r.get("uid", "");
			if (UserApi.user(s, uid) == null) {
				return Reply.fail("null");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : groups(s, uid)) {
				if (!"1".equals(g.get("is_blacklist"))) {
					out.add(Store.row("id", g.get("id"), "type", g.get("type")));
				}
			}
			return Reply.ok(out);
		});

		b.on("/App/chat/infoUser", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> f = UserApi.user(s, r.get("fid"));
			if (UserApi.user(s, uid) == null || f == null) {
				return Reply.fail("null");
			}
			groups(s, uid);
			return Reply.ok(Store.row("head", f.get("head"), "nickName", f.get("name"), "motto", f.get("motto"),
					"typeid", groupOf(s, uid, UserApi.str(f.get("id"))), "blacklist",
					blacklistGroup(s, uid).get("id")));
		});

		b.on("/App/chat/blacklist", r -> {
			String uid = r.get("uid", "");
			if (UserApi.user(s, uid) == null) {
				return Reply.fail("null");
			}
			Object black = blacklistGroup(s, uid).get("id");
			List<String> ids = new ArrayList<String>();
			for (String fid : UserApi.friendIds(s, uid)) {
				if (black.equals(groupOf(s, uid, fid))) {
					ids.add(fid);
				}
			}
			return Reply.ok(String.join(",", ids));
		});

		b.on("/App/chat/deleteFriend", r -> {
			String uid = r.get("uid", "");
			String other = r.get("deleteId", "");
			if (!UserApi.isFriend(s, uid, other)) {
				return Reply.fail("null");
			}
			synchronized (s) {
				for (Map<String, Object> f : s.all("friends")) {
					String a = UserApi.str(f.get("uid"));
					String c = UserApi.str(f.get("fid"));
					if ((uid.equals(a) && other.equals(c)) || (other.equals(a) && uid.equals(c))) {
						s.delete("friends", "id", f.get("id"));
					}
				}
			}
			return Reply.ok("删除成功");
		});

		b.on("/App/chat/moveFriend", r -> {
			String uid = r.get("uid", "");
			String gid = r.get("groupId", "");
			Map<String, Object> g = s.one("friend_groups", "id", gid);
			if (g == null || !uid.equals(UserApi.str(g.get("uid")))) {
				return Reply.fail("null");
			}
			synchronized (s) {
				for (String fid : UserApi.ids(r.get("fid"))) {
					if (!UserApi.isFriend(s, uid, fid)) {
						continue;
					}
					Map<String, Object> own = ownRow(s, uid, fid);
					if (own == null) {
						own = s.insert("friends", Store.row("uid", uid, "fid", fid, "gid", ""));
					}
					own.put("gid", gid);
				}
			}
			return Reply.ok("移动成功");
		});

		b.on("/App/chat/createGroup", r -> {
			String uid = r.get("uid", "");
			String name = r.get("name", "").trim();
			if (UserApi.user(s, uid) == null || name.isEmpty()) {
				return Reply.fail("null");
			}
			synchronized (s) {
				for (Map<String, Object> g : groups(s, uid)) {
					if (name.equals(g.get("type"))) {
						return Reply.fail("该分组已存在，请重新命名！");
					}
				}
				Map<String, Object> g = s.insert("friend_groups",
						Store.row("uid", uid, "type", name, "is_blacklist", "0"));
				return Reply.ok(g.get("id"));
			}
		});

		// ---------------- chat history ----------------

		b.on("/App/chat/lists", r -> {
			String uid = r.get("uid", "");
			String fid = r.get("fid", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : UserApi.newestFirst(s.all("chats"))) {
				String from = UserApi.str(c.get("uid"));
				String to = UserApi.str(c.get("fid"));
				if ((uid.equals(from) && fid.equals(to)) || (fid.equals(from) && uid.equals(to))) {
					out.add(Store.row("id", from, "msg", c.get("msg"), "nickName", c.get("nickName"), "time",
							c.get("time")));
				}
			}
			return UserApi.page(out, r.get("page"), r.get("pageNum"));
		});
	}

	/** SortModel / MyFriendsModel of a user. */
	static Map<String, Object> friend(Map<String, Object> f, String isFriend) {
		return Store.row("id", f.get("id"), "uid", f.get("id"), "nickName", f.get("name"), "head", f.get("head"),
				"motto", f.get("motto"), "email", f.get("email"), "phone", f.get("phone"), "is_firend", isFriend,
				"is_login", UserApi.or(f.get("is_login"), "0"));
	}

	/** The user's groups, the default group first and the blacklist last; made when missing. */
	static List<Map<String, Object>> groups(Store s, String uid) {
		synchronized (s) {
			List<Map<String, Object>> all = s.where("friend_groups", "uid", uid);
			Map<String, Object> def = null, black = null;
			List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : all) {
				if ("1".equals(g.get("is_blacklist"))) {
					black = g;
				} else if (def == null && DEFAULT_GROUP.equals(g.get("type"))) {
					def = g;
				} else {
					own.add(g);
				}
			}
			if (def == null) {
				def = s.insert("friend_groups", Store.row("uid", uid, "type", DEFAULT_GROUP, "is_blacklist", "0"));
			}
			if (black == null) {
				black = s.insert("friend_groups", Store.row("uid", uid, "type", BLACKLIST_GROUP, "is_blacklist", "1"));
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			out.add(def);
			out.addAll(own);
			out.add(black);
			return out;
		}
	}

	static Map<String, Object> blacklistGroup(Store s, String uid) {
		List<Map<String, Object>> g = groups(s, uid);
		return g.get(g.size() - 1);
	}

	/** The id of uid's group that holds fid. */
	static Object groupOf(Store s, String uid, String fid) {
		List<Map<String, Object>> groups = groups(s, uid);
		Map<String, Object> own = ownRow(s, uid, fid);
		Object gid = own == null ? null : own.get("gid");
		if (gid != null && !String.valueOf(gid).isEmpty()) {
			for (Map<String, Object> g : groups) {
				if (String.valueOf(gid).equals(UserApi.str(g.get("id")))) {
					return g.get("id");
				}
			}
		}
		return groups.get(0).get("id");
	}

	/** The friends row from uid to fid. */
	static Map<String, Object> ownRow(Store s, String uid, String fid) {
		for (Map<String, Object> f : s.where("friends", "uid", uid)) {
			if (fid.equals(UserApi.str(f.get("fid")))) {
				return f;
			}
		}
		return null;
	}
}
