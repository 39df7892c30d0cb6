/*
 * Holds the SDK's configuration and login state as mutable static fields shared across the account
 * package. getCommonParams builds the shared query parameters, such as those the gift list request
 * adds, from token and clientId. Requests built before token is assigned therefore carry an empty
 * access_token. buildRequestBody packs token, clientId and uid into a JSON string for request
 * bodies.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK运行时的配置与状态
 */
public class AppConfig {

	public static final int SDK_VERSION_NAME = 243;
	public static final String MEMBER_INFO_API = "/api/v2/egame/member/info.json";

	/** 是否已经调用了登录入口 */
	public static boolean isInitialized = false;
	public static boolean isLoggedIn = false;

	/** 浮标 */
	public static boolean showFloat = true;
	public static boolean floatEnabled = true;
	public static boolean floatReady = true;
	public static boolean isFloatViewKept = true;
	public static int floatTopLimit = 0;
	public static int statusBarHeight = 0;

	/** 浮标菜单各项是否显示(扩展信息接口下发) */
	public static boolean showGift = false;
	public static boolean showGuide = false;
	public static boolean showBbs = false;
	public static boolean showHelp = false;
	public static boolean showMission = false;

	/** 游戏信息 */
	public static boolean hasGameInfo = false;
	public static int gameId = 0;
	public static String gameName = "";

	/** 游戏的应用id与key */
	public static int clientId = 0;
	public static String clientKey = "";

	/** 当前登录用户的访问令牌与用户id */
	public static String token = "";
	public static String uid = "";
	public static AccountResult accountResult;

	/** 浮标页面中当前显示的页面 */
	public static String currentView = "";

	/**
	 * Returns a new map on each call, so callers can add entries. vc carries SDK_VERSION_NAME as a
	 * decimal string, here "243".
	 */
	public static Map<String, String> getCommonParams(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("client_id", String.valueOf(clientId));
		params.put("vc", String.valueOf(SDK_VERSION_NAME));
		params.put("fromer", "10070101");
		return params;
	}

	/**
	 * Headers reuse the same key-value set as the query parameters.
	 */
	public static Map<String, String> getCommonHeaders(Activity activity) {
		return getCommonParams(activity);
	}

	/**
	 * Unlike getCommonParams, clientId goes into the JSON as a number, not a string.
	 */
	public static String buildRequestBody(Context context) {
		JSONObject body = new JSONObject();
		try {
			body.put("access_token", token);
			body.put("client_id", clientId);
			body.put("user_id", uid);
		} catch (JSONException e) {
		}
		return body.toString();
	}
}
