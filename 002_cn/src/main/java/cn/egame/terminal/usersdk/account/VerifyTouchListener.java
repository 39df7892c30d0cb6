/*
 * Hides VerifyCodeView's tip text when the code field is touched, or when a finger lifts on the
 * password field. Returning false leaves the touch to the field's normal handling.
 */
package cn.egame.terminal.usersdk.account;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class VerifyTouchListener implements OnTouchListener {
	final VerifyCodeView owner;

	VerifyTouchListener(VerifyCodeView owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (view == owner.codeInput
				|| (view == owner.passwordInput && event.getAction() == MotionEvent.ACTION_UP)) {
			owner.tipView.setVisibility(View.INVISIBLE);
		}
		return false;
	}
}
