/*
 * Runs an in-memory gift and guide server on EgameServer routes: install clears all state, keeps
 * server.url for the detail links item builds, and registers list, get, detail and guide-page
 * handlers. addGift seeds a gift's unissued codes. Getting moves the first code into got under the
 * caller's uid, while searching (type 1) picks a random code from those already got, at most once
 * per SEARCH_GAP_MILLIS per uid, and appends it to searched. The list shows, for status 1, the
 * gifts the user got; for status 2, those searched, with the latest found code; and any other
 * status lists every gift. The guide page returns guides from page*size to before (page+1)*size
 * and logs each request in guideRequests.
 */
package cn.egame.terminal.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the egame gift server and the guide (strategy) CMS of 002_cn's in-game center:
 * the gift list of each tab, getting a gift's activation code (领号), searching an issued code
 * (淘号), the gift detail, and the guide list page by page. Users are the access tokens UserApi
 * granted. Result codes: -11 no access token, -17 a token the server did not grant, -12 a second
 * search within SEARCH_GAP_MILLIS, -13 / -16 getting / searching an expired gift, -14 no code
 * left, -15 the user already has one.
 */
public class UserGiftApi {
	public static final long SEARCH_GAP_MILLIS = 5000;

	public static class Gift {
		public final int id;
		public final String name;
		public boolean expired;
		/** codes not yet issued; uid -> code got; uid -> codes found by searching */
		public final List<String> codes = new CopyOnWriteArrayList<String>();
		public final Map<Integer, String> got = new ConcurrentHashMap<Integer, String>();
		public final Map<Integer, List<String>> searched = new ConcurrentHashMap<Integer, List<String>>();

		Gift(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static final Map<Integer, Gift> gifts = new ConcurrentHashMap<Integer, Gift>();
	/** the guide articles, each a JSON object as the CMS lists it */
	public static final List<String> guides = new CopyOnWriteArrayList<String>();
	/** guide list requests as received: "keyword|game_ids|pageNum" */
	public static final List<String> guideRequests = new CopyOnWriteArrayList<String>();
	static final Map<Integer, Long> lastSearch = new ConcurrentHashMap<Integer, Long>();
	static String url;

	public static Gift addGift(int id, String name, String... codes) {
		Gift gift = new Gift(id, name);
		for (String code : codes) {
			gift.codes.add(code);
		}
		gifts.put(id, gift);
		return gift;
	}

	static void install(EgameServer server) {
		gifts.clear();
		guides.clear();
		guideRequests.clear();
		lastSearch.clear();
		url = server.url;
		server.route("/api/v2/mobile/gift/list_gift.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account account = UserApi.tokens.get(String.valueOf(request.param("access_token")));
				if (account == null) {
					return UserApi.json("{\"code\":-17,\"text\":\"token invalid\"}");
				}
				int status = Integer.parseInt(request.param("status"));
				StringBuilder list = new StringBuilder();
				for (Gift gift : gifts.values()) {
					String got = gift.got.get(account.uid);
					List<String> found = gift.searched.get(account.uid);
					if (status == 1 && got == null || status == 2 && found == null) {
						continue;
					}
					String code = status == 1 ? got : status == 2 ? found.get(found.size() - 1) : "";
					list.append(list.length() == 0 ? "" : ",").append(item(gift, account.uid, code));
				}
				return UserApi.json("{\"code\":0,\"ext\":{\"gift_list\":[" + list + "]}}");
			}
		});
		server.route("/api/v2/mobile/gift/get_gift.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Map<String, String> param = new LinkedHashMap<String, String>();
				EgameServer.parse(request.param("param"), param);
				String token = param.get("access_token");
				if (token == null || token.length() == 0) {
					return UserApi.json("{\"code\":-11,\"text\":\"no access_token\"}");
				}
				UserApi.Account account = UserApi.tokens.get(token);
				if (account == null) {
					return UserApi.json("{\"code\":-17,\"text\":\"token invalid\"}");
				}
				Gift gift = gifts.get(Integer.parseInt(request.param("gift_id")));
				boolean search = "1".equals(request.param("type"));
				if (gift == null) {
					return UserApi.json("{\"code\":-1,\"text\":\"no such gift\"}");
				}
				if (gift.expired) {
					return UserApi.json("{\"code\":" + (search ? -16 : -13) + ",\"text\":\"expired\"}");
				}
				String code;
				if (search) {
					Long last = lastSearch.get(account.uid);
					if (last != null && System.currentTimeMillis() - last < SEARCH_GAP_MILLIS) {
						return UserApi.json("{\"code\":-12,\"text\":\"too frequent\"}");
					}
					lastSearch.put(account.uid, System.currentTimeMillis());
					List<String> issued = new ArrayList<String>(gift.got.values());
					if (issued.isEmpty()) {
						return UserApi.json("{\"code\":-14,\"text\":\"none\"}");
					}
					code = issued.get((int) (Math.random() * issued.size()));
					if (!gift.searched.containsKey(account.uid)) {
						gift.searched.put(account.uid, new CopyOnWriteArrayList<String>());
					}
					gift.searched.get(account.uid).add(code);
				} else {
					if (gift.got.containsKey(account.uid)) {
						return UserApi.json("{\"code\":-15,\"text\":\"got already\"}");
					}
					if (gift.codes.isEmpty()) {
						return UserApi.json("{\"code\":-14,\"text\":\"none\"}");
					}
					code = gift.codes.remove(0);
					gift.got.put(account.uid, code);
				}
				return UserApi.json("{\"code\":0,\"ext\":{\"active_code\":\"" + code + "\",\"type\":"
						+ (gift.codes.isEmpty() ? 1 : 0) + "}}");
			}
		});
		server.route("/api/v2/mobile/gift/gift_detail.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Map<String, String> param = new LinkedHashMap<String, String>();
				EgameServer.parse(request.headers.get("param"), param);
				UserApi.Account account = UserApi.tokens.get(String.valueOf(param.get("access_token")));
				Gift gift = gifts.get(Integer.parseInt(request.param("gift_id")));
				if (gift == null) {
					return UserApi.json("{\"code\":-1,\"text\":\"no such gift\"}");
				}
				int uid = account == null ? 0 : account.uid;
				String code = gift.got.containsKey(uid) ? gift.got.get(uid) : "";
				return UserApi.json("{\"code\":0,\"ext\":{\"gift_detail\":" + item(gift, uid, code).replace("}", ",\"usage\":\"在游戏设置中输入激活码\",\"exchange_time\":\"2026-12-31\",\"game_base_info\":{\"icon_url\":\"\"}}") + "}}");
			}
		});
		server.route("/data/strategy.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				int page = Integer.parseInt(request.param("pageNum"));
				int size = Integer.parseInt(request.param("pageSize"));
				// the keyword arrives encoded twice: StrategyPage.buildUrl encodes it before its query does
				guideRequests.add(java.net.URLDecoder.decode(request.param("keyword"), "UTF-8") + "|" + request.param("game_ids") + "|" + page);
				StringBuilder list = new StringBuilder();
				for (int i = page * size; i < Math.min(guides.size(), (page + 1) * size); i++) {
					list.append(list.length() == 0 ? "" : ",").append(guides.get(i));
				}
				return UserApi.json("{\"totalCount\":\"" + guides.size() + "\",\"dataList\":[" + list + "]}");
			}
		});
	}

	/** One gift as the list shows it to a user: status 0 can get, 1 none left (search), 2 got. */
	static String item(Gift gift, int uid, String code) {
		int total = gift.codes.size() + gift.got.size();
		int status = gift.got.containsKey(uid) ? 2 : gift.codes.isEmpty() ? 1 : 0;
		List<String> found = gift.searched.get(uid);
		return "{\"gift_id\":" + gift.id + ",\"gift_name\":\"" + gift.name + "\",\"gift_content\":\"" + gift.name
				+ "\",\"icon_url\":\"\",\"detail_url\":\"" + url + "/api/v2/mobile/gift/gift_detail.json?gift_id="
				+ gift.id + "\",\"status\":" + status + ",\"progress\":" + (total == 0 ? 0 : (float) gift.codes.size() / total)
				+ ",\"remain_count\":" + (found == null ? 0 : found.size()) + ",\"search_count\":"
				+ (found == null ? 0 : found.size()) + ",\"active_code\":\"" + code + "\",\"period\":\"2026-12-31\",\"expired\":"
				+ (gift.expired ? 1 : 0) + ",\"overdue\":" + (gift.expired ? 1 : 0) + "}";
	}
}
