/*
 * Handles the reply to a province request. On a network error or a nonzero code, it closes the
 * progress dialog and shows a toast. On success, it rebuilds the owner's province list from the
 * ext array. It then opens the school dialog in cityMode or the city dialog otherwise.
 */
package cn.egame.terminal.usersdk.account;

import android.app.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ProvinceCallback implements ResponseCallback<JSONObject> {

	final ProgressDialog progressDialog;
	final boolean cityMode;
	final ProfilePage owner;
	
	ProvinceCallback(ProfilePage owner, ProgressDialog progressDialog, boolean cityMode) {
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.cityMode = cityMode;
	}
	@Override
	public JSONObject parse(JSONObject response) {
		return response;
	}

	@Override
	public void onError(RequestError e) {
		progressDialog.dismiss();
		ToastUtil.showShortResource(ResourceHelper.getStringId("egame_name_network_error", ProfilePage.activity));
	}

	@Override
	public void onSuccess(JSONObject content) {
		try {
			progressDialog.dismiss();
			// optInt gives 0 when code is absent, so a reply with no code counts as success.
			if(content.optInt("code") != 0) {
				ToastUtil.showShortText(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_get_province_failed", ProfilePage.activity)));
			} else {
				JSONArray array = content.optJSONArray("ext");
				// The list is replaced rather than appended to, so repeated loads add no
				// duplicates.
				owner.provinces = new ArrayList<ProvinceInfo>();
				for(int i=0; i<array.length(); i++) {
					ProvinceInfo info = new ProvinceInfo(array.getJSONObject(i));
					owner.provinces.add(info);
				}
				if(cityMode) {
					owner.showSchoolDialog();
				} else {
					owner.showCityDialog();
				}
			}
		} catch (Exception e) {
			// Parse failures end here with the dialog already closed and no toast shown. This
			// includes a missing ext array, which makes array null.
			e.printStackTrace();
		}
	}

}
