/*
 * Handles the school replies requested by ProfilePage.loadSchools and appends the results to the
 * given adapter's list. Only a reply with code 0 is used. Errors are ignored, and exceptions while
 * reading are swallowed before anything is added.
 */
package cn.egame.terminal.usersdk.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SchoolListCallback implements ResponseCallback<JSONObject>{
	final boolean shortNameMode;
	final String[] args;
	final CityListAdapter adapter;
	final ProfilePage owner;
	SchoolListCallback(ProfilePage owner,boolean shortNameMode,String[] args,CityListAdapter adapter){
		this.owner=owner;
		this.shortNameMode=shortNameMode;
		this.args=args;
		this.adapter=adapter;
	}
	 @Override
	 public JSONObject parse(JSONObject object){
		 return object;
	 }
		@Override
		public void onError(RequestError error) {
		
		}

		@Override
		public void onSuccess(JSONObject response) {
			try {
				JSONObject jsonObject = response;
				String[] short_names = null;
				List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
				if (jsonObject.optInt("code") == 0) {
					if (shortNameMode) {
						// In short-name mode, ext is an object whose short_name is a comma list;
						// "A,B", for example, gives two entries.
						short_names = jsonObject.optJSONObject("ext").optString(
								"short_name", "").split(",");
					} else {
						// Otherwise ext is either an array of school objects or, when it is not an
						// array, an object with short_name as above.
						JSONArray array = jsonObject.optJSONArray("ext");
						if (array == null) {
							short_names = jsonObject.optJSONObject("ext").optString("short_name", "").split(",");
						} else {
							for (int index = 0; index < array.length(); index++) {
								schools.add(new SchoolInfo(array.getJSONObject(index)));
							}
						}
					}
					// 拼接所有学校
					if (jsonObject.optJSONArray("ext") != null) {
						adapter.getItems().addAll(schools);
						adapter.notifyDataSetChanged();
					} else { // 解析返回数据
			            for(int i = 0; i < short_names.length; i ++)
			            	schools.add(new SchoolInfo(short_names[i]));
			            adapter.getItems().addAll(schools);
			            adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {

			}
		}
	}
