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

	public boolean validate() {
		String text = input.getText().toString();
		switch (type) {
		case 0:
			return text.matches("\\d{4,6}");
		case 2:
			return text.length() >= 6 && text.length() <= 16 && !text.contains(" ");
		case 3:
			return text.matches("1\\d{10}");
		case 4:
			return text.matches("[a-zA-Z][a-zA-Z0-9_]{3,15}");
		default:
			return text.length() > 0;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && input.getText().length() > 0 && !validate()) {
			background.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong", context));
		}
	}
}
