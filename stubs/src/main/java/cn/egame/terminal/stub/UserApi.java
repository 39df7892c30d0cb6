package cn.egame.terminal.stub;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the egame user/OAuth server (002_cn's login, user info and float-menu settings).
 * It keeps the OAuth clients, the accounts, the access tokens it granted and the authorization
 * codes it issued, and answers from them: a password grant with a known client and the right
 * password gives a token, sdk_login turns a valid token into a code for the game.
 */
public class UserApi {
	public static class Account {
		public final String name;
		public final String password;
		public final int uid;
		public String nickname = "";
		public String phone = "";

		Account(String name, String password, int uid) {
			this.name = name;
			this.password = password;
			this.uid = uid;
		}
	}

	/** client_id -> client_secret of the OAuth clients the server knows. */
	public static final Map<String, String> clients = new ConcurrentHashMap<String, String>();
	public static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** access_token -> account granted it. */
	public static final Map<String, Account> tokens = new ConcurrentHashMap<String, Account>();
	/** authorization code -> "client_id:uid". */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Hosts handed out by the host list, and the float-menu entries (ext info) as JSON objects. */
	public static final List<String> hostUrls = new CopyOnWriteArrayList<String>();
	public static final List<String> extInfo = new CopyOnWriteArrayList<String>();

	public static Account addAccount(String name, String password) {
		Account account = new Account(name, password, 10000 + accounts.size() + 1);
		accounts.put(name, account);
		return account;
	}

	static void install(EgameServer server) {
		clients.clear();
		accounts.clear();
		tokens.clear();
		codes.clear();
		hostUrls.clear();
		extInfo.clear();
		// the SDK's own OAuth client, as the login panel sends it
		clients.put("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		server.route("/oauth/access_token", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				if (!"password".equals(request.param("grant_type"))
						|| !String.valueOf(request.param("client_secret")).equals(clients.get(request.param("client_id")))) {
					return json("{\"code\":-1,\"error\":\"invalid_client\"}");
				}
				Account account = accounts.get(String.valueOf(request.param("username")));
				if (account == null) {
					return json("{\"code\":-202,\"error\":\"invalid_grant\",\"text\":\"用户不存在\"}");
				}
				if (!account.password.equals(request.param("password"))) {
					return json("{\"code\":-203,\"error\":\"invalid_grant\",\"text\":\"密码错误\"}");
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, account);
				return json("{\"code\":0,\"ext\":{\"user_id\":\"" + account.uid + "\",\"access_token\":\"" + token
						+ "\",\"expires_in\":\"86400\",\"refresh_token\":\"" + UUID.randomUUID().toString().replace("-", "")
						+ "\",\"scope\":\"all\",\"login_type\":0}}");
			}
		});
		server.route("/oauth/sdk_login", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Account account = tokens.get(String.valueOf(request.param("token")));
				if (account == null || !"code".equals(request.param("response_type"))) {
					return json("{\"code\":-10001,\"text\":\"token invalid\"}");
				}
				String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				codes.put(code, request.param("client_id") + ":" + account.uid);
				return json("{\"code\":0,\"ext\":{\"code\":\"" + code + "\"}}");
			}
		});
		server.route("/api/v1/user/info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Account account = tokens.get(String.valueOf(request.param("access_token")));
				if (account == null) {
					return json("{\"code\":-10001,\"text\":\"token invalid\"}");
				}
				return json("{\"code\":0,\"ext\":[{\"id\":" + account.uid + ",\"name\":\"" + account.name
						+ "\",\"nickname\":\"" + account.nickname + "\",\"phone\":\"" + account.phone
						+ "\",\"head_url\":\"\",\"sex\":1,\"status\":2}]}");
			}
		});
		server.route("/api/v2/egame/online_sdk/ext_info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return json("{\"code\":\"0\",\"ext\":" + extInfo + "}");
			}
		});
		server.route("/api/v2/egame/host_url.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				StringBuilder hosts = new StringBuilder();
				for (String host : hostUrls) {
					hosts.append(hosts.length() == 0 ? "" : ",").append('"').append(host).append('"');
				}
				return json("{\"text\":\"success\",\"ext\":{\"host_url\":[" + hosts + "]}}");
			}
		});
	}

	static byte[] json(String text) throws Exception {
		return text.getBytes("UTF-8");
	}
}
