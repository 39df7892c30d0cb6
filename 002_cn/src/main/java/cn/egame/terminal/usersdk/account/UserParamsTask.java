/*
 * Builds the user_params JSON on a background thread and hands it to the page in the JsCallAndroid
 * WebView on the main thread. doInBackground calls buildUserParams, and AsyncTask passes the
 * returned string to onPostExecute, which calls pushUserParams.
 */
package cn.egame.terminal.usersdk.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.usersdk.logic.JsCallAndroid;

import org.json.JSONObject;

public class UserParamsTask extends AsyncTask<String, Void, String> {
	
	final JsCallAndroid jsCallAndroid;
	
	public UserParamsTask(JsCallAndroid jsCallAndroid) {
		this.jsCallAndroid = jsCallAndroid;
	}
	
	protected String doInBackground(String... params) { 
		return buildUserParams(params);
	}
	
	protected String buildUserParams(String... params) {
		String userParams = null;
		try {
			// The result nests user_id, phone_number, high_level (0 for a guest, 1 otherwise) and
			// access_token under "user_params"; any exception leaves the return value null.
			JSONObject user_params = new JSONObject();
			user_params.put("user_id", SessionStore.getUid(JsCallAndroid.getContext(jsCallAndroid)));
			user_params.put("phone_number", SessionStore.getPhone(JsCallAndroid.getContext(jsCallAndroid)));
			if (AccountHelper.isGuest(JsCallAndroid.getContext(jsCallAndroid))) {
				user_params.put("high_level", 0);
			} else {
				user_params.put("high_level", 1);
			}
			user_params.put("access_token", AppConfig.token);
			JSONObject jo = new JSONObject();
			jo.put("user_params", user_params);
			userParams = jo.toString();
			Logger.logDebug("sdkdebug", "user_params built");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userParams;
	}
	
	protected void pushUserParams(String userParams) {
		// A null result from a failed build is skipped, so the page gets no call. quote turns the
		// JSON into a JavaScript string literal, so setUserParams receives text rather than an
		// object.
		if (!TextUtils.isEmpty(userParams)) {
			JsCallAndroid.getWebView(jsCallAndroid).loadUrl("javascript:setUserParams(" + JSONObject.quote(userParams) + ")");
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		pushUserParams(result);
	}
}
