/*
 * Receives a loaded captcha image or an error message.
 */
package cn.egame.terminal.usersdk.account;

import android.graphics.Bitmap;

public interface CaptchaListener {

	void onCaptchaImage(Bitmap bitmap);

	void onCaptchaError(String error);
}
