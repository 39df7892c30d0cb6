/*
 * Stores account and session values in the private shared preferences file "cn_egame_openapi_opt",
 * with static setters and getters for each key. Every setter opens an editor and calls commit, so
 * the write finishes on the calling thread before the method returns. Getters return a default
 * when the key is missing. SessionStore keeps in-memory caches on top of most of these values.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
	public static void setClientId(Context context, String clientId) {
		// An empty id is skipped, so the previously stored id stays in place.
		if (TextUtils.isEmpty(clientId)) {
			return;
		}
		context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).edit().putString("i",
				clientId).commit();
	}

	/**
	 * Returns "" when no id has been stored.
	 */
	public static String getClientId(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE)
				.getString("i", "");
	}

	/**
	 * Accepts any value; SessionStore clears the session by writing "" here.
	 */
	public static void setToken(Context context, String token) {
		context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).edit().putString("t", token).commit();
	}

	public static String getToken(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getString("t", "");
	}

	public static void setTokenTime(Context context, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putLong("tv", time);
		editor.commit();
	}

	/**
	 * 0 when unset; SessionStore writes the session's expiry here, and 0 when a session is
	 * cleared.
	 */
	public static long getTokenTime(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE)
				.getLong("tv", 0);
	}

	public static void setLoginType(Context context, int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putInt("lt", type);
		editor.commit();
	}

	/**
	 * 0 when unset, which is also the value written when a session is cleared.
	 */
	public static int getLoginType(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getInt("lt", 0);
	}

	public static void setPhone(Context context, String phone) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("apn", phone);
		editor.commit();
	}

	/**
	 * "" when unset; SessionStore.getAccountName also reads this key when no account name is
	 * stored.
	 */
	public static String getPhone(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getString("apn", "");
	}

	public static void setAccountName(Context context, String accountName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("aun", accountName);
		editor.commit();
	}

	public static String getAccountName(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getString("aun",
				"");
	}

	public static void setAuthState(Context context, int authState) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putInt("as", authState);
		editor.commit();
	}

	/**
	 * Defaults to -1, which is the same value SessionStore uses to mean its cache is not loaded,
	 * so an unset state is read again from here on each call.
	 */
	public static int getAuthState(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getInt("as", -1);
	}

	public static void setCid(Context context, String cid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("cid", cid);
		editor.commit();
	}

	/**
	 * LoginClient writes the app id here before each login request.
	 */
	public static void setGuestCid(Context context, String cid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("g_cid", cid);
		editor.commit();
	}

	public static void setCs(Context context, String cs) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("cs", cs);
		editor.commit();
	}

	/**
	 * SessionStore.loadSession reads this when it rebuilds a session from preferences.
	 */
	public static String getUid(Context context) {
		return context.getSharedPreferences("cn_egame_openapi_opt",
				Context.MODE_PRIVATE).getString("uid", "");
	}

	/**
	 * SessionStore.saveSession writes "" here when a session is cleared.
	 */
	public static void setUid(Context context, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public static void setNickname(Context context, String nickname) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("nn", nickname);
		editor.commit();
	}

	public static void setFrom(Context context, String from) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putString("from", from);
		editor.commit();
	}

	/**
	 * Set to true, through SessionStore, after a password reset succeeds.
	 */
	public static void setHighLevel(Context context, boolean isHighLevel) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
		editor.putBoolean("hi_lv", isHighLevel);
		editor.commit();
	}
}
