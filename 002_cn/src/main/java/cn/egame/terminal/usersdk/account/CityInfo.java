/*
 * Named option such as a province, city or school. The JSON constructor reads name and code, and a
 * missing key becomes an empty string.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * 省/市/学校等有名称的选项
 */
public class CityInfo {
	public String name;
	public String code;

	public CityInfo(String name) {
		this.name = name;
	}

	public CityInfo(JSONObject json) {
		this(json.optString("name"));
		code = json.optString("code");
	}

	public String getName() {
		return name;
	}
}
