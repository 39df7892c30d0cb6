/*
 * Performs an OAuth password-grant login. The constructor fixes the client id, secret,
 * credentials, source, login type and the device values read from SessionStore, and setCaptcha may
 * add captcha fields. login or loginWithoutClear then posts all of them to the access token
 * endpoint. The response goes to PasswordLoginCallback, which carries the durable flag and reports
 * to the TokenListener, fetching user info first when durable is false.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

/**
 * 使用密码登录OAuth
 * 
 */
public class PasswordLoginClient {

  Context context = null;

  /**
   * Request parameters; PasswordLoginCallback also reads them to decide how the session is stored.
   */
  LoginParams config = null;

  private String accessTokenUrl = null;
  private String userInfoUrl = null;

  /**
   * Returns null unless set, which makes UserInfoRequest fall back to its default address.
   */
  final String getUserInfoUrl() {
    return userInfoUrl;
  }

  /**
   *
   * @return access_token换取地址
   */
  private String getAccessTokenUrl() {
    // A null or empty override falls back to the default host plus the token path.
    if (!TextUtils.isEmpty(accessTokenUrl)) {
      return accessTokenUrl;
    }
    return ApiHost.getDefaultHost() + "/oauth/access_token?";
  }

  /**
   * 登录请求客户端.
   * @param loginType 登录类型
   */
  public PasswordLoginClient(Context context, String clientId, String clientSecret, String from, int loginType) {
    // Credentials are null here. With a login type set, a non-durable login therefore reports
    // success without saving the session.
    this(context, clientId, clientSecret, null, null, from, loginType);
  }

  /**
   * 登录请求客户端
   */
  public PasswordLoginClient(Context context, String clientId, String clientSecret, String username, String password, String from) {
    // Passes a null login type, so no login_type field is sent.
    this(context, clientId, clientSecret, username, password, from, null);
  }

  public PasswordLoginClient(Context context, String clientId, String clientSecret, String username, String password,
                             String from, Integer loginType) {
    // Fails early because every request sends the client id and secret.
    if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
      throw new IllegalArgumentException("Context or clientId/clientSecret is null or empty.");
    }
    this.context = context;
    this.config = new LoginParams();
    this.config.clientId = clientId;
    this.config.clientSecret = clientSecret;
    // The imsi and device number are read once here, not on each login.
    this.config.imsi = SessionStore.getClientId(context);
    this.config.username = username;
    this.config.password = password;
    this.config.from = from;
    this.config.loginType = loginType;

    this.config.deviceNo = SessionStore.readDeviceId(context);
  }

  /**
   * 设置图形验证码
   * @param captchaManager CaptchaManager实例
   * @param captcha  输入的验证码
   */
  public void setCaptcha(CaptchaManager captchaManager, String captcha) {
    if (config != null) {
      config.captcha = captcha;
      // The token is read once here. Both values go into the ck and captcha fields of every later
      // login from this client.
      config.captchaToken = captchaManager.getToken();
    }
  }

  /**
   * 登录
   * @param listener 回调接口.
   */
  public void login(final TokenListener listener) {
    doLogin(listener, true);
  }

  /**
   * 登录, 并保存会话与用户信息
   * @param listener 回调接口.
   */
  public void loginWithoutClear(final TokenListener listener) {
    doLogin(listener, false);
  }

  /**
   * 登录执行方法
   * @param durable 为true时直接回调结果, 为false时另存会话并获取用户信息
   */
  private void doLogin(final TokenListener listener, final boolean durable) {

    if (listener == null) {
      throw new IllegalArgumentException("The listener is null.");
    }

    // When NetworkUtil's check fails, the listener gets -1000 and no request is sent.
    if (!NetworkUtil.isSafeNetwork(context)) {
      listener.onError(new AuthException("Security error."), -1000);
      return;
    }

    // Only non-durable logins store the source, client id and secret in PrefsStore, and they do so
    // before the request is sent.
    if (!durable) {
      PrefsStore.setFrom(context, config.from);
      PrefsStore.setCid(context, config.clientId);
      PrefsStore.setCs(context, config.clientSecret);
    }

    ParamBuilder bodyParam = new ParamBuilder();
    bodyParam.add("grant_type", "password");
    bodyParam.add("client_id", config.clientId);
    bodyParam.add("client_secret", config.clientSecret);
    bodyParam.add("username", config.username);
    bodyParam.add("password", config.password);
    bodyParam.add("imsi", config.imsi);

    bodyParam.add("fromer", config.from);
    bodyParam.add("device_no", config.deviceNo);
    bodyParam.add("ck", config.captchaToken);
    bodyParam.add("captcha", config.captcha);

    // login_type is sent as an int only when one was given.
    if (config.loginType != null) {
      bodyParam.add("login_type", config.loginType.intValue());
    }

    String url = getAccessTokenUrl();

    // A new callback per call keeps each login's code and durable flag separate.
    HttpRequester.postJson(url, bodyParam, new PasswordLoginCallback(this, durable, listener));
  }
}
