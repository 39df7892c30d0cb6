package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

public class VerifyCodeView extends BaseLoginView implements
		OnClickListener {
	private static VerifyCodeView instance;

	String code, phone;

	EditText phoneInput;
	EditText codeInput;
	Button resendButton;
	TextView tipView;

	PhoneRegister request;

	private OnTouchListener touchListener = new VerifyTouchListener(this);

	private OnCheckedChangeListener checkedListener = new InputToggleListener(
			this);

	protected VerifyCodeView(Activity activity) {
		super(activity);
		fullscreen = true;
		viewName = "VarifyCodeView";
	}

	public static VerifyCodeView getInstance(Activity activity) {
		if (instance == null)
			instance = new VerifyCodeView(activity);
		return instance;
	}

	private void startCountdown() {
		stateHolder.start(new VerifyCountdownCallback(this), 60);
	}

	private void resend() {
		startCountdown();
		request.sendSmsCodeByUsername(new EmptyRequestCallback(this));
	}

	public void submitVerifyCode() {
		ViewManager.getInstance().showProgress(
				activity,
				10001,
				"",
				activity.getResources().getString(
						ResourceHelper.getStringId("egame_registering", activity)));
		phone = phoneInput.getText().toString();
		String vcode = codeInput.getText().toString();
		request.verifySmsCode(vcode, new VerifyCodeCallback(this));
	}

	@Override
	public void onViewAttached(View parent) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdId("egame_register_delete_input_pwd", activity))
			phoneInput.setText("");
		else if (id == ResourceHelper.getIdId("egame_varify_btn_complete", activity)) {
			if (PhoneVerifier.checkNetworkAvailable(activity)) {
				submitVerifyCode();
			}
		} else if (id == ResourceHelper.getIdId("eagme_btn_resent", activity)) {
			resend();
		} else if (id == ResourceHelper.getIdId("egame_register_delete_input_pwd", activity)) {
			phoneInput.setText("");
		}
	}

	public void release() {
		instance = null;
		System.gc();
	}
}
