/*
 * Handles the server reply to an avatar upload for the float-view activity. The raw response
 * string passes unchanged through parseJson to handleResponse, and request failures enter the same
 * path as a null response. onUpdateResponse first dismisses any loading dialog. It then either
 * shows the failure toast or, when the code is 0, passes the first URL of the ext array to the
 * profile page's uploadAvatar.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

import egame.terminal.usersdk.customview.FloatViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateResponseHandler implements JsonResponseHandler {

	final FloatViewActivity activity;

	public UpdateResponseHandler(FloatViewActivity activity) {
		this.activity = activity;
	}

	public void onUpdateResponse(String json) {

		if (FloatViewActivity.getLoadingDialog(activity) != null) {
			FloatViewActivity.getLoadingDialog(activity).dismiss();
		}

		if (TextUtils.isEmpty(json)) {
			ToastUtil
					.showShortText(FloatViewActivity
							.getActivity(activity)
							.getResources()
							.getString(
									ResourceHelper
											.getStringId(
													"egame_icon_update_fail",
													FloatViewActivity
															.getActivity(activity))));
		} else {

			try {
				JSONObject jsonObject = new JSONObject(json);
				// optInt yields 0 when "code" is absent, so a reply without a code is treated as
				// success.
				int code = jsonObject.optInt("code");

				if (code != 0) {

					ToastUtil
							.showShortText(FloatViewActivity
									.getActivity(activity)
									.getResources()
									.getString(
											ResourceHelper
													.getStringId(
															"egame_icon_update_fail",
															FloatViewActivity
																	.getActivity(activity))));

				} else {

					// getJSONArray throws when ext is missing, which leads to the failure toast in
					// the catch below; optString(0) returns an empty string for an empty array.
					JSONArray extArray = jsonObject
							.getJSONArray("ext");
					final String urlString = extArray.optString(0);
					ProfilePage.getInstance(
							FloatViewActivity.getActivity(activity))
							.uploadAvatar(urlString);
				}
			} catch (Exception e) {
				ToastUtil.showShortResource(ResourceHelper.getStringId(
						"egame_icon_update_fail", FloatViewActivity.getActivity(activity)));
			}

		}
	}

	@Override
	public Object parseJson(String json) {
		return identity(json);

	}

	@Override
	public void handleResponse(Object resultObject) {
		onUpdateResponse((String) resultObject);

	}

	@Override
	public void onFailure(RequestError error) {
		onUpdateResponse(null);
	}

	public String identity(String string) {
		return string;
	}
}
