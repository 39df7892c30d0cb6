/*
 * Switches BindPhoneNoCardView's passwordInput between visible and masked text as its CheckBox
 * changes, then puts the cursor after the last character so typing continues at the end.
 */
package cn.egame.terminal.usersdk.account;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class BindPasswordVisibilityListener implements OnCheckedChangeListener {
	final BindPhoneNoCardView owner;

	BindPasswordVisibilityListener(BindPhoneNoCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means show, so it uses the visible-password variation. Both branches do nothing
		// while passwordInput is null.
		if (isChecked) {
			if (null != owner.passwordInput) {
				owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				owner.passwordInput.setSelection(owner.passwordInput.getText()
						.length());
			}

		} else {
			if (null != owner.passwordInput) {
				owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				owner.passwordInput.setSelection(owner.passwordInput.getText()
						.length());
			}
		}
	}
}
