/*
 * Handles the SMS-code check started by bindPhone. Success registers with the SMS code through the
 * same PhoneRegister request, passing AppConfig.token. An error closes the progress dialog, shows
 * a code-error toast for -10007 or a generic failure toast otherwise, and logs the code.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

class BindVerifyCallback implements RegisterListener {
	final BindPhoneNoCardView owner;
	final PhoneRegister request;
	/**
	 * Holds the password, not the SMS code: bindPhone passes password into this slot, and
	 * onSuccess forwards it to registerWithSmsCode.
	 */
	final String code;
	final String phone;
	final Activity activity;

	BindVerifyCallback(BindPhoneNoCardView owner, PhoneRegister request,
			String code, String phone, Activity activity) {
		this.owner = owner;
		this.request = request;
		this.code = code;
		this.phone = phone;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code) {
		request.registerWithSmsCode(this.code, AppConfig.token,
				new BindPhoneRegisterCallback(this));
	}

	@Override
	public void onInterval(int interval) {
	}

	@Override
	public void onError(int code, String error) {
		ViewManager.getInstance().dismissProgressDialog();
		if (-10007 == code) {
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_register_valide_error", activity));
		} else {
			ToastUtil.showShortText("手机号绑定失败");
		}
		Logger.logInfo("UpgradeBindPhoneNoCardView", "绑定验证验证码" + error
				+ "  errorCode=" + code);

	}
}
