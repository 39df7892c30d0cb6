/*
 * start stores the game ID and key in AppConfig and sets up toasts, ViewManager, image options,
 * the message manager and the host list. It then reads a saved session: with none it opens the
 * account panel. Otherwise it adopts the session's token and user ID and checks them through
 * ViewManager.startLogin. SessionCheckListener then loads user info and opens the fast-login panel
 * (1 for a guest, 2 otherwise), and either failure falls back to the account panel.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

import egame.terminal.usersdk.CallBackListener;

/**
 * 登录入口: 初始化SDK并打开登录对话框; 本机已有爱游戏会话时检查令牌后快速登录
 */
public class LoginLauncher {

	public static void start(Activity activity, int gameId, String clientKey, CallBackListener listener) {
		AppConfig.isInitialized = true;
		AppConfig.clientId = gameId;
		AppConfig.clientKey = clientKey;
		ToastUtil.init(activity);
		ViewManager.init(activity, listener);
		AccountHelper.initImageOptions(activity);
		AccountHelper.createMessageManager(activity);
		AccountHelper.requestHostUrls();
		TokenInfo session = SessionStore.readSession(activity);
		if (session == null) {
			showAccountPanel(activity);
			return;
		}
		// 任一爱游戏游戏登录后留下的会话
		AppConfig.token = session.getAccessToken();
		AppConfig.uid = session.getUserId();
		ViewManager.startLogin(activity, new SessionCheckListener(activity));
	}

	static void showAccountPanel(Activity activity) {
		ViewManager.getInstance().showMainDialog(activity);
		ViewManager.getInstance().showAccountPanel();
	}

	/**
	 * 令牌有效时取用户信息并打开快速登录面板(1 游客, 2 注册用户), 失效时改为帐号登录
	 */
	static class SessionCheckListener implements CallBackListener, MemberInfoListener {
		final Activity activity;

		SessionCheckListener(Activity activity) {
			this.activity = activity;
		}

		public void onSuccess(String msg) {
			ViewManager.getInstance().loadUserInfo(this);
		}

		public void onFailed(int code) {
			showAccountPanel(activity);
		}

		public void onCancel() {
		}

		public void onLevelParsed(Object o) {
			ViewManager.getInstance().showFastLoginPanel(AccountHelper.isGuest(activity) ? 1 : 2);
		}

		public void onFailure() {
			showAccountPanel(activity);
		}
	}
}
