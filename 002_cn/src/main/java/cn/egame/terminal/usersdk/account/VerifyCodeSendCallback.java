/*
 * Continues binding once the phone check succeeds: it requests an SMS code for the stored phone
 * number and routes the reply to VerifyCodeRequestCallback. On failure it closes the progress
 * dialog and passes the code to ViewManager.handleError.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

class VerifyCodeSendCallback implements PhoneVerifyListener {
	final BindPhoneNoCardView owner;
	final Context context;
	final String phone;

	VerifyCodeSendCallback(BindPhoneNoCardView owner, Context context,
			String phone) {
		this.owner = owner;
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onVerified() {
		PhoneRegister request = new PhoneRegister(context, "YOUR_CLIENT_ID", phone, null,
				309, "10070101");
		request.sendSmsCode(new VerifyCodeRequestCallback(this));
	}

	@Override
	public void onFailed(int code) {
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.handleError(code);
	}
}
