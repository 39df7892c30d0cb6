/*
 * Result of the captcha check for a pending login. A successful check retries the login with the
 * stored account and password. An error fetches a new captcha, empties the captcha field and shows
 * a toast saying the code was wrong.
 */
package cn.egame.terminal.usersdk.account;

import android.graphics.Bitmap;

class CaptchaCheckCallback implements CaptchaListener {
    final LoginPanel loginView;
    final String account;
    final String password;

    CaptchaCheckCallback(LoginPanel loginPanel, String account, String password) {
        loginView = loginPanel;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onCaptchaImage(Bitmap bitmap) {
        loginView.login(false, account, password);
    }

    @Override
    public void onCaptchaError(String error) {
        loginView.requestCaptcha();
        loginView.captchaInput.setText("");
        ToastUtil.showShortText("验证码输入不正确，请重新输入");
    }
}
