/*
 * Handles the result of a gift claim or search request. parse turns the JSON into a GiftResult.
 * Success and error both dismiss the progress dialog before reporting: success goes through
 * GiftDialogs.handleGiftResult, and an error goes to listener.onError(-1).
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONObject;

/**
 * 领号/淘号请求的结果: 关闭进度框后按结果码处理
 */
class DialogResultCallback implements ResponseCallback<GiftResult> {
	final Dialog dialog;
	final Activity activity;
	final int type;
	final ResultListener listener;
	final int giftId;

	DialogResultCallback(Dialog dialog, Activity activity, int type, ResultListener listener, int giftId) {
		this.dialog = dialog;
		this.activity = activity;
		this.type = type;
		this.listener = listener;
		this.giftId = giftId;
	}

	@Override
	public GiftResult parse(JSONObject json) {
		GiftResult result = new GiftResult();
		// A missing code becomes -1.
		result.resultCode = json.optInt("code", -1);
		JSONObject ext = json.optJSONObject("ext");
		// When ext is present, code takes its type and message takes the activation code.
		// Otherwise message takes the top-level text.
		if (ext != null) {
			result.code = ext.optInt("type");
			result.message = ext.optString("active_code");
		} else {
			result.message = json.optString("text");
		}
		return result;
	}

	@Override
	public void onSuccess(GiftResult result) {
		dialog.dismiss();
		GiftDialogs.handleGiftResult(activity, type, result, listener, giftId);
	}

	@Override
	public void onError(RequestError error) {
		dialog.dismiss();
		listener.onError(-1);
	}
}
