/*
 * Holds a user profile. The JSON constructor fills every field, while the no-argument one leaves
 * every field at its Java default for callers to set.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

public class UserInfo {
	public int userId;
	public String name;
	public String nickname;
	public String phone;
	public String email;
	public String company;
	public String province;
	public String city;
	public String headUrl;
	public String birthday;
	/**1 = 男 0 = 女*/
	public String gender;
	public int sex;
	public int age;
	public String school;
	public int status;
	
	public UserInfo() {}
	
	public UserInfo(JSONObject object) {
		userId = object.optInt("id");
		name = object.optString("name");
		nickname = object.optString("nickname");
		phone = object.optString("phone");
		province = object.optString("province");
		city = object.optString("city");
		// These three pass an explicit empty-string fallback, the same value optString already
		// uses for missing keys.
		birthday = object.optString("birthday", "");
		school = object.optString("school", "");
		company = object.optString("company", "");
		headUrl = object.optString("head_url");
		sex = object.optInt("sex");
		// Derived from sex, not read from JSON: 1 gives 男, any other value, including 0 from a
		// missing key, gives 女.
		gender = sex == 1? "男" : "女";
		age = object.optInt("age");
		// Defaults to -1 when absent, so a missing status differs from an explicit 0, unlike the
		// other ints, which default to 0.
		status = object.optInt("status", -1);
		email = object.optString("email");
	}
}
