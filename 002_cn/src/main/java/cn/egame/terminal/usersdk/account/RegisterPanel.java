/*
 * Shows the phone entry panel inside a shared dialog. A tap validates the number and requests an
 * SMS code through PhoneRegister. On success the same PhoneRegister and phone go to
 * VerifyCodeView, so sending and verifying happen on one request object. One panel is kept for
 * each Activity and is rebuilt when the Activity changes.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import egame.terminal.usersdk.ErrorCode;

/**
 * 手机号注册面板: 输入手机号, 获取短信验证码
 */
public class RegisterPanel extends BaseLoginView implements View.OnClickListener {
	private static RegisterPanel instance;

	private EditText phoneInput;
	private CustomDialog dialog;

	private RegisterPanel(Activity activity) {
		super(activity);
		viewName = "RegisterPanel";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_login_panel2", activity), null));
	}

	public static RegisterPanel getInstance(Activity activity) {
		// Rebuilt when the cached panel was inflated for a different Activity, so one panel is not
		// reused across Activities.
		if (instance == null || instance.rootView.getContext() != activity) {
			instance = new RegisterPanel(activity);
		}
		return instance;
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		phoneInput = (EditText) findViewByName("egame_register_phone");
		findViewByName("egame_register_get_code").setOnClickListener(this);
	}

	public void show(CustomDialog dialog) {
		this.dialog = dialog;
		ViewManager.getInstance().handleStackEvent(this);
		// A view can have only one parent. Detaching the cached view first lets it be set into a
		// new dialog.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		EventReporter.reportShowView(activity, PageNames.pageSmsDownRegist);
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(activity, ClickEvents.clickDownRegistGetVerify);
		// Invalid input marks the box with the error background and stops before any request is
		// made.
		if (!new InputValidator(activity, phoneInput, phoneInput, 3).validate()) {
			phoneInput.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong", activity));
			return;
		}
		// When the network check fails, the tap ends without a request.
		if (!PhoneVerifier.checkNetworkAvailable(activity)) {
			return;
		}
		final String phone = phoneInput.getText().toString();
		ViewManager.getInstance().showProgress(activity, 10001, "",
				activity.getString(ResourceHelper.getStringId("egame_get_validate_code", activity)));
		// The type 309 and the fromer value are fixed for this panel. The password is null at this
		// step.
		final PhoneRegister request = new PhoneRegister(activity, "YOUR_CLIENT_ID", phone, null, 309, "10070101");
		request.sendSmsCode(new RegisterListener() {
			@Override
			public void onSuccess(int code) {
				ViewManager.getInstance().dismissProgressDialog();
				VerifyCodeView.getInstance(activity).show(dialog, request, phone);
			}

			@Override
			public void onInterval(int interval) {
			}

			@Override
			public void onError(int code, String message) {
				ViewManager.getInstance().dismissProgressDialog();
				// Only server code -10006 maps to PHONE_EXISTED. Every other failure, including
				// -10003 from transport errors, shows the network error.
				ViewManager.handleError(code == -10006 ? ErrorCode.PHONE_EXISTED : ErrorCode.SMSDOWN_NEWWORK_ERROR);
			}
		});
	}
}
