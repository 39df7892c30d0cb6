/*
 * Inflates the find-password layout and wires its two buttons. The code button validates the phone
 * number and starts an AccountRecovery that requests an SMS code. The next button checks the typed
 * code through that same recovery. A sent code starts a countdown that disables the code button,
 * and a passed check opens the reset-password panel for the recovery's username. A progress dialog
 * is shown before each request and dismissed by onError or onStepDone.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * 找回密码面板: 手机号获取验证码并校验, 通过后重置密码
 */
public class FindPasswordView extends BaseLoginView implements View.OnClickListener {
	private static FindPasswordView instance;

	private EditText phoneInput, codeInput;
	private Button codeButton, nextButton;
	AccountRecovery recovery;

	private FindPasswordView(Activity activity) {
		super(activity);
		viewName = "FindPasswordView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_find_password_layout", activity), null));
	}

	public static FindPasswordView getInstance(Activity activity) {
		// Rebuilt when the inflated view belongs to a different context from the Activity passed.
		if (instance == null || instance.rootView.getContext() != activity) {
			instance = new FindPasswordView(activity);
		}
		return instance;
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		phoneInput = (EditText) findViewByName("egame_find_phone");
		codeInput = (EditText) findViewByName("egame_find_code");
		codeButton = (Button) findViewByName("egame_find_get_code");
		nextButton = (Button) findViewByName("egame_find_next");
		codeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	public void show(CustomDialog dialog) {
		ViewManager.getInstance().handleStackEvent(this);
		// A view can have only one parent, so it is taken out of any earlier dialog before
		// becoming this dialog's content.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// One validator serves both buttons: the code button checks the phone field with argument
		// 3, and the next button checks the code field with argument 0. A failure gives that field
		// the error background.
		final EditText input = v == codeButton ? phoneInput : codeInput;
		if (!new InputValidator(activity, input, input, v == codeButton ? 3 : 0).validate()) {
			input.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong", activity));
			return;
		}
		// Next does nothing until a code has been requested, because verifyCode needs the recovery
		// created from the phone number.
		if (v == nextButton && recovery == null) {
			return;
		}
		ViewManager.getInstance().showProgress(activity, 10001, "", "");
		if (v == codeButton) {
			recovery = new AccountRecovery(activity, "YOUR_CLIENT_ID", phoneInput.getText().toString(), 303);
			recovery.requestValidateCode(new Listener(false));
		} else {
			recovery.verifyCode(codeInput.getText().toString(), new Listener(true));
		}
	}

	private class Listener implements RecoveryListener, CountdownListener {
		/** 校验验证码(否则为获取验证码) */
		private final boolean verify;

		Listener(boolean verify) {
			this.verify = verify;
		}

		/** 验证码已发出, count秒后可重发 */
		@Override
		public void onSuccess(int count) {
			countdownTimer.start(this, count);
		}

		@Override
		public void onError(int errorCode, String message) {
			ViewManager.getInstance().dismissProgressDialog();
			if (errorCode == -10005) {
				ToastUtil.showShortResource(ResourceHelper.getStringId("egame_register_valide_error", activity));
			} else {
				// -10004 is reported as -10016, and every code other than -10005 and -10004 is
				// reported as -10003.
				ViewManager.handleError(errorCode == -10004 ? -10016 : -10003);
			}
		}

		@Override
		public void onStepDone(int resultCode) {
			ViewManager.getInstance().dismissProgressDialog();
			if (verify) {
				ViewManager.getInstance().showResetPasswordPanel(recovery.username);
			}
		}

		@Override
		public void onTick(int second) {
			codeButton.setText(second + "s后重新发送");
			codeButton.setEnabled(false);
		}

		@Override
		public void onFinish() {
			codeButton.setText("重新发送");
			codeButton.setEnabled(true);
		}
	}
}
