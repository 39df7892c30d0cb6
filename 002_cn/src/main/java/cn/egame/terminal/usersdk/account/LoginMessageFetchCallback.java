/*
 * Reads the show_message response and reduces it to one call on the listener. A "success" text
 * shows the first message in the list, any other text hides the strip, and an error or parse
 * failure also hides it.
 */
package cn.egame.terminal.usersdk.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginMessageFetchCallback implements ResponseCallback<JSONObject> {
	final LoginMessageListener callback;
	final FastLoginLayout view;

	LoginMessageFetchCallback(FastLoginLayout view, LoginMessageListener loginMessageListener) {
		this.view = view;
		this.callback = loginMessageListener;
	}

	@Override
	public void onSuccess(JSONObject response) {
		List<JSONObject> loginMessages=new ArrayList<JSONObject>();
		try {
			String status=response.getString("text");
			// Compared without regard to case, so "SUCCESS" also counts.
			if(status.equalsIgnoreCase("success")){
				String message = null;
				JSONObject extObject = response.getJSONObject("ext");
				String timestamp = extObject.getString("request_time");
				JSONArray jsonArray = extObject
						.getJSONArray("login_message_list");
				// Only the first entry is shown. An empty list counts as null at index 0, so
				// neither onMessage nor onHide runs and the strip keeps its state.
				if (!jsonArray.isNull(0)) {
					JSONObject jsonObject = jsonArray
							.getJSONObject(0);
					message = jsonObject.getString("message_content");
					callback.onMessage(message, timestamp);
				}
			}else{
				//隐藏或者显示不同的内容
				callback.onHide();
			}
		} catch (Exception e) {
			// A missing key or wrong type anywhere above lands here and hides the strip.
			callback.onHide();
			e.printStackTrace();
		}
	}

	@Override
	public void onError(RequestError requestError) {
		callback.onHide();
	}

	@Override
	public JSONObject parse(JSONObject jsonObject) {
		// The response already arrives as JSON and is passed through unchanged.
		return jsonObject;
	}
}
