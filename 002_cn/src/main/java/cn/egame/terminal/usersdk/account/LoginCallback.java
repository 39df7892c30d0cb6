package cn.egame.terminal.usersdk.account;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        String callback_name;
        String callback_name2 = AccountHelper.getUserNames(LoginPanel.activity);
        if(TextUtils.isEmpty(callback_name2)){
            callback_name = (loginView.currentAccount+":"+AppConfig.token+"@"+ AppConfig.uid);
        }else{
            callback_name = (loginView.currentAccount+":"+AppConfig.token+"@"+ AppConfig.uid);
            List<String> myList = Arrays.asList(callback_name2.split(","));
            List<String> myList2 = new ArrayList<>();
            String aa = null;
            for(String ss : myList){
                myList2.add(ss);
                if(ss.startsWith(loginView.currentAccount+":")){
                    aa = ss;
                }
            }
            if(aa!=null){
                myList2.remove(aa);
            }
            if(myList2.size()>=3){
                for(int i =0 ;i<2;i++){
                    callback_name = (callback_name + "," + myList2.get(i));
                }
            }else{
                for(int i =0 ;i<myList2.size();i++){
                    callback_name = (callback_name + "," + myList2.get(i));
                }
            }

        }
        AccountHelper.setUserNames(LoginPanel.activity,callback_name);
        EventReporter.reportSsoLogin(LoginPanel.activity);
        new Handler().postDelayed(new DelayedLoginTask(this, token), 2000);
    }

    @Override
    public void onError(int code, String message) {
        ViewManager.getInstance().dismissProgressDialog();
        ViewManager.getInstance().showMainDialog(LoginPanel.activity);
        switch (code) {
            case -10014:
                ViewManager.handleError(-10004);
                break;
            case -10013:
                ViewManager.handleError(-10002);
                break;
            case -10012:
                ViewManager.handleError(-10001);
                break;
            case -10003:
            default:
                ViewManager.handleError(-10000);
                break;
            case -10001:
                ViewManager.handleError(-10003);
                break;
            case -275:
                loginView.verifyRequired = true;
                loginView.requestCaptcha();
        }
        Logger.logInfo("LoginView", "登录" + message);
    }
}
