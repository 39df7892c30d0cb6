/*
 * Single-instance screen shown after an SMS code is sent: the user types the code and a password.
 * show stores a PhoneRegister request and phone, places the root view in the given dialog and
 * starts a 60-second countdown. Submitting verifies the code, and VerifyCodeCallback then
 * registers the password. resend restarts the countdown and asks for a new code. Fields are
 * package-visible so the callbacks and listeners can read the password, phone, inputs and tipView.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

public class VerifyCodeView extends BaseLoginView implements
		OnClickListener {
	/**
	 * Kept until release clears it. getInstance builds it from the first activity it is given, and
	 * later calls reuse it even when another activity is passed.
	 */
	private static VerifyCodeView instance;

	/**
	 * password is read from the input only in submitVerifyCode; phone is set only in show.
	 */
	String password, phone;

	EditText passwordInput;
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
		// onViewAttached sets rootView and the field references, so the view is complete before
		// show can be called.
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_verify_code_layout", activity), null));
	}

	/**
	 * 验证码已发往phone: 输入验证码并设置密码
	 */
	public void show(CustomDialog dialog, PhoneRegister request, String phone) {
		this.request = request;
		this.phone = phone;
		ViewManager.getInstance().handleStackEvent(this);
		// The cached root view may still sit in an earlier dialog. An Android view can have only
		// one parent, so it is detached first.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		startCountdown();
	}

	public static VerifyCodeView getInstance(Activity activity) {
		if (instance == null)
			instance = new VerifyCodeView(activity);
		return instance;
	}

	private void startCountdown() {
		countdownTimer.start(new VerifyCountdownCallback(this), 60);
	}

	private void resend() {
		EventReporter.reportEvent(activity, ClickEvents.clickDownRegistGetVerifyAgain);
		startCountdown();
		// The countdown restarts before the request goes out, and EmptyRequestCallback ignores the
		// result.
		request.sendSmsCodeByUsername(new EmptyRequestCallback(this));
	}

	public void submitVerifyCode() {
		ViewManager.getInstance().showProgress(
				activity,
				10001,
				"",
				activity.getResources().getString(
						ResourceHelper.getStringId("egame_registering", activity)));
		// Stored on the view so the callback chain can later pass it to registerWithPassword and
		// showBindPanel.
		password = passwordInput.getText().toString();
		String vcode = codeInput.getText().toString();
		request.verifySmsCode(vcode, new VerifyCodeCallback(this));
	}

	@Override
	public void onViewAttached(View parent) {
		rootView = parent;
		passwordInput = (EditText) findViewByName("egame_register_password");
		codeInput = (EditText) findViewByName("egame_register_code");
		resendButton = (Button) findViewByName("eagme_btn_resent");
		tipView = (TextView) findViewByName("egame_register_tip");
		((CheckBox) findViewByName("egame_register_show_password")).setOnCheckedChangeListener(checkedListener);
		passwordInput.setOnTouchListener(touchListener);
		codeInput.setOnTouchListener(touchListener);
		resendButton.setOnClickListener(this);
		findViewByName("egame_register_delete_input_pwd").setOnClickListener(this);
		findViewByName("egame_varify_btn_complete").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdId("egame_register_delete_input_pwd", activity))
			passwordInput.setText("");
		else if (id == ResourceHelper.getIdId("egame_varify_btn_complete", activity)) {
			// If the network check fails, submitVerifyCode is not called.
			if (PhoneVerifier.checkNetworkAvailable(activity)) {
				submitVerifyCode();
			}
		} else if (id == ResourceHelper.getIdId("eagme_btn_resent", activity)) {
			resend();
		} else if (id == ResourceHelper.getIdId("egame_register_delete_input_pwd", activity)) {
			passwordInput.setText("");
		}
	}

	public void release() {
		// Dropping the static reference lets the next getInstance build a fresh view.
		instance = null;
		System.gc();
	}
}
