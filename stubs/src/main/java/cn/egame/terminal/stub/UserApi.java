package cn.egame.terminal.stub;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the egame user/OAuth server (002_cn's login, user info, member info, messages and
 * float-menu settings). It keeps the OAuth clients, the accounts, the access tokens it granted, the
 * authorization codes and picture codes it issued, and answers from them: a password grant with a
 * known client and the right password (both in the POST body) gives a token, sdk_login turns a
 * valid token into a code.
 */
public class UserApi {
	public static class Account {
		public final String name;
		public final String password;
		public final int uid;
		public String nickname = "";
		public String phone = "";
		/** Password grants for this account need a picture code (-275), or are refused (-276). */
		public boolean captchaRequired;
		public boolean locked;
		/** Member level, 0 for non-members. */
		public int memberLevel;
		public String couponCode = "";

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
	/** Picture codes handed out: ck -> answer. */
	public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** Hosts handed out by the host list; float-menu entries (ext info), push messages and login messages as JSON objects. */
	public static final List<String> hostUrls = new CopyOnWriteArrayList<String>();
	public static final List<String> extInfo = new CopyOnWriteArrayList<String>();
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	public static final List<String> loginMessages = new CopyOnWriteArrayList<String>();

	public static Account addAccount(String name, String password) {
		Account account = new Account(name, password, 10000 + accounts.size() + 1);
		accounts.put(name, account);
		return account;
	}

	/** A token for the account, as a login in another egame game would have left it. */
	public static String grant(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		return token;
	}

	static void install(EgameServer server) {
		clients.clear();
		accounts.clear();
		tokens.clear();
		codes.clear();
		captchas.clear();
		hostUrls.clear();
		extInfo.clear();
		messages.clear();
		loginMessages.clear();
		// the SDK's own OAuth client, as the login panel sends it
		clients.put("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		server.route("/oauth/access_token", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				if (!"password".equals(request.param("grant_type"))
						|| !String.valueOf(request.form.get("client_secret")).equals(clients.get(request.param("client_id")))) {
					return json("{'code':-1,'error':'invalid_client'}");
				}
				String username = request.param("username");
				if ((username == null || username.length() == 0) && request.param("login_type") != null) {
					// a guest: one account per device
					username = "guest:" + request.param("device_no");
					if (!accounts.containsKey(username)) {
						addAccount(username, "");
					}
				}
				Account account = accounts.get(String.valueOf(username));
				if (account == null) {
					return json("{'code':-202,'error':'invalid_grant','text':'用户不存在'}");
				}
				if (account.locked) {
					return json("{'code':-276,'error':'limited','text':'帐号已锁定'}");
				}
				if (account.captchaRequired && (request.param("ck") == null
						|| !String.valueOf(captchas.remove(request.param("ck"))).equals(request.param("captcha")))) {
					return json("{'code':-275,'error':'captcha','text':'请输入验证码'}");
				}
				if (!account.password.equals(String.valueOf(request.form.get("password")))
						&& !username.startsWith("guest:")) {
					return json("{'code':-203,'error':'invalid_grant','text':'密码错误'}");
				}
				return json("{'code':0,'ext':{'user_id':'" + account.uid + "','access_token':'" + grant(account)
						+ "','expires_in':'86400','refresh_token':'" + UUID.randomUUID().toString().replace("-", "")
						+ "','scope':'all','login_type':0}}");
			}
		});
		server.route("/oauth/captcha", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String ck = UUID.randomUUID().toString().replace("-", "");
				captchas.put(ck, ck.substring(0, 4));
				// an 80x32 PNG of one colour stands for the picture of the code
				return json("{'code':0,'ext':{'ck':'" + ck + "','image':"
						+ "'iVBORw0KGgoAAAANSUhEUgAAAFAAAAAgCAIAAAAKUWg7AAAAOklEQVR42u3PAQ0AAAgDoEc3oJ00yNkoQG6nSoSFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYU7ww8yRu9LAYuCYAAAAABJRU5ErkJggg=='}}");
			}
		});
		server.route("/oauth/sdk_login", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Account account = tokens.get(String.valueOf(request.param("token")));
				if (account == null || !"code".equals(request.param("response_type"))) {
					return json("{'code':-10001,'text':'token invalid'}");
				}
				String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				codes.put(code, request.param("client_id") + ":" + account.uid);
				return json("{'code':0,'ext':{'code':'" + code + "'}}");
			}
		});
		server.route("/api/v1/user/check_token.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return json(tokens.containsKey(String.valueOf(request.param("access_token"))) ? "{'code':0}"
						: "{'code':-10001,'text':'token invalid'}");
			}
		});
		server.route("/api/v1/user/info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Account account = tokens.get(String.valueOf(request.param("access_token")));
				if (account == null) {
					return json("{'code':-10001,'text':'token invalid'}");
				}
				return json("{'code':0,'ext':[{'id':" + account.uid + ",'name':'" + account.name + "','nickname':'"
						+ account.nickname + "','phone':'" + account.phone + "'" + UserCenterApi.profile(account) + ",'status':2}]}");
			}
		});
		server.route("/api/v2/egame/member/info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Matcher m = Pattern.compile("\"access_token\":\"(\\w*)\"").matcher(new String(request.body, "UTF-8"));
				Account account = m.find() ? tokens.get(m.group(1)) : null;
				if (account == null) {
					return json("{'code':-10001,'text':'token invalid'}");
				}
				return json("{'code':0,'ext':{'memberstatus':" + (account.memberLevel > 0 ? 1 : 0) + ",'memberLevel':"
						+ account.memberLevel + "}}");
			}
		});
		server.route("/api/v2/egame/online_sdk/show_message.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return json("{'text':'success','ext':{'request_time':'" + System.currentTimeMillis()
						+ "','login_message_list':" + loginMessages + "}}");
			}
		});
		server.route("/api/v2/egame/online_sdk/message.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return json("{'text':'success','ext':{'request_time':'" + System.currentTimeMillis() + "','message_list':"
						+ messages + "}}");
			}
		});
		server.route("/api/v2/egame/user/coupon_code.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				Account account = tokens.get(String.valueOf(request.param("access_token")));
				if (account == null) {
					return json("{'code':-10001,'text':'token invalid'}");
				}
				return json("{'code':0,'ext':{'user_id':" + account.uid + ",'game_id':" + request.param("game_id")
						+ ",'coupon_code':'" + account.couponCode + "'}}");
			}
		});
		server.route("/api/v2/egame/online_sdk/ext_info.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return json("{'code':'0','ext':" + extInfo + "}");
			}
		});
		server.route("/api/v2/egame/host_url.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				StringBuilder hosts = new StringBuilder();
				for (String host : hostUrls) {
					hosts.append(hosts.length() == 0 ? "" : ",").append('\'').append(host).append('\'');
				}
				return json("{'text':'success','ext':{'host_url':[" + hosts + "]}}");
			}
		});
	}

	/** The answers are written with ' for ": the values hold neither. */
	static byte[] json(String text) throws Exception {
		return text.replace('\'', '"').getBytes("UTF-8");
	}
}
