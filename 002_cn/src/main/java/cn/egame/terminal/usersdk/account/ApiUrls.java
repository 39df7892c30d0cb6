/*
 * Builds every endpoint as scheme plus apiHost plus path, reading the static fields at call time,
 * so a host change applies to every URL built afterwards. hostListUrl is the one stored string:
 * setApiHost rebuilds it, but assigning apiHost directly leaves it pointing at the previous host.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 接口地址
 */
public class ApiUrls {

	/** 接口协议 */
	public static String scheme = "https://";
	/** 接口主机(不含协议) */
	public static String apiHost = "api.egame.example";
	public static String hostListUrl = scheme + apiHost + "/api/v2/egame/host_url.json";

	/** 换用接口主机(含端口), 同时更新OAuth主机 */
	public static void setApiHost(String host) {
		apiHost = host;
		hostListUrl = scheme + apiHost + "/api/v2/egame/host_url.json";
	}

	public static String getUrl(String api) {
		return scheme + apiHost + api;
	}

	public static String getCheckTokenUrl() {
		return getUrl("/api/v1/user/check_token.json");
	}

	public static String getUserInfoUrl() {
		return getUrl("/api/v1/user/info.json");
	}

	public static String getExtInfoUrl() {
		return getUrl("/api/v2/egame/online_sdk/ext_info.json");
	}

	public static String getGiftUrl() {
		// The path already ends in '?', so callers append their query text directly.
		return getUrl("/api/v2/mobile/gift/get_gift.json?");
	}

	public static String giftDetailUrl(int giftId) {
		return getUrl("/api/v2/mobile/gift/gift_detail.json?gift_id=" + giftId);
	}

	public static String getMessageUrl(String vcode, String uid) {
		return getUrl("/api/v2/egame/online_sdk/message.json?request_time=" + vcode + "&user_id=" + uid);
	}

	public static String getBulletinUrl(String vcode) {
		return getUrl("/api/v2/egame/online_sdk/bulletin.json?request_time=" + vcode);
	}

	public static String getProvinceUrl() {
		return getUrl("/api/v1/common/province.json");
	}

	public static String getSchoolInitialsUrl() {
		return getUrl("/api/v1/common/school_initials.json");
	}

	public static String getSchoolListUrl() {
		return getUrl("/api/v1/common/school_list.json");
	}

	public static String getUploadPortraitUrl() {
		return getUrl("/api/v1/user/upload_portrait.json");
	}
}
