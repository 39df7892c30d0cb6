/*
 * Serves an in-memory account center over EgameServer routes: install empties every static table
 * and registers handlers for gold and coupon counts, profile updates, avatar upload and download,
 * the province list and school lookups. Handlers find the caller's account through UserApi.tokens,
 * using the access_token parameter, or the multipart part of that name for uploads, and answer
 * JSON built by UserApi.json. profile(String) creates an account's profile map on first use, and
 * three callers share it. update_info writes fields into it, upload_portrait sets head_url to a
 * URL under /avatar/ that is served from the avatars map, and profile(Account) renders the fields
 * with sex defaulting to 1 and the rest to empty. provinces and schools are only read here.
 */
package cn.egame.terminal.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the egame in-game center server (002_cn's account center and profile): gold and
 * coupon counts, the profile a player saves through update_info.json, uploaded avatars (kept and
 * served back), the province/city lists and the schools. Accounts and tokens are UserApi's.
 */
public class UserCenterApi {
	/** Account name -> gold, coupons. */
	public static final Map<String, Integer> gold = new ConcurrentHashMap<String, Integer>();
	public static final Map<String, Integer> coupons = new ConcurrentHashMap<String, Integer>();
	/** Account name -> profile fields as saved (sex, birthday, province, city, school, company, head_url). */
	public static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();
	/** Uploaded pictures: path -> bytes. */
	public static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	/** Provinces as JSON objects {name, code, cities:[{name, code}]}. */
	public static final List<String> provinces = new CopyOnWriteArrayList<String>();
	/** Schools as {province code, initial, name}. */
	public static final List<String[]> schools = new CopyOnWriteArrayList<String[]>();

	/** The saved profile fields, as user info gives them (a leading comma each). */
	public static String profile(UserApi.Account account) {
		Map<String, String> p = profile(account.name);
		StringBuilder out = new StringBuilder(",'sex':" + (p.containsKey("sex") ? p.get("sex") : "1"));
		for (String key : new String[] { "birthday", "province", "city", "school", "company", "head_url" }) {
			out.append(",'").append(key).append("':'").append(p.containsKey(key) ? p.get(key) : "").append('\'');
		}
		return out.toString();
	}

	static Map<String, String> profile(String name) {
		Map<String, String> p = profiles.get(name);
		if (p == null) {
			profiles.put(name, p = new ConcurrentHashMap<String, String>());
		}
		return p;
	}

	static void install(final EgameServer server) {
		gold.clear();
		coupons.clear();
		profiles.clear();
		avatars.clear();
		provinces.clear();
		schools.clear();
		server.route("/api/v2/egame/user/gold.json", count(gold));
		server.route("/api/v2/egame/user/coupon.json", count(coupons));
		server.route("/api/v1/user/update_info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account account = UserApi.tokens.get(String.valueOf(request.param("access_token")));
				if (account == null || !"POST".equals(request.method)) {
					return UserApi.json("{'code':-10001,'text':'token invalid'}");
				}
				String nickname = request.param("nickname");
				if (nickname == null || nickname.trim().length() == 0) {
					return UserApi.json("{'code':-5,'text':'nickname'}");
				}
				account.nickname = nickname;
				Map<String, String> p = profile(account.name);
				for (String key : new String[] { "sex", "birthday", "province", "city", "school", "company" }) {
					if (request.param(key) != null) {
						p.put(key, request.param(key));
					}
				}
				return UserApi.json("{'code':0}");
			}
		});
		server.route("/api/v1/user/upload_portrait.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Map<String, byte[]> parts = multipart(request);
				UserApi.Account account = parts.containsKey("access_token")
						? UserApi.tokens.get(new String(parts.get("access_token"), "UTF-8")) : null;
				if (account == null || !parts.containsKey("file") || parts.get("file").length == 0
						|| !"100".equals(new String(parts.get("file_type"), "UTF-8"))) {
					return UserApi.json("{'code':-1,'text':'upload refused'}");
				}
				String path = "/avatar/" + account.uid + "_" + avatars.size() + ".png";
				avatars.put(path, parts.get("file"));
				profile(account.name).put("head_url", server.url + path);
				return UserApi.json("{'code':0,'ext':['" + server.url + path + "']}");
			}
		});
		server.route("/avatar/", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				byte[] picture = avatars.get(request.path);
				request.contentType = "image/png";
				if (picture == null) {
					request.status = 404;
					return new byte[0];
				}
				return picture;
			}
		});
		server.route("/api/v1/common/province.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return UserApi.json("{'code':0,'ext':" + provinces + "}");
			}
		});
		// a province's school initials, then the schools under one initial
		server.route("/api/v1/common/school_initials.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				StringBuilder initials = new StringBuilder();
				for (String[] school : schools) {
					if (school[0].equals(request.param("province_id")) && initials.indexOf(school[1]) < 0) {
						initials.append(initials.length() == 0 ? "" : ",").append(school[1]);
					}
				}
				return UserApi.json("{'code':0,'ext':{'short_name':'" + initials + "'}}");
			}
		});
		server.route("/api/v1/common/school_list.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				StringBuilder list = new StringBuilder();
				for (String[] school : schools) {
					if (school[0].equals(request.param("province_id")) && school[1].equals(request.param("school_initial"))) {
						list.append(list.length() == 0 ? "" : ",").append("{'name':'").append(school[2]).append("'}");
					}
				}
				return UserApi.json("{'code':0,'ext':[" + list + "]}");
			}
		});
	}

	/** gold.json / coupon.json: the count kept for the token's account. */
	static EgameServer.Route count(final Map<String, Integer> counts) {
		return new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account account = UserApi.tokens.get(String.valueOf(request.param("access_token")));
				if (account == null) {
					return UserApi.json("{'code':-10001,'text':'token invalid'}");
				}
				Integer count = counts.get(account.name);
				return UserApi.json("{'code':0,'ext':{'count':" + (count == null ? 0 : count) + "}}");
			}
		};
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(EgameServer.Request request) throws Exception {
		Map<String, byte[]> parts = new ConcurrentHashMap<String, byte[]>();
		String type = String.valueOf(request.headers.get("content-type"));
		if (!type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
			return parts;
		}
		String body = new String(request.body, "ISO-8859-1");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes("ISO-8859-1"));
		}
		return parts;
	}
}
