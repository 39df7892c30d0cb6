/*
 * Toggles VerifyCodeView's passwordInput between visible and masked text as its CheckBox changes,
 * keeping the cursor at the end of the text.
 */
package cn.egame.terminal.usersdk.account;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class InputToggleListener implements OnCheckedChangeListener {
	final VerifyCodeView owner;

	InputToggleListener(VerifyCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 切换密码输入框的可见状态
		if (null != owner.passwordInput) {
			owner.passwordInput.setInputType(isChecked
					? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			owner.passwordInput.setSelection(owner.passwordInput.getText().length());
		}
	}
}
