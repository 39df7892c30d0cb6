package cn.egame.terminal.stub;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the egame user server's register, bind and password-recovery side (002_cn's
 * phone register, guest bind with or without SIM, set username, find password), and for the
 * carrier's SMS centre that receives the uplink bind SMS. It keeps the SMS codes it issued, the
 * devices (IMSI/IMEI) bound to an account and the uplink SMS received, and works on UserApi's
 * accounts and tokens. Register, bind and find-password take the password, code and token from the POST body.
 */
public class UserBindApi {
	/** phone (or user name) -> last SMS code sent to it; a test reads the code from here. */
	public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** IMSI or IMEI -> name of the account bound to the device. */
	public static final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	/** uplink key -> uid that asked for it, and key -> phone number the uplink SMS came from. */
	static final Map<String, String> uplinkUids = new ConcurrentHashMap<String, String>();
	static final Map<String, String> uplinkPhones = new ConcurrentHashMap<String, String>();
	public static final String SMS_CENTER = "10659057100";
	private static final Random random = new Random();

	/** The SMS centre: a text from a phone arrives (what the carrier's gateway does). */
	public static void receiveSms(String fromPhone, String to, String text) {
		if (SMS_CENTER.equals(to) && text.startsWith("BD") && uplinkUids.containsKey(text.substring(2))) {
			uplinkPhones.put(text.substring(2), fromPhone);
		}
	}

	static void install(EgameServer server) {
		smsCodes.clear();
		devices.clear();
		uplinkUids.clear();
		uplinkPhones.clear();
		server.route("/api/v1/user/sms/send_code.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String phone = String.valueOf(request.param("phone"));
				if (!phone.matches("1\\d{10}")) {
					return code(-5);
				}
				if (findByPhone(phone) != null) {
					return code(-10006);
				}
				return sendCode(phone);
			}
		});
		server.route("/api/v1/user/sms/verify_code.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return code(codeOk(request, "phone", request.form.get("code")) ? 0 : -10007);
			}
		});
		server.route("/api/v1/user/register.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String phone = request.param("phone");
				if (!codeOk(request, "phone", request.form.get("code"))) {
					return code(-10007);
				}
				if (!validPassword(request.form.get("password"))) {
					return code(-5);
				}
				if (UserApi.accounts.containsKey(phone)) {
					return code(-10009);
				}
				UserApi.addAccount(phone, request.form.get("password")).phone = phone;
				smsCodes.remove(phone);
				return code(0);
			}
		});
		server.route("/api/v1/user/upgrade/register.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account guest = UserApi.tokens.get(String.valueOf(request.form.get("access_token")));
				String phone = request.param("phone");
				if (guest == null) {
					return code(-10001);
				}
				if (!codeOk(request, "phone", request.form.get("code"))) {
					return code(-10007);
				}
				if (!validPassword(request.form.get("password"))) {
					return code(-5);
				}
				if (UserApi.accounts.containsKey(phone)) {
					return code(-264);
				}
				UserApi.accounts.remove(guest.name);
				rename(guest, phone, request.form.get("password")).phone = phone;
				smsCodes.remove(phone);
				return code(0);
			}
		});
		server.route("/api/v1/user/common/check_account.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String major = devices.get(String.valueOf(request.param("major_device")));
				String minor = devices.get(String.valueOf(request.param("minor_device")));
				return UserApi.json("{\"code\":0,\"ext\":{\"result_major\":" + (major == null ? 1 : 2)
						+ ",\"username_major\":\"" + (major == null ? "" : major) + "\",\"result_minor\":"
						+ (minor == null ? 1 : 2) + ",\"username_minor\":\"" + (minor == null ? "" : minor) + "\"}}");
			}
		});
		server.route("/api/v1/user/sms/center.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				// China Telecom IMSIs only: the SMS centre depends on the operator
				if (!String.valueOf(request.param("imsi")).matches("460(03|05|11)\\d+")) {
					return code(-10005);
				}
				String key = String.valueOf(100000 + random.nextInt(900000));
				uplinkUids.put(key, String.valueOf(request.param("uid")));
				return UserApi.json("{\"code\":0,\"ext\":{\"center\":\"" + SMS_CENTER + "\",\"content\":\"BD" + key + "\"}}");
			}
		});
		server.route("/api/v1/user/upgrade/sms_bind.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String uid = request.param("uid");
				for (Map.Entry<String, String> uplink : uplinkUids.entrySet()) {
					String phone = uplinkPhones.get(uplink.getKey());
					UserApi.Account guest = findByUid(uid);
					if (uplink.getValue().equals(uid) && phone != null && guest != null) {
						if (!validPassword(request.form.get("password"))) {
							return code(-5);
						}
						if (UserApi.accounts.containsKey(phone)) {
							return code(-264);
						}
						UserApi.accounts.remove(guest.name);
						UserApi.Account account = rename(guest, phone, request.form.get("password"));
						account.phone = phone;
						devices.put(String.valueOf(request.param("imsi")), phone);
						uplinkUids.remove(uplink.getKey());
						return grant(account);
					}
				}
				return code(-234);
			}
		});
		server.route("/api/v1/user/account/bind.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account account = UserApi.tokens.get(String.valueOf(request.form.get("access_token")));
				String username = String.valueOf(request.param("username"));
				if (account == null) {
					return code(-10001);
				}
				if (!username.matches("[a-zA-Z][a-zA-Z0-9_]{3,15}")) {
					return code(-5);
				}
				if (UserApi.accounts.containsKey(username)) {
					return code(-264);
				}
				// the user name becomes one more login name of the same uid
				rename(account, username, account.password).phone = account.phone;
				return code(0);
			}
		});
		EgameServer.Route validateCode = new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				String name = String.valueOf(request.param("username"));
				return UserApi.accounts.containsKey(name) ? sendCode(name) : code(-100004);
			}
		};
		server.route("/api/v1/user/info/send_validate_code.json", validateCode);
		server.route("/api/v1/user/info/check_phone.json", validateCode);
		server.route("/api/v1/user/info/verify_validate_code.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return code(codeOk(request, "username", request.form.get("check_code")) ? 0 : -100005);
			}
		});
		server.route("/api/v1/user/info/find_password_by_phone.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				UserApi.Account account = UserApi.accounts.get(String.valueOf(request.param("username")));
				if (account == null || !codeOk(request, "username", request.form.get("check_code"))) {
					return code(-10001);
				}
				if (!validPassword(request.form.get("password"))) {
					return code(-5);
				}
				smsCodes.remove(account.name);
				UserApi.Account renewed = rename(account, account.name, request.form.get("password"));
				renewed.phone = account.phone;
				String token = grantToken(renewed);
				return UserApi.json("{\"code\":0,\"ext\":" + tokenJson(renewed, token) + "}");
			}
		});
	}

	static byte[] sendCode(String phone) throws Exception {
		smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
		return UserApi.json("{\"code\":0,\"ext\":{\"interval\":60}}");
	}

	static boolean codeOk(EgameServer.Request request, String nameParam, String code) {
		String sent = smsCodes.get(String.valueOf(request.param(nameParam)));
		return sent != null && sent.equals(code);
	}

	static boolean validPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	static byte[] code(int code) throws Exception {
		return UserApi.json("{\"code\":" + code + "}");
	}

	static UserApi.Account findByPhone(String phone) {
		for (UserApi.Account account : UserApi.accounts.values()) {
			if (phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	static UserApi.Account findByUid(String uid) {
		for (UserApi.Account account : UserApi.accounts.values()) {
			if (String.valueOf(account.uid).equals(uid)) {
				return account;
			}
		}
		return null;
	}

	/** The same uid under a (new) name and password. */
	static UserApi.Account rename(UserApi.Account account, String name, String password) {
		UserApi.Account renamed = new UserApi.Account(name, password, account.uid);
		renamed.nickname = account.nickname;
		UserApi.accounts.put(name, renamed);
		return renamed;
	}

	static String grantToken(UserApi.Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		UserApi.tokens.put(token, account);
		return token;
	}

	static String tokenJson(UserApi.Account account, String token) {
		return "{\"user_id\":\"" + account.uid + "\",\"access_token\":\"" + token
				+ "\",\"expires_in\":\"86400\",\"refresh_token\":\"" + UUID.randomUUID().toString().replace("-", "")
				+ "\",\"scope\":\"all\",\"login_type\":0}";
	}

	static byte[] grant(UserApi.Account account) throws Exception {
		return UserApi.json("{\"code\":0,\"ext\":" + tokenJson(account, grantToken(account)) + "}");
	}
}
