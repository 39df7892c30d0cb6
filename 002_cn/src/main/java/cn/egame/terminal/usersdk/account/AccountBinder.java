/*
 * Sends an account-binding request and reports the result to a RegisterListener. bindAccount
 * rejects a null request with -5 and fills in any missing SIM and device ids on phone-type
 * requests. submitBind then checks the network and posts form parameters, and BindCallback maps
 * the JSON reply to listener calls. A type whose last two digits are 9 goes to the upgrade
 * endpoint with phone and device fields; any other type goes to the account-bind endpoint with a
 * username.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

/**
 * 账号绑定
 */
public class AccountBinder {
	/**
	 * When these are empty, the getters build the URL from ApiHost's base URL.
	 */
	private static String upgradeUrlCache = null;
	private static String bindUrlCache = null;

	public static String getUpgradeUrl() {
		return !TextUtils.isEmpty(upgradeUrlCache) ? upgradeUrlCache
				: ApiHost.getBaseUrl() + "/api/v1/user/upgrade/bind.json?";
	}

	public static String getAccountBindUrl() {
		return !TextUtils.isEmpty(bindUrlCache) ? bindUrlCache
				: ApiHost.getBaseUrl() + "/api/v1/user/account/bind.json?";
	}

	public static void bindAccount(Context context, BindRequest info,
			RegisterListener listener) {
		if (info == null) {
			listener.onError(-5, "Info is null.");
			return;
		}

		if (isPhoneBind(info)) {
			if (TextUtils.isEmpty(info.imsi)) {
				info.imsi = SessionStore.readSubscriberId(context);
			}
			if (TextUtils.isEmpty(info.imei)) {
				info.imei = SessionStore.readDeviceId(context);
			}
		}

		submitBind(context, info, listener);
	}

	/**
	 * Only the last two digits count, so 9, 109 and 309 are all phone binds.
	 */
	private static boolean isPhoneBind(BindRequest info) {
		return info.type % 100 == 9;
	}

	private static void submitBind(Context context, BindRequest info,
			RegisterListener listener) {
		if (!NetworkUtil.isSafeNetwork(context)) {
			listener.onError(-10003, "Security error.");
			return;
		}

		ParamBuilder params = new ParamBuilder();
		params.put("password", info.password);
		params.put("client_id", info.clientId);
		params.put("fromer", info.source);
		params.put("check_code", info.verifyCode);
		params.put("access_token", info.accessToken);
		String url;
		if (isPhoneBind(info)) {
			params.put("phone", info.account);
			params.put("major_device", info.imsi);
			params.put("minor_device", info.imei);
			// For 309 (309 % 100 = 9) type "3" is sent; other phone types send no type field.
			if (info.type == 309) {
				params.put("type", "3");
			}
			url = getUpgradeUrl();
		} else {
			params.put("username", info.account);
			if (info.type == 309) {
				info.type = 109;
			}
			params.put("type", info.type);
			url = getAccountBindUrl();
		}
		HttpRequester.postJson(url, params, new BindCallback(listener));
	}
}
