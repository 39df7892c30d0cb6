/*
 * Handles the result of the registered fast login. Success records the login state and schedules
 * FastLoginDelayTask. Failure closes the progress dialog, returns to the main dialog and maps the
 * login error code to a UI error code.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Handler;

import egame.terminal.usersdk.ErrorCode;

class LoginResultCallback implements LoginListener {
	final FastLoginLayout view;

	LoginResultCallback(FastLoginLayout fastLoginLayout) {
		this.view = fastLoginLayout;
	}

	@Override
	public void onSuccess(String code) {
		EventReporter.reportFastLogin(view.activity,
				FastLoginTypes.registerFastlogin);
		EventReporter.reportSsoLogin(view.activity);
		// Login state is marked and the guest flag cleared before the delayed task runs.
		AppConfig.isLoggedIn = true;
		AccountHelper.setGuest(view.activity, false);

		// The Handler binds to the calling thread's looper, so the task runs on that thread after
		// 2000 ms.
		new Handler().postDelayed(new FastLoginDelayTask(this, code),
				2000L);
	}

	@Override
	public void onError(int code, String desc) {
		// The progress dialog is closed before the main dialog is shown, so the two are not on
		// screen together.
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.getInstance().showMainDialog(view.activity);
		// 将登录错误码映射为界面错误码
		switch (code) {
		case -10014:
			ViewManager.handleError(ErrorCode.TOKEN_FAILED);
			break;

		case -10013:
			ViewManager.handleError(ErrorCode.URL_JUMP_FAILED);
			break;

		case -10012:
			ToastUtil.showShortText("");
			ViewManager.handleError(ErrorCode.TOEKN_INVALID);
			break;

		case -10003:
			ViewManager.handleError(ErrorCode.UNKONW_NETWORK_ERROR);
			break;

		case -10001:
			ViewManager.handleError(ErrorCode.DATA_ANALYZE_ERROR);
			break;

		default:
			// Codes with no mapping are passed on unchanged.
			ViewManager.handleError(code);
			break;
		}
		Logger.logInfo("FastLoginView", "登录" + desc);
	}
}
