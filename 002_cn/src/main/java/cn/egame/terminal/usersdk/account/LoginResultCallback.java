package cn.egame.terminal.usersdk.account;

import android.os.Handler;

class LoginResultCallback implements LoginListener {
	final FastLoginLayout view;

	LoginResultCallback(FastLoginLayout fastLoginView2) {
		this.view = fastLoginView2;
	}

	@Override
	public void onSuccess(String code) {
		EventReporter.reportFastLogin(view.activity,
				FastLoginTypes.registerFastlogin);
		EventReporter.reportSsoLogin(view.activity);
		AppConfig.isLoggedIn = true;
		AccountHelper.setGuest(view.activity, false);

		new Handler().postDelayed(new MessageDelayTask(this, code),
				2000L);
	}

	@Override
	public void onError(int code, String desc) {
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.getInstance().showMainDialog(view.activity);
		// 将登录错误码映射为界面错误码
		switch (code) {
		case -10014:
			ViewManager.handleError(-10004);
			break;

		case -10013:
			ViewManager.handleError(-10002);
			break;

		case -10012:
			ToastUtil.showShortText("");
			ViewManager.handleError(-10001);
			break;

		case -10003:
			ViewManager.handleError(-10000);
			break;

		case -10001:
			ViewManager.handleError(-10003);
			break;

		default:
			ViewManager.handleError(code);
			break;
		}
		Logger.logInfo("FastLoginView", "登录" + desc);
	}
}
