/*
 * Handles the outcome of a LoginPanel login. Success reports the event and sets the logged-in
 * state. It clears the captcha requirement, rewrites the saved account list, and posts
 * DelayedLoginTask two seconds later to finish the login. Failure closes the progress dialog and
 * reshows the main dialog. It then maps the server code to an ErrorCode, and code -275 switches
 * the panel into captcha mode.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import egame.terminal.usersdk.ErrorCode;

class LoginCallback implements LoginListener {
    final LoginPanel loginView;

    LoginCallback(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onSuccess(String token) {
        EventReporter.reportManualLoginSuccess(LoginPanel.activity);
        AppConfig.isLoggedIn = true;
        loginView.verifyRequired = false;
        AccountHelper.setGuest(LoginPanel.activity, false);

        // The current account goes first, followed by at most two other saved accounts
        String names;
        String savedNames = AccountHelper.getUserNames(LoginPanel.activity);
        if(TextUtils.isEmpty(savedNames)){
            // Each saved entry has the form account:token@uid, built from the current AppConfig
            // values.
            names = (loginView.currentAccount+":"+AppConfig.token+"@"+ AppConfig.uid);
        }else{
            names = (loginView.currentAccount+":"+AppConfig.token+"@"+ AppConfig.uid);
            List<String> saved = Arrays.asList(savedNames.split(","));
            List<String> others = new ArrayList<>();
            String current = null;
            // Copies every saved entry and finds the current account by its "account:" prefix, so
            // its old entry can be dropped and not listed twice.
            for(String entry : saved){
                others.add(entry);
                if(entry.startsWith(loginView.currentAccount+":")){
                    current = entry;
                }
            }
            if(current!=null){
                others.remove(current);
            }
            // The new list holds at most three entries. For example, saved a,b,c,d with current
            // account b gives others a,c,d, and names becomes b,a,c. With only others a,c, both
            // are kept.
            if(others.size()>=3){
                for(int i =0 ;i<2;i++){
                    names = (names + "," + others.get(i));
                }
            }else{
                for(int i =0 ;i<others.size();i++){
                    names = (names + "," + others.get(i));
                }
            }

        }
        AccountHelper.setUserNames(LoginPanel.activity,names);
        EventReporter.reportSsoLogin(LoginPanel.activity);
        // The Handler is bound to the calling thread's looper. DelayedLoginTask runs there after
        // 2000 ms.
        new Handler().postDelayed(new DelayedLoginTask(this, token), 2000);
    }

    @Override
    public void onError(int code, String message) {
        ViewManager.getInstance().dismissProgressDialog();
        ViewManager.getInstance().showMainDialog(LoginPanel.activity);
        switch (code) {
            case -10014:
                ViewManager.handleError(ErrorCode.TOKEN_FAILED);
                break;
            case -10013:
                ViewManager.handleError(ErrorCode.URL_JUMP_FAILED);
                break;
            case -10012:
                ViewManager.handleError(ErrorCode.TOEKN_INVALID);
                break;
            // -10003 and any code not listed here are reported as an unknown network error.
            case -10003:
            default:
                ViewManager.handleError(ErrorCode.UNKONW_NETWORK_ERROR);
                break;
            case -10001:
                ViewManager.handleError(ErrorCode.DATA_ANALYZE_ERROR);
                break;
            // -275 is the last case, so it needs no break. It shows no error message; it turns on
            // captcha mode and requests a captcha image instead.
            case -275:
                loginView.verifyRequired = true;
                loginView.requestCaptcha();
        }
        Logger.logInfo("LoginView", "登录" + message);
    }
}
