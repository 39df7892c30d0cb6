/*
 * Validates one EditText by type. As a focus listener, it gives the field's background the error
 * drawable when the field loses focus holding invalid text.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 输入校验: 0 验证码, 2 密码, 3 手机号, 4 用户名; 失去焦点时不合法则标红
 */
public class InputValidator implements View.OnFocusChangeListener {
	private final Context context;
	private final View background;
	private final EditText input;
	private final int type;

	public InputValidator(Context context, View background, EditText input, int type) {
		this.context = context;
		this.background = background;
		this.input = input;
		this.type = type;
	}

	/** 不合法时提示原因 */
	public boolean validate() {
		String text = input.getText().toString();
		boolean valid;
		String message = "egame_input_empty";
		switch (type) {
		case 0:
			valid = text.matches("\\d{4,6}");
			message = "egame_input_code_error";
			break;
		case 2:
			valid = text.length() >= 6 && text.length() <= 16 && !text.contains(" ");
			message = "egame_input_password_error";
			break;
		case 3:
			valid = text.matches("1\\d{10}");
			message = "egame_input_phone_error";
			break;
		case 4:
			valid = text.matches("[a-zA-Z][a-zA-Z0-9_]{3,15}");
			message = "egame_input_username_error";
			break;
		default:
			valid = text.length() > 0;
		}
		if (!valid) {
			// Empty input shows the empty-input message whatever the type.
			ToastUtil.showShortResource(ResourceHelper.getStringId(text.length() == 0 ? "egame_input_empty" : message, context));
		}
		return valid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Empty fields are skipped on losing focus, and a field that becomes valid is not reset
		// here.
		if (!hasFocus && input.getText().length() > 0 && !validate()) {
			background.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong", context));
		}
	}
}
