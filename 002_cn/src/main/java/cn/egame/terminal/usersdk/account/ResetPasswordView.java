/*
 * Collects a new password and submits it through the recovery object held by this Activity's
 * FindPasswordView. When that step completes, it shows the account panel and logs in with the
 * phone and the new password. The phone is stored by show, so show must run before a tap can log
 * in. One view is kept for each Activity.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 重置密码面板: 设置新密码后用它登录
 */
public class ResetPasswordView extends BaseLoginView implements View.OnClickListener {
	private static ResetPasswordView instance;

	private EditText passwordInput;
	private String phone;

	private ResetPasswordView(Activity activity) {
		super(activity);
		viewName = "ResetPasswordView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_reset_password_layout", activity), null));
	}

	public static ResetPasswordView getInstance(Activity activity) {
		// Rebuilt when the cached view belongs to a different Activity.
		if (instance == null || instance.rootView.getContext() != activity) {
			instance = new ResetPasswordView(activity);
		}
		return instance;
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		passwordInput = (EditText) findViewByName("egame_reset_password");
		findViewByName("egame_reset_submit").setOnClickListener(this);
	}

	public void show(CustomDialog dialog, String phone) {
		this.phone = phone;
		ViewManager.getInstance().handleStackEvent(this);
		// Detaches the cached view from any earlier dialog, because a view can have only one
		// parent.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Invalid input marks the field with the error background and stops before the progress
		// dialog appears.
		if (!new InputValidator(activity, passwordInput, passwordInput, 2).validate()) {
			passwordInput.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong", activity));
			return;
		}
		final String password = passwordInput.getText().toString();
		ViewManager.getInstance().showProgress(activity, 10001, phone, "");
		// The reset goes through the existing recovery object of FindPasswordView rather than a
		// new one, so it continues the flow started there.
		FindPasswordView.getInstance(activity).recovery.resetPassword(password, new RecoveryListener() {
			@Override
			public void onSuccess(int count) {
			}

			@Override
			public void onError(int errorCode, String message) {
				ViewManager.getInstance().dismissProgressDialog();
				ToastUtil.showShortResource(ResourceHelper.getStringId("egame_register_pwd_error", activity));
			}

			/** 新密码已生效, 用它登录 */
			@Override
			public void onStepDone(int resultCode) {
				ViewManager.getInstance().showAccountPanel();
				LoginPanel.getInstance(activity).login(false, phone, password);
			}
		});
	}
}
