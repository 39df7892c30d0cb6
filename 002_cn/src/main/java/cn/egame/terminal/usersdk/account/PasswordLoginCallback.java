/*
 * Handles the HTTP response of a password login. parseJson turns the body into a TokenInfo, or
 * into null with code set to -275 or -276 for captcha and limit errors. handleResponse passes that
 * result to handleToken, which stores the session according to durable and the client's
 * credentials and then reports to the listener. The code field carries state from parsing to later
 * error reports, including those made by LoginUserInfoCallback.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordLoginCallback implements JsonResponseHandler {

  final PasswordLoginClient client;
  final TokenListener listener;
  final boolean durable;
  /**
   * Starts at 0 and is set during parsing; failure reports use whatever value it holds at that
   * moment.
   */
  int code;
  /**
   * Kept only in the captcha and limit cases, so the raw body can be appended to the error
   * message.
   */
  private String responseBody;

  PasswordLoginCallback(PasswordLoginClient client, boolean durable, TokenListener listener) {
    this.client = client;
    this.durable = durable;
    this.listener = listener;
    this.code = 0;
  }

  public TokenInfo parseResponse(String response) throws JSONException, RequestError {
    JSONObject jsonObj = new JSONObject(response);
    ErrorParser errorParse = ErrorParser.parse(jsonObj);
    // The captcha demand is checked before the limit, so a body that matches both gets -275.
    if (errorParse != null) {
      if (errorParse.needsCaptcha()) {
        code = -275;
        responseBody = response;
        return null;
      } else if (errorParse.isLimited()) {
        code = -276;
        responseBody = response;
        return null;
      }
    }
    // For any other body the code comes from the JSON "code" field, defaulting to 0, and
    // TokenInfo.parse builds the token.
    code = jsonObj.optInt("code", 0);
    return TokenInfo.parse(response);
  }

  public void handleToken(TokenInfo token) {
    if (token != null) {
      // Durable logins write the session file and uid only when both username and password are
      // set, then report success without fetching user info.
      if (durable) {
        if (!TextUtils.isEmpty(client.config.username) && !TextUtils.isEmpty(client.config.password)) {
          SessionStore.writeSessionFile(client.context, token, client.config.clientId, client.config.username);
          SessionStore.setUid(client.context, token.getUserId());
        }
        listener.onSuccess(token);
        return;
      }
      // Non-durable case: both credentials set marks the session high level and writes the file.
      // One credential missing, or no login type, marks it not high level. Both credentials
      // missing with a login type set reports success at once without saving anything.
      if (!TextUtils.isEmpty(client.config.username) && !TextUtils.isEmpty(client.config.password)) {
        SessionStore.setHighLevel(client.context, true);
        SessionStore.writeSessionFile(client.context, token, client.config.clientId, client.config.username);

      } else if (!TextUtils.isEmpty(client.config.username) ||
          !TextUtils.isEmpty(client.config.password) ||
          client.config.loginType == null) {
        SessionStore.setHighLevel(client.context, false);
      } else {
        SessionStore.setHighLevel(client.context, false);
        listener.onSuccess(token);
        return;
      }
      // The session must be saved before loadSession below, because the user info request is built
      // from the stored session.
      SessionStore.saveSession(client.context, token);

      SessionStore.setAccountName(client.context, client.config.username);
      UserInfoRequest request = new UserInfoRequest(client.context, SessionStore.loadSession(client.context));
      request.setUserInfoUrl(client.getUserInfoUrl());

      // Success is reported later by LoginUserInfoCallback, after the user info is stored.
      request.requestUserInfo(new LoginUserInfoCallback(this, token));

    } else {
      if (code == -275) {
        listener.onError(new AuthException("The Oauth require graph code.\n" + responseBody), code);
        return;
      } else if (code == -276) {
        listener.onError(new AuthException("The Oauth limited.\n" + responseBody), code);
        return;
      }
    }
  }

  @Override
  public void onFailure(RequestError error) {
    listener.onError(new AuthException(error.getLocalizedMessage()), code);
  }

  @Override
  public void handleResponse(Object result) {
    handleToken((TokenInfo) result);
  }

  @Override
  public Object parseJson(String response) throws Exception {
    return parseResponse(response);
  }
}
