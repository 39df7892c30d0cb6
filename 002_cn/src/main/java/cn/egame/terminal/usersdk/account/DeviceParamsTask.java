/*
 * Gathers device identifiers, model, brand, API level, screen size and install time through
 * JsCallAndroid getters on a background thread. It wraps them as {"device_params": {...}} and,
 * back on the UI thread, hands that text to the WebView's setDeviceParams JavaScript function.
 * doInBackground builds the string and onPostExecute pushes it, so the task has to be started with
 * execute rather than by calling these methods directly.
 */
package cn.egame.terminal.usersdk.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.usersdk.logic.JsCallAndroid;

import org.json.JSONObject;

public class DeviceParamsTask extends AsyncTask<String, Void, String> {
	
	final JsCallAndroid jsCallAndroid;
	
	public DeviceParamsTask(JsCallAndroid jsCallAndroid) {
		this.jsCallAndroid = jsCallAndroid;
	}
	
	/**
	 * The params passed to execute are forwarded but never read by buildDeviceParams.
	 */
	protected String doInBackground(String... params) { 
		return buildDeviceParams(params);
	}
	
	protected String buildDeviceParams(String... params) {
		// Stays null if any getter or put throws, which makes pushDeviceParams skip the WebView
		// call.
		String deviceParams = null;
		try {
			JSONObject device_params = new JSONObject();
			device_params.put("imsi", JsCallAndroid.getImsi(jsCallAndroid));
			device_params.put("meid", JsCallAndroid.getMeid(jsCallAndroid));
			device_params.put("model", JsCallAndroid.getModel(jsCallAndroid));
			device_params.put("brand", JsCallAndroid.getBrand(jsCallAndroid));
			device_params.put("api_level", JsCallAndroid.getApiLevel(jsCallAndroid));
			device_params.put("screen_px", JsCallAndroid.getScreenPx(jsCallAndroid));
			device_params.put("install_time", JsCallAndroid.getInstallTime(jsCallAndroid));
			JSONObject jo = new JSONObject();
			jo.put("device_params", device_params);
			deviceParams = jo.toString();
			Logger.logDebug("sdkdebug", "device_params:" + deviceParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceParams;
	}
	
	protected void pushDeviceParams(String deviceParams) {
		// Nothing is sent when building failed or no WebView is available yet.
		if (!TextUtils.isEmpty(deviceParams) && JsCallAndroid.getWebView(jsCallAndroid) != null) {
			// JSONObject.quote turns the JSON text into an escaped JavaScript string literal, so
			// the page receives a string it must parse, not an object.
			JsCallAndroid.getWebView(jsCallAndroid).loadUrl("javascript:setDeviceParams(" + JSONObject.quote(deviceParams) + ")");
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		pushDeviceParams(result);
	}
}
