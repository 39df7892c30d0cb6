/*
 * Loads the signed-in user's profile from a server response that ViewManager.loadUserInfo
 * requested. When the code is 0, each entry of the "ext" array becomes the owner's UserInfo. The
 * entry is cached together with the current token, its avatar URL is saved under the phone number,
 * and loading of the avatar starts. Any other code, or a request error, calls onFailure on the
 * listener.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

class ExtListCallback implements ResponseCallback {
	final ViewManager owner;
	final MemberInfoListener callback;

	ExtListCallback(ViewManager viewManager, MemberInfoListener callback) {
		this.owner = viewManager;
		this.callback = callback;
	}

	/**
	 * Returns the parsed JSON unchanged, so parse hands onSuccess the raw response object.
	 */
	public JSONObject identityJson(JSONObject obj) {
		return obj;
	}

	@Override
	public void onError(RequestError error) {
		Logger.logError("ViewManager", error.getMessage());
		callback.onFailure();

	}

	public void handleExtResponse(JSONObject jsonObject) {
		int code = jsonObject.optInt("code");
		if (code == 0) {
			try {
				JSONArray array = jsonObject.getJSONArray("ext");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					// Stamping the current token into the cached copy lets loadUserInfo reuse it
					// later only while AppConfig.token still matches.
					item.put("token", AppConfig.token);

					owner.userInfo = new UserInfo(item);
					AccountHelper.saveStringPref(ViewManager.activity, owner.userInfo.phone,owner.userInfo.headUrl);
					AccountHelper.setUserInfo(ViewManager.activity, item.toString());
					owner.avatarView = new ImageView(ViewManager.activity);
					ImageLoader.getInstance().displayImage(owner.userInfo.headUrl,owner.avatarView);
					// Called once per array element, so an empty array notifies nothing; a missing
					// "ext" or a failing item is printed and also skips the callback.
					callback.onLevelParsed(null);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			callback.onFailure();

		}
	}

	@Override
	public void onSuccess(Object response) {
		handleExtResponse((JSONObject) response);

	}

	@Override
	public Object parse(JSONObject json) {
		return identityJson(json);
	}
}
