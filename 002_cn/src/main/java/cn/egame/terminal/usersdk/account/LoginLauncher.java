package cn.egame.terminal.usersdk.account;

import android.app.Activity;

import egame.terminal.usersdk.CallBackListener;

/**
 * 登录入口: 初始化SDK并打开登录对话框
 */
public class LoginLauncher {

	public static void start(Activity activity, int gameId, String clientKey, CallBackListener listener) {
		AppConfig.isInitialized = true;
		AppConfig.clientId = gameId;
		AppConfig.clientKey = clientKey;
		ToastUtil.init(activity);
		ViewManager.init(activity, listener);
		AccountHelper.initImageOptions(activity);
		AccountHelper.requestHostUrls();
		ViewManager.getInstance().showMainDialog(activity);
		ViewManager.getInstance().showAccountPanel();
	}
}
