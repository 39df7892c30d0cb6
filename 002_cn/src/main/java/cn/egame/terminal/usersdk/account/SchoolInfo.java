/*
 * School option, parsed from JSON or built from a short name alone.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

public class SchoolInfo extends CityInfo {

	public SchoolInfo(JSONObject json) {
		super(json);
	}

	public SchoolInfo(String shortName) {
		super(shortName);
	}
}
