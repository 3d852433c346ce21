/*
 * Part of the stub backend (see Backend): comments (discussions) on any content, their replies, and their
 * deletion.
 *
 * Tables (fields):
 * - discuss: id, uid (writer), buid (author of the content), conId (content id), type (content kind, as the
 *   app sends it: activity, humor_trends, photo_img, record_article, lamp …), message, post_time (seconds),
 *   spid (id of a recommended club, "0" for none), first_discussId ("0" for a comment; for a reply the id of
 *   the comment it hangs under), rid (the comment or reply answered, "0" for a comment), re_uid (its writer).
 * Read: users (id, name, head), clubs (id, name); the counts of trends rows follow (TrendApi.syncCounts).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DiscussApi implements Backend.Api {

	@Override
	public void register(final Backend b) {
		final Store store = b.store;

		// uid, buid, conId, type, content[, spid] (query string or form): a comment
		b.on("/App/Index/user_discuss", r -> {
			Map<String, Object> d = store.insert("discuss", Store.row("uid", r.get("uid"), "buid", r.get("buid"), "conId", r.get("conId"),
					"type", r.get("type"), "message", r.get("content", ""), "post_time", TrendApi.now(), "spid", r.get("spid", "0"),
					"first_discussId", "0", "rid", "0", "re_uid", "0"));
			TrendApi.syncCounts(store, d.get("type"), d.get("conId"));
			return Backend.Reply.ok(d.get("id"));
		});

		// uid, re_uid, table, cid (content id), rid, first_discussId, message[, spid]: a reply under a comment
		b.on("/App/commonality/replyDiscuss", r -> {
			Map<String, Object> first = store.one("discuss", "id", r.get("first_discussId"));
			Map<String, Object> d = store.insert("discuss", Store.row("uid", r.get("uid"), "buid",
					first == null ? null : first.get("buid"), "conId", r.get("cid"), "type", r.get("table"), "message",
					r.get("message", ""), "post_time", TrendApi.now(), "spid", r.get("spid", "0"), "first_discussId",
					r.get("first_discussId"), "rid", r.get("rid"), "re_uid", r.get("re_uid")));
			TrendApi.syncCounts(store, d.get("type"), d.get("conId"));
			return Backend.Reply.ok(d.get("id"));
		});

		// uid, id: the writer of the comment or reply, or the author of the content, deletes it (a comment with
		// its replies)
		b.on("/App/commonality/deleteDiscuss", r -> {
			Map<String, Object> d = store.one("discuss", "id", r.get("id"));
			String uid = r.get("uid");
			if (d == null || uid == null || !(uid.equals(d.get("uid")) || uid.equals(d.get("buid")))) {
				return Backend.Reply.fail("没有权限删除");
			}
			store.delete("discuss", "id", d.get("id"));
			if ("0".equals(d.get("first_discussId"))) {
				store.delete("discuss", "first_discussId", d.get("id"));
			}
			TrendApi.syncCounts(store, d.get("type"), d.get("conId"));
			return Backend.Reply.ok("删除成功");
		});

		// id, type, disNum[, l]: Discuss {discu: the newest disNum comments, each with its replies in "comment"}
		b.on("/App/commonality/showDisscuss", r -> {
			List<Map<String, Object>> comments = TrendApi.rows(store, "discuss", "conId", r.get("id"), "type", r.get("type"),
					"first_discussId", "0");
			Collections.reverse(comments);
			int max = TrendApi.num(r.get("disNum"), comments.size());
			List<Map<String, Object>> discu = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : comments.subList(0, Math.min(Math.max(max, 0), comments.size()))) {
				Map<String, Object> item = item(store, c);
				List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> reply : store.where("discuss", "first_discussId", c.get("id"))) {
					replies.add(item(store, reply));
				}
				item.put("comment", replies);
				discu.add(item);
			}
			return Backend.Reply.ok(Store.row("discu", discu));
		});
	}

	/** A comment or reply as ShowDisscussModel. */
	private static Map<String, Object> item(Store store, Map<String, Object> d) {
		Map<String, Object> user = TrendApi.user(store, TrendApi.str(d, "uid", ""));
		String spid = TrendApi.str(d, "spid", "0");
		Map<String, Object> club = "0".equals(spid) ? null : store.one("clubs", "id", spid);
		String reUid = TrendApi.str(d, "re_uid", "0");
		return Store.row("id", d.get("id"), "uid", d.get("uid"), "message", d.get("message"), "post_time", d.get("post_time"), "head",
				user.get("head"), "nickName", user.get("nickName"), "spid", spid, "clubName", club == null ? null : club.get("name"),
				"user", user, "to_user", "0".equals(reUid) ? null : TrendApi.user(store, reUid));
	}
}
