/*
 * Part of the stub backend (see Backend): users, sign-in, third-party sign-in, profile and privacy,
 * the personal home pages with their counters, the notices and invitations, expert application,
 * club applications, share links, help pages and the version file. The static helpers at the end
 * are shared by ChatApi, MailApi, PhotoApi and RecordApi.
 *
 * Tables (all values text, times in whole seconds since 1970):
 *   users         id, email, pass (as the app sends it), name (the nickname), userName, head (picture
 *                 path), info_head, sex, area_id, lang, phone, birthday, education, motto,
 *                 speciality, gold, alipay, alipayName, like_club, unlike_club, typeid (interest type
 *                 ids, comma separated), expert_typeid (the master_types id applied for),
 *                 advisory_fees, is_expert ("1" an expert; "0" not an expert: waiting for a decision
 *                 while expert_typeid names the type applied for, else free to apply),
 *                 typeName, savename, turn_white (guide steps done, comma separated), is_login
 *                 ("1"/"0"), map_x (latitude), map_y (longitude), privacy ("0" only me, "1" all,
 *                 "2" friends), is_inform ("0"/"1"), oauth ("1" for a third-party account), time
 *   seen          uid, time                          (each /App/user/loginStatus)
 *   oauth         type, openId, accessToken, unionid, uid
 *   resets        uid, email, time                   (each /App/user/forgetpwd)
 *   areas         id, pid (parent area id, "0" or empty at the top), area_name, and the names by
 *                 language where there are: cn_name, en_name, tw_name
 *   master_types  id, name (expert types)
 *   master_applies id, uid, typeId, nickName, email, sex, phone, areId, dataInfo, status, time
 *   expert_files  uid, fileName, path
 *   trends        uid, addtime, ... (TrendApi's rows, answered through TrendApi.view)
 *   notices       id, to (receiving uid), kind (message_total type: message_peidui,
 *                 message_chuangli, praise, discuss, user_share, user_collect, message_uploadimg),
 *                 is_show ("0" unread), time, and the fields of Pre_message_total (uid, nickName,
 *                 head, message, name, cid, aid, ...)
 *   friend_requests id, uid (sender), fid (receiver), content, status ("0" waiting, "1" refused,
 *                 "2" agreed), is_show, time              (written by ChatApi)
 *   club_invites  id, cid, uid (inviter), b_uid (invited user), time (ClubApi's), is_show (set here)
 *   ats           id, uid (who mentioned), fid (mentioned user), did, name, path, type_name
 *                 ("记录"/"图片"/"动态"), is_show, time
 *   club_applies  id, cid, uid (applicant), contents, status ("0" waiting, "1" passed, "2"
 *                 refused), apply_time                     (ClubApi's club applications)
 *   club_tables   id, uid, content, time                   (ClubApi's application forms; a club's
 *                 form is its applyTableId, else its creator's newest, as ClubRows.applyTableId)
 *   shares        id, uid, type, cid, conId, time
 *   webinfo       type, content (the HTML of the page)      (help and guide pages)
 *   apk_versions  version, name                             (the version file)
 * Read here, kept by other areas: clubs (id, name, logo, uid, tid, info, originate_address, price,
 * is_apply, applyTableId), members (cid, uid, role: "2" manager, "1" member), friends,
 * activities (uid), photos (uid), lamps (uid), mails (MailApi).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Request;

import static stub.backend.TrendApi.now;
import static stub.backend.TrendApi.num;

public class UserApi implements Backend.Api {

	static final String PHOTO_HOST = "http://photo.service.example";

	/** The profile fields that /App/Index/userDataSet may change, by the name the app sends. */
	private static final String[] PROFILE = { "typeid", "advisory_fees", "expert_typeid", "speciality",
			"motto", "area_id", "email", "sex", "alipay", "birthday", "phone", "alipayName", "like_club",
			"unlike_club", "education" };

	@Override
	public void register(final Backend b) {
		final Store s = b.store;

		// ---------------- sign-in ----------------

		b.on("/App/Index/register", r -> {
			String email = r.get("email", "").trim();
			if (email.isEmpty() || userByLogin(s, email) != null) {
				return Reply.fail("该邮箱已注册");
			}
			Map<String, Object> u = Store.row("email", email, "pass", r.get("password", ""),
					"name", r.get("userName", email), "userName", r.get("userName", email),
					"area_id", r.get("area_id"), "sex", r.get("sex"), "lang", r.get("lang"),
					"head", "", "gold", "0", "turn_white", "", "is_login", "0", "time", now());
			s.insert("users", u);
			return Reply.ok(u.get("id"));
		});

		b.on("/App/Index/login", r -> {
			Map<String, Object> u = userByLogin(s, r.get("name", "").trim());
			if (u == null || !r.get("password", "").equals(str(u.get("pass")))) {
				return Reply.fail("账号或密码错误");
			}
			signedIn(s, u, r);
			return Reply.ok(loginModel(u));
		});

		b.on("/App/Index/logout", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail("null");
			}
			u.put("is_login", "0");
			return Reply.ok("退出成功");
		});

		b.on("/App/Index/set_password", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null || !r.get("oldPass", "").equals(str(u.get("pass")))) {
				return Reply.fail("原密码错误");
			}
			u.put("pass", r.get("newPass", ""));
			return Reply.ok("密码修改成功");
		});

		b.on("/App/user/forgetpwd", r -> {
			String email = r.get("email", "").trim();
			Map<String, Object> u = s.one("users", "email", email);
			if (u == null) {
				return Reply.fail("该邮箱未注册");
			}
			s.insert("resets", Store.row("uid", u.get("id"), "email", email, "time", now()));
			return Reply.ok("邮件已发送");
		});

		b.on("/App/user/loginStatus", r -> {
			s.insert("seen", Store.row("uid", r.get("uid"), "time", now()));
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail("null");
			}
			u.put("is_login", "1");
			return Reply.ok("1");
		});

		b.on("/App/OAuth/login", r -> {
			String type = r.get("type", "");
			String openId = r.get("openId", "");
			if (openId.isEmpty()) {
				return Reply.fail("null");
			}
			Map<String, Object> u;
			synchronized (s) {
				Map<String, Object> link = null;
				for (Map<String, Object> o : s.where("oauth", "openId", openId)) {
					if (type.equals(str(o.get("type")))) {
						link = o;
					}
				}
				if (link == null) {
					u = s.insert("users", Store.row("name", r.get("nickName", ""), "pass",
							UUID.randomUUID().toString().replace("-", ""), "head", "", "gold", "0",
							"turn_white", "", "oauth", "1", "time", now()));
					link = s.insert("oauth", Store.row("type", type, "openId", openId, "uid", u.get("id")));
				} else {
					u = user(s, str(link.get("uid")));
				}
				link.put("accessToken", r.get("accessToken"));
				link.put("unionid", r.get("unionid"));
			}
			if (u == null) {
				return Reply.fail("null");
			}
			signedIn(s, u, r);
			return Reply.ok(loginModel(u));
		});

		b.on("/App/OAuth/isOAuthLogin", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail("null");
			}
			return Reply.ok(Store.row("OAuthLogin", "1".equals(u.get("oauth")) ? "1" : "0", "OAuthUser",
					Store.row("email", u.get("email"), "area_id", u.get("area_id"))));
		});

		b.on("/App/OAuth/saveInfo", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail("null");
			}
			Map<String, Object> other = s.one("users", "email", r.get("email", ""));
			if (other != null && other != u) {
				return Reply.fail("该邮箱已注册");
			}
			u.put("email", r.get("email"));
			u.put("sex", r.get("sex"));
			u.put("area_id", r.get("area_id"));
			return Reply.ok("保存成功");
		});

		// ---------------- profile ----------------

		b.on("/App/Index/userDataShow", r -> {
			Map<String, Object> u = user(s, r.get("id"));
			if (u == null) {
				return Reply.fail(null);
			}
			return Reply.ok(userInfo(s, u, r.get("languageType")));
		});

		b.on("/App/Index/userDataSet", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail("用户不存在");
			}
			if (r.params.containsKey("nickName")) {
				u.put("name", r.get("nickName"));
			}
			for (String k : PROFILE) {
				if (r.params.containsKey(k)) {
					u.put(k, r.get(k));
				}
			}
			for (String k : new String[] { "head", "info_head" }) {
				if (r.files.containsKey(k)) {
					u.put(k, s.saveFile(r.fileNames.get(k), r.files.get(k)));
				} else if (r.params.containsKey(k)) {
					u.put(k, r.get(k));
				}
			}
			return Reply.ok("修改成功");
		});

		b.on("/App/Index/area", r -> {
			String pid = r.get("id", "");
			String lang = r.get("languageType");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.all("areas")) {
				String p = str(a.get("pid"));
				boolean top = p == null || p.isEmpty() || p.equals("0");
				if (pid.isEmpty() || pid.equals("0") ? top : pid.equals(p)) {
					Map<String, Object> m = new LinkedHashMap<String, Object>(a);
					m.put("name", areaName(s, str(a.get("id")), lang));
					out.add(m);
				}
			}
			return Reply.ok(out);
		});

		b.on("/App/Index/user_hide", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail(null);
			}
			return Reply.ok(Store.row("is_inform", or(u.get("is_inform"), "1"), "privacy",
					or(u.get("privacy"), "1")));
		});

		b.on("/App/Index/set_space_authority", r -> set(s, r, "privacy"));
		b.on("/App/Index/set_club_pd", r -> set(s, r, "is_inform"));
		b.on("/App/user/set_advisory_fees", r -> set(s, r, "advisory_fees"));

		b.on("/App/user/visitStatus", r -> {
			String uid = r.get("uid", "");
			String owner = r.get("visitId", "");
			Map<String, Object> u = user(s, owner);
			if (u == null) {
				return Reply.fail("null");
			}
			String privacy = or(u.get("privacy"), "1");
			boolean may = uid.equals(owner) || privacy.equals("1")
					|| (privacy.equals("2") && isFriend(s, uid, owner));
			return may ? Reply.ok("1") : Reply.fail("没有访问权限");
		});

		b.on("/App/user/guideModify", r -> {
			Map<String, Object> u = user(s, r.get("uid"));
			if (u == null) {
				return Reply.fail(null);
			}
			String name = r.get("name", "");
			List<String> done = ids(str(u.get("turn_white")));
			if ("1".equals(r.get("type")) && !name.isEmpty() && !done.contains(name)) {
				done.add(name);
				u.put("turn_white", String.join(",", done));
			}
			return Reply.ok(Store.row("turn_white", or(u.get("turn_white"), "")));
		});

		// ---------------- first steps: interests, clubs, recommended user ----------------

		b.on("/App/user/ajax_typeid", r -> {
			String uid = r.get("uid", "");
			List<String> types = ids(r.get("typeid"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.all("clubs")) {
				if (types.contains(str(c.get("tid"))) && !isMember(s, str(c.get("id")), uid)) {
					out.add(Store.row("id", c.get("id"), "club_id", c.get("id"), "name", c.get("name"),
							"logo", c.get("logo"), "info", c.get("info"), "addnum",
							String.valueOf(s.where("members", "cid", c.get("id")).size()),
							"originate_address", c.get("originate_address"), "price", c.get("price")));
				}
			}
			return out.isEmpty() ? Reply.ok(null) : Reply.ok(out);
		});

		b.on("/App/user/addClub", r -> {
			String uid = r.get("uid", "");
			if (user(s, uid) == null) {
				return Reply.fail("null");
			}
			String creator = null;
			for (String cid : ids(r.get("club"))) {
				Map<String, Object> c = s.one("clubs", "id", cid);
				if (c == null) {
					continue;
				}
				synchronized (s) {
					if (!isMember(s, cid, uid)) {
						s.insert("members", Store.row("cid", cid, "uid", uid, "role", "1", "time", now()));
					}
				}
				if (creator == null && !uid.equals(str(c.get("uid"))) && user(s, str(c.get("uid"))) != null) {
					creator = str(c.get("uid"));
				}
			}
			Map<String, Object> pick = creator != null ? user(s, creator) : null;
			if (pick == null) {
				for (Map<String, Object> u : s.all("users")) {
					if (!uid.equals(str(u.get("id"))) && !isFriend(s, uid, str(u.get("id")))) {
						pick = u;
						break;
					}
				}
			}
			if (pick == null) {
				return Reply.fail("null");
			}
			String area = str(pick.get("area_id"));
			return Reply.ok(Store.row("id", pick.get("id"), "nickName", pick.get("name"), "head",
					pick.get("head"), "area_id", area, "user_address_cn", areaName(s, area, "cn_name"),
					"user_address_tw", areaName(s, area, "tw_name"), "user_address_en",
					areaName(s, area, "en_name"), "activity_num",
					String.valueOf(s.where("activities", "uid", pick.get("id")).size()), "club_num",
					String.valueOf(s.where("members", "uid", pick.get("id")).size())));
		});

		// ---------------- experts ----------------

		b.on("/App/Index/master", r -> {
			String lang = r.get("languageType");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : s.all("master_types")) {
				Object name = lang != null && m.get(lang) != null ? m.get(lang) : m.get("name");
				out.add(Store.row("id", m.get("id"), "name", name));
			}
			return Reply.ok(out);
		});

		b.on("/App/Index/ApplyMaster", r -> {
			if (user(s, r.get("uid")) == null) {
				return Reply.fail("null");
			}
			s.insert("master_applies", Store.row("uid", r.get("uid"), "typeId", r.get("typeId"),
					"nickName", r.get("nickName"), "email", r.get("email"), "sex", r.get("sex"),
					"phone", r.get("phone"), "areId", r.get("areId"), "dataInfo", r.get("dataInfo"),
					"status", "0", "time", now()));
			user(s, r.get("uid")).put("is_expert", "0");
			user(s, r.get("uid")).put("expert_typeid", r.get("typeId"));
			return Reply.ok("申请已提交");
		});

		b.on("/App/user/uploadExpertFile", r -> {
			byte[] data = r.files.get("info_head");
			if (data == null || user(s, r.get("uid")) == null) {
				return Reply.fail("null");
			}
			String name = r.get("fileName", r.fileNames.get("info_head"));
			String path = s.saveFile(name, data);
			s.insert("expert_files", Store.row("uid", r.get("uid"), "fileName", name, "path", path));
			return Reply.ok(PHOTO_HOST + path);
		});

		// ---------------- home pages ----------------

		b.on("/App/Index/personal_cente_home_page", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> u = user(s, uid);
			if (u == null) {
				return Reply.fail(null);
			}
			// type "self" (the own space): only the user's own trends; else also the friends'
			List<String> authors = "self".equals(r.get("type")) ? new ArrayList<String>() : friendIds(s, uid);
			authors.add(uid);
			return Reply.ok(homePage(s, u, r, authors, uid));
		});

		b.on("/App/Index/visit_personal_cente_home_page", r -> {
			String uid = r.get("uid", "");
			Map<String, Object> u = user(s, uid);
			if (u == null) {
				return Reply.fail(null);
			}
			List<String> authors = new ArrayList<String>();
			authors.add(uid);
			return Reply.ok(homePage(s, u, r, authors, r.get("visitid", "")));
		});

		// ---------------- notices and invitations ----------------

		b.on("/App/Index/message_total", r -> {
			String uid = r.get("uid", "");
			String kind = r.get("type", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.where("notices", "to", uid)) {
				if (kind.equals(str(n.get("kind")))) {
					rows.add(n);
				}
			}
			return page(newestFirst(rows), r.get("page"), r.get("pageNum"));
		});

		b.on("/App/Index/change_show_inform", r -> {
			String id = r.get("message_id", "");
			for (String t : new String[] { "notices", "friend_requests", "club_invites", "ats" }) {
				Map<String, Object> row = s.one(t, "id", id);
				if (row != null) {
					row.put("is_show", "1");
					return Reply.ok("1");
				}
			}
			return Reply.fail(null);
		});

		b.on("/App/Index/invite_announce", r -> {
			String uid = r.get("uid", "");
			String type = r.get("type", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (type.equals("1")) {
				for (Map<String, Object> q : newestFirst(s.where("friend_requests", "fid", uid))) {
					Map<String, Object> from = user(s, str(q.get("uid")));
					out.add(Store.row("id", q.get("uid"), "msgId", q.get("id"), "nickName",
							from == null ? null : from.get("name"), "head", from == null ? null : from.get("head"),
							"message", q.get("content"), "request_time", q.get("time"), "status",
							q.get("status"), "equal", String.valueOf(commonFriends(s, uid, str(q.get("uid"))))));
				}
			} else if (type.equals("2")) {
				for (Map<String, Object> q : newestFirst(s.where("club_invites", "b_uid", uid))) {
					Map<String, Object> from = user(s, str(q.get("uid")));
					Map<String, Object> c = s.one("clubs", "id", q.get("cid"));
					out.add(Store.row("id", q.get("id"), "uid", q.get("uid"), "nickName",
							from == null ? null : from.get("name"), "head", from == null ? null : from.get("head"),
							"cid", q.get("cid"), "name", c == null ? null : c.get("name"), "is_apply",
							c == null ? "0" : or(c.get("is_apply"), "0"), "is_show", or(q.get("is_show"), "0"),
							"equal", String.valueOf(commonFriends(s, uid, str(q.get("uid")))), "time",
							q.get("time")));
				}
			} else if (type.equals("3")) {
				for (Map<String, Object> q : newestFirst(s.where("ats", "fid", uid))) {
					Map<String, Object> from = user(s, str(q.get("uid")));
					out.add(Store.row("id", q.get("uid"), "nickName", from == null ? null : from.get("name"),
							"head", from == null ? null : from.get("head"), "did", q.get("did"), "name",
							q.get("name"), "path", q.get("path"), "type_name", q.get("type_name"), "time",
							q.get("time"), "equal", String.valueOf(commonFriends(s, uid, str(q.get("uid"))))));
				}
			}
			return page(out, r.get("page"), r.get("pageNum"));
		});

		// ---------------- club applications ----------------

		// showType "club": the applications to club cid; else those to the clubs that uid manages and
		// uid's own; type is their status; page, showNum.
		b.on("/App/personal/apply", r -> {
			String uid = r.get("uid", "");
			String cid = r.get("cid", "0");
			String status = r.get("type", "0");
			boolean oneClub = "club".equals(r.get("showType"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : newestFirst(s.all("club_applies"))) {
				String acid = str(a.get("cid"));
				if (!status.equals(or(a.get("status"), "0"))
						|| (oneClub ? !cid.equals(acid) : !isManager(s, acid, uid) && !uid.equals(str(a.get("uid"))))) {
					continue;
				}
				Map<String, Object> c = s.one("clubs", "id", acid);
				out.add(Store.row("id", a.get("id"), "uid", a.get("uid"), "cid", acid, "apply_time",
						a.get("apply_time"), "user", brief(user(s, str(a.get("uid")))), "club",
						c == null ? null : Store.row("id", c.get("id"), "name", c.get("name"), "logo", c.get("logo"),
								"c_uid", c.get("uid"), "is_apply", or(c.get("is_apply"), "0"))));
			}
			return page(out, r.get("page"), r.get("showNum"));
		});

		// ---------------- web ----------------

		b.on("/App/web/outerShareUrl", r -> {
			Map<String, Object> sh = s.insert("shares", Store.row("uid", r.get("uid"), "type", r.get("type"),
					"cid", r.get("cid"), "conId", r.get("conId"), "time", now()));
			return Reply.ok("http://www.service.example/share/" + r.get("type", "") + "/" + r.get("conId", "")
					+ "?s=" + sh.get("id"));
		});

		// type (feedback, Maps, aboutUs, statement): the address of that page, served just below
		b.on("/App/web/appwebinfo", r -> {
			Map<String, Object> w = s.one("webinfo", "type", r.get("type", ""));
			return w == null ? Reply.fail(null) : Reply.ok("http://www.appserver.example/App/web/page?type="
					+ java.net.URLEncoder.encode(str(w.get("type")), "UTF-8"));
		});

		// type: the page itself, the HTML that its webinfo row holds
		b.on("/App/web/page", r -> {
			Map<String, Object> w = s.one("webinfo", "type", r.get("type", ""));
			if (w == null) {
				return Reply.notFound();
			}
			Reply reply = Reply.text(or(w.get("content"), ""));
			reply.type = "text/html; charset=utf-8";
			return reply;
		});

		b.on("/App/web/createClubTableShow", r -> {
			String apply = r.get("apply", "");
			if (!apply.isEmpty()) {
				Map<String, Object> a = s.one("club_applies", "id", apply);
				return a == null || a.get("contents") == null ? Reply.fail(null) : Reply.ok(a.get("contents"));
			}
			Map<String, Object> c = s.one("clubs", "id", r.get("cid", ""));
			Map<String, Object> t = c == null ? null : s.one("club_tables", "id", ClubRows.applyTableId(s, c));
			return t == null || t.get("content") == null ? Reply.fail(null) : Reply.ok(t.get("content"));
		});

		b.on("/Public/App/apk/version.xml", r -> {
			List<Map<String, Object>> v = s.all("apk_versions");
			if (v.isEmpty()) {
				return Reply.notFound();
			}
			Map<String, Object> last = v.get(v.size() - 1);
			Reply reply = Reply.text("<update><version>" + last.get("version") + "</version><name>"
					+ last.get("name") + "</name></update>");
			reply.type = "text/xml; charset=utf-8";
			return reply;
		});
	}

	private static Reply set(Store s, Request r, String field) {
		Map<String, Object> u = user(s, r.get("uid"));
		if (u == null) {
			return Reply.fail("null");
		}
		u.put(field, r.get(field));
		return Reply.ok("设置成功");
	}

	// ---------------- answers ----------------

	private static void signedIn(Store s, Map<String, Object> u, Request r) {
		u.put("is_login", "1");
		if (!r.get("map_x", "").isEmpty() && !r.get("map_y", "").isEmpty()) {
			u.put("map_x", r.get("map_x"));
			u.put("map_y", r.get("map_y"));
		}
	}

	/** LoginModel / DisanFangModel. */
	private static Map<String, Object> loginModel(Map<String, Object> u) {
		return Store.row("id", u.get("id"), "pass", u.get("pass"), "turn_white", or(u.get("turn_white"), ""),
				"amount", or(u.get("gold"), "0"), "is_login", "1");
	}

	/** UserInfoModel. */
	static Map<String, Object> userInfo(Store s, Map<String, Object> u, String lang) {
		String id = str(u.get("id"));
		Map<String, Object> expert = s.one("master_types", "id", u.get("expert_typeid"));
		// the place is shown as savename (the province: the parent area) and cityname
		Map<String, Object> area = u.get("area_id") == null ? null : s.one("areas", "id", u.get("area_id"));
		return Store.row("id", id, "userName", or(u.get("userName"), str(u.get("email"))), "nickName",
				u.get("name"), "head", u.get("head"), "friend_count", String.valueOf(friendIds(s, id).size()),
				"club_count", String.valueOf(s.where("members", "uid", id).size()), "is_login",
				or(u.get("is_login"), "0"), "typeName", u.get("typeName"), "education", u.get("education"),
				"unlike_club", u.get("unlike_club"), "like_club", u.get("like_club"), "info_head",
				u.get("info_head"), "phone", u.get("phone"), "birthday", u.get("birthday"), "gold",
				or(u.get("gold"), "0"), "alipay", u.get("alipay"), "alipayName", u.get("alipayName"), "sex",
				or(u.get("sex"), "0"), "email", u.get("email"), "cityname",
				or(areaName(s, str(u.get("area_id")), lang), ""), "savename", or(u.get("savename"),
				or(areaName(s, str(area == null ? null : area.get("pid")), lang), "")), "area_id",
				u.get("area_id"), "motto", u.get("motto"), "speciality", u.get("speciality"),
				"expert_typeid", u.get("expert_typeid"), "expert_typeid_name",
				expert == null ? null : expert.get("name"), "advisory_fees", or(u.get("advisory_fees"), "0"),
				"applyCount", String.valueOf(s.where("master_applies", "uid", id).size()), "typeid",
				u.get("typeid"), "is_expert", or(u.get("is_expert"), "0"), "needGold", "0");
	}

	/**
	 * PersonalCenterHomePageModel with the page of trends written by the given authors, newest first,
	 * as the viewer sees them.
	 */
	private static Map<String, Object> homePage(Store s, Map<String, Object> u, Request r, List<String> authors,
			String viewer) {
		String uid = str(u.get("id"));
		List<Map<String, Object>> trends = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : s.all("trends")) {
			if (authors.contains(str(t.get("uid")))) {
				trends.add(t);
			}
		}
		Collections.sort(trends, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(time(b), time(a));
			}
		});
		List<Map<String, Object>> part = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : ClubRows.page(trends, num(r.get("page"), 1), num(r.get("pageNum"), 10))) {
			part.add(TrendApi.view(s, t, viewer));
		}
		return Store.row("uid", uid, "nickName", u.get("name"), "name", u.get("name"), "head", u.get("head"),
				"info_head", u.get("info_head"), "motto", u.get("motto"), "area_id", u.get("area_id"), "city",
				areaName(s, str(u.get("area_id")), r.get("languageType")), "gold", or(u.get("gold"), "0"),
				"is_expert", or(u.get("is_expert"), "0"), "price", or(u.get("advisory_fees"), "0"), "friend",
				String.valueOf(friendIds(s, uid).size()), "clubs",
				String.valueOf(s.where("members", "uid", uid).size()), "activity",
				String.valueOf(s.where("activities", "uid", uid).size()), "photo",
				String.valueOf(s.where("photos", "uid", uid).size()), "trends",
				String.valueOf(s.where("trends", "uid", uid).size()), "lamp",
				String.valueOf(s.where("lamps", "uid", uid).size()), "clubapply",
				String.valueOf(unreadInvitations(s, uid)), "message", String.valueOf(unreadNotices(s, uid)),
				"zhanneiNum", String.valueOf(MailApi.unreadMails(s, uid)), "user_trends", part);
	}

	/** Friend requests waiting, unread club invitations and unread pairing notices. */
	private static int unreadInvitations(Store s, String uid) {
		int n = 0;
		for (Map<String, Object> q : s.where("friend_requests", "fid", uid)) {
			if ("0".equals(or(q.get("status"), "0"))) {
				n++;
			}
		}
		for (Map<String, Object> q : s.where("club_invites", "b_uid", uid)) {
			if ("0".equals(or(q.get("is_show"), "0"))) {
				n++;
			}
		}
		for (Map<String, Object> q : s.where("notices", "to", uid)) {
			if ("message_peidui".equals(q.get("kind")) && "0".equals(or(q.get("is_show"), "0"))) {
				n++;
			}
		}
		return n;
	}

	/** Unread notices other than pairing, and unread mentions. */
	private static int unreadNotices(Store s, String uid) {
		int n = 0;
		for (Map<String, Object> q : s.where("notices", "to", uid)) {
			if (!"message_peidui".equals(q.get("kind")) && "0".equals(or(q.get("is_show"), "0"))) {
				n++;
			}
		}
		for (Map<String, Object> q : s.where("ats", "fid", uid)) {
			if ("0".equals(or(q.get("is_show"), "0"))) {
				n++;
			}
		}
		return n;
	}

	// ---------------- shared helpers ----------------

	static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	static String or(Object o, String otherwise) {
		return o == null ? otherwise : String.valueOf(o);
	}

	static Map<String, Object> user(Store s, String id) {
		return id == null || id.isEmpty() ? null : s.one("users", "id", id);
	}

	/** The user whose email, name or userName is the given sign-in name. */
	static Map<String, Object> userByLogin(Store s, String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (String k : new String[] { "email", "name", "userName" }) {
			Map<String, Object> u = s.one("users", k, name);
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	/** User (infos.User): id, nickName, head. */
	static Map<String, Object> brief(Map<String, Object> u) {
		return u == null ? null : Store.row("id", u.get("id"), "nickName", u.get("name"), "head", u.get("head"));
	}

	/** The ids of the user's friends (friends rows in either direction). */
	static List<String> friendIds(Store s, String uid) {
		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		for (Map<String, Object> f : s.where("friends", "uid", uid)) {
			ids.add(str(f.get("fid")));
		}
		for (Map<String, Object> f : s.where("friends", "fid", uid)) {
			ids.add(str(f.get("uid")));
		}
		ids.remove(uid);
		return new ArrayList<String>(ids);
	}

	static boolean isFriend(Store s, String a, String b) {
		return a != null && friendIds(s, a).contains(b);
	}

	static int commonFriends(Store s, String a, String b) {
		List<String> fa = friendIds(s, a);
		fa.retainAll(friendIds(s, b));
		return fa.size();
	}

	static boolean isMember(Store s, String cid, String uid) {
		for (Map<String, Object> m : s.where("members", "cid", cid)) {
			if (uid.equals(str(m.get("uid")))) {
				return true;
			}
		}
		return false;
	}

	/** The club's creator or a member with role "2". */
	static boolean isManager(Store s, String cid, String uid) {
		Map<String, Object> c = s.one("clubs", "id", cid);
		if (c != null && uid.equals(str(c.get("uid")))) {
			return true;
		}
		for (Map<String, Object> m : s.where("members", "cid", cid)) {
			if (uid.equals(str(m.get("uid"))) && "2".equals(str(m.get("role")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The area's name in the language column ("cn_name", "en_name", "tw_name"; "name" is cn_name)
	 * where the row has it, else its area_name.
	 */
	static String areaName(Store s, String areaId, String lang) {
		Map<String, Object> a = areaId == null ? null : s.one("areas", "id", areaId);
		if (a == null) {
			return null;
		}
		String col = lang == null || lang.equals("name") ? "cn_name" : lang;
		for (String k : new String[] { col, "area_name", "cn_name", "name" }) {
			if (a.get(k) != null) {
				return str(a.get(k));
			}
		}
		return null;
	}

	/** Ids from "[1, 2]" (a list as the app's map sends it) or "1,2". */
	static List<String> ids(String text) {
		List<String> out = new ArrayList<String>();
		if (text == null) {
			return out;
		}
		for (String part : text.replace("[", "").replace("]", "").split(",")) {
			if (!part.trim().isEmpty()) {
				out.add(part.trim());
			}
		}
		return out;
	}

	/** The rows, newest (highest id) first. */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(id(b), id(a));
			}
		});
		return out;
	}

	/** A row's time (addtime, else time) in seconds. */
	static long time(Map<String, Object> row) {
		try {
			return Long.parseLong(str(row.get(row.get("addtime") != null ? "addtime" : "time")));
		} catch (Exception e) {
			return 0;
		}
	}

	static long id(Map<String, Object> row) {
		try {
			return Long.parseLong(str(row.get("id")));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The page (from 1; 0 counts as 1) of pageNum rows, with moredata when rows follow; a page
	 * past the end answers the text "null", as the app reads an empty page.
	 */
	static Reply page(List<? extends Object> rows, String page, String pageNum) {
		int n = num(pageNum, 10);
		if (n < 1) {
			n = 10;
		}
		int p = Math.max(num(page, 1), 1);
		List<? extends Object> one = ClubRows.page(rows, p, n);
		return one.isEmpty() ? Reply.ok(null) : Reply.more(one, ClubRows.more(rows, p, n));
	}
}
