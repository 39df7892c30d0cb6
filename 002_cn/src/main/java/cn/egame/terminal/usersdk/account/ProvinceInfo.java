/*
 * Province option that also parses its cities array. A missing array leaves cities empty.
 */
package cn.egame.terminal.usersdk.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceInfo extends CityInfo {
	public List<CityInfo> cities = new ArrayList<CityInfo>();

	public ProvinceInfo(JSONObject json) {
		super(json);
		JSONArray array = json.optJSONArray("cities");
		for (int i = 0; array != null && i < array.length(); i++) {
			cities.add(new CityInfo(array.optJSONObject(i)));
		}
	}
}
