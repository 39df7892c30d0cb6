/*
 * Applies the server's feature-switch response to the floating menu. parse passes the JSON through
 * unchanged, and onSuccess casts it and hands it to handleResponse. On code "0", handleResponse
 * clears every feature flag in AppConfig and re-enables each one whose id appears in the "ext"
 * array. It also shows the matching left and right buttons on the given FloatPopupManager, stores
 * URLs on the page singletons, persists the flags and schedules the float icon. On a non-zero
 * code, an exception inside the try, or a request error, the five show flags are reloaded from the
 * values AccountHelper saved earlier.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class ExtInfoResponseHandler implements ResponseCallback {

	/**
	 * Supplies the activity used for the stored switches and the button fields that this handler
	 * makes visible; the handler reads them but never replaces them.
	 */
	final FloatPopupManager manager;
	
	ExtInfoResponseHandler(FloatPopupManager manager) {
		this.manager = manager;
	}

	/**
	 * Identity step behind parse, so onSuccess receives the same JSONObject the network layer
	 * produced.
	 */
	public JSONObject passThrough(JSONObject result) {
		return result;
	}

	@Override
	public void onError(RequestError error) {
		// The request failed outright, so the five show flags come from the values saved by the
		// last successful response; hasGameInfo and the buttons are left untouched.
		AppConfig.showBbs = AccountHelper.isShowBbs(manager.activity);
		AppConfig.showGift = AccountHelper.isShowGift(manager.activity);
		AppConfig.showGuide = AccountHelper.isShowGuide(manager.activity);
		AppConfig.showHelp = AccountHelper.isShowHelp(manager.activity);
		AppConfig.showMission = AccountHelper.isShowMission(manager.activity);
	}

    /*
     * 根据不同的服务器返回的状态码区分功能启动与关闭
     * ext_id:831.游戏信息
     * ext_id: 832.游戏礼包  ext_id: 833.游戏攻略  ext_id: 834.智能客服  ext_id: 835.帮助  ext_id: 837.金币
     */
    public void handleResponse(JSONObject result) {
		try {
			// getString throws when "code" is absent, which lands in the catch below and restores
			// the saved flags.
			String code = result.getString("code");
			//code 为 0： 按返回列表开启功能
			if ("0".equals(code)) {
				// Every flag starts false so that only ids present in the list end up true; for
				// example, a list holding just 832 and 835 leaves showGuide, showBbs and
				// showMission false.
				AppConfig.hasGameInfo = false;
				AppConfig.showGift = false;
				AppConfig.showGuide = false;
				AppConfig.showBbs = false;
				AppConfig.showHelp = false;
				AppConfig.showMission = false;
				// An empty array leaves all flags false, and those false values are then persisted
				// below.
				JSONArray array = result.getJSONArray("ext");
				// 读取子JSON中的id查找不同的服务
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					//判断悬浮图标代表的功能开关
					if (object.getInt("id") == 831) {
						AppConfig.hasGameInfo = true;
						AppConfig.gameId = object.getInt("game_id");
						AppConfig.gameName = object.getString("game_name");
					}
					// Buttons are only made visible in this loop; an id missing from the list
					// changes the flag but does not hide a button that is already shown.
					if (object.getInt("id") == 832) {
						manager.leftFunctionButton.setVisibility(View.VISIBLE);
						manager.rightFunctionButton.setVisibility(View.VISIBLE);
						AppConfig.showGift = true;
						// getString throws if "url" is missing, which ends the loop; later entries
						// are skipped and the catch reloads the saved flags instead of persisting
						// these.
						GiftPage.giftListUrl = object.getString("url");
					}
					if (object.getInt("id") == 833) {
						manager.leftNewsButton.setVisibility(View.VISIBLE);
						manager.rightNewsButton.setVisibility(View.VISIBLE);
						AppConfig.showGuide = true;
						// isNull is true for both a missing key and a JSON null, and either case
						// stores an empty url instead of throwing.
						if (!object.isNull("url")) {
							StrategyPage.getInstance(manager.activity).url = object.getString("url");
						} else {
							StrategyPage.getInstance(manager.activity).url = "";
						}
						
					}
					if (object.getInt("id") == 834) {
						manager.leftServiceButton.setVisibility(View.VISIBLE);
						manager.rightServiceButton.setVisibility(View.VISIBLE);
						AppConfig.showBbs = true;
						BrowserView.getInstance(manager.activity).url = object.getString("url");
					}
					if (object.getInt("id") == 835) {
						manager.leftHelpButton.setVisibility(View.VISIBLE);
						manager.rightHelpButton.setVisibility(View.VISIBLE);
						AppConfig.showHelp = true;
						HelpPage.getInstance(manager.activity).helpUrl = object.getString("url");
						if (!object.isNull("customer_service_info")) {
							HelpPage.getInstance(manager.activity).serviceInfo = object.getString("customer_service_info");
						} else {
							HelpPage.getInstance(manager.activity).serviceInfo = "";
						}
					}
					if (object.getInt("id") == 837) {
						manager.leftMissionButton.setVisibility(View.VISIBLE);
						manager.rightMissionButton.setVisibility(View.VISIBLE);
						AppConfig.showMission = true;
						Logger.logDebug("sdkdebug", "金币:" + object.getString("url"));						
						WebBrowserView.getInstance(manager.activity).url = object.getString("url");
					}
				}
				//设置悬浮图标部分功能开关代表的悬浮按钮是否可见
				AccountHelper.setShowGift(manager.activity, AppConfig.showGift);
				AccountHelper.setShowGuide(manager.activity, AppConfig.showGuide);
				AccountHelper.setShowBbs(manager.activity, AppConfig.showBbs);
				AccountHelper.setShowHelp(manager.activity, AppConfig.showHelp);
				AccountHelper.setShowMission(manager.activity, AppConfig.showMission);
				//2s后悬浮图标可见
				ViewManager.showFloatDelayed(manager.activity, 2000);
			// 返回失败时读取本地保存的开关
			} else {
				// A non-zero code touches no button visibility; only the flags are reloaded.
				AppConfig.showBbs = AccountHelper.isShowBbs(manager.activity);
				AppConfig.showGift = AccountHelper.isShowGift(manager.activity);
				AppConfig.showGuide = AccountHelper.isShowGuide(manager.activity);
				AppConfig.showHelp = AccountHelper.isShowHelp(manager.activity);
				AppConfig.showMission = AccountHelper.isShowMission(manager.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppConfig.showMission = AccountHelper.isShowMission(manager.activity);
			AppConfig.showBbs = AccountHelper.isShowBbs(manager.activity);
			AppConfig.showGift = AccountHelper.isShowGift(manager.activity);
			AppConfig.showGuide = AccountHelper.isShowGuide(manager.activity);
			AppConfig.showHelp = AccountHelper.isShowHelp(manager.activity);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onSuccess(Object data) {
		// The cast relies on parse having returned a JSONObject, which passThrough does.
		handleResponse((JSONObject) data);
	}

	@Override
	public Object parse(JSONObject result) {
		return passThrough(result);
	}
}
