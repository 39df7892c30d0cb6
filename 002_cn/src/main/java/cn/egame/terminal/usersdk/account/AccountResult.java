/*
 * Maps one JSON response carrying major and minor result codes, usernames and uids into public
 * fields, read once in the constructor.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * 多运营商返回信息的mapper
 */
public class AccountResult {
	public int resultMajor;
	public int resultMinor;
	public String usernameMajor;
	public String usernameMinor;
	public int uidMajor;
	public int uidMinor;
	
	/**
	 * Missing keys do not throw: optInt yields 0 and optString yields an empty string, so a
	 * partial response still builds an object.
	 */
	public AccountResult(JSONObject object) {
		resultMajor = object.optInt("result_major");
		resultMinor = object.optInt("result_minor");
		usernameMajor = object.optString("username_major");
		usernameMinor = object.optString("username_minor");
		uidMajor = object.optInt("uid_major");
		uidMinor = object.optInt("uid_minor");
	}
}
