/*
 * Finishes a non-durable password login. When the user info request answers, it copies the parsed
 * status, phone, id and nickname into SessionStore and then reports the original token to the
 * parent's listener. Every failure path reports to the same listener with the parent's current
 * code.
 */
package cn.egame.terminal.usersdk.account;

class LoginUserInfoCallback implements SyncCallback {

  final TokenInfo token;
  final PasswordLoginCallback parent;

  LoginUserInfoCallback(PasswordLoginCallback parent, TokenInfo token) {
    this.parent = parent;
    this.token = token;
  }

  @Override
  public void onTokenInvalid() {
    parent.listener.onError(new AuthException("onTokenInvalid"), parent.code);
  }

  @Override
  public void onRequestFailed(String message) {
    parent.listener.onError(new AuthException(message), parent.code);
  }

  @Override
  public void onError(AuthException e) {
    parent.listener.onError(e, parent.code);
  }

  @Override
  public void onResult(String response) {
    UserInfoResult result = UserInfoRequest.parseUserInfo(response);

    SessionStore.setAuthState(parent.client.context, result.status);

    SessionStore.setPhone(parent.client.context, result.phone);

    // The int id becomes its decimal string, so 42 gives "42" and an unparsed response gives "-1".
    SessionStore.setUid(parent.client.context, result.id + "");

    SessionStore.setNickname(parent.client.context, result.nickname);

    parent.listener.onSuccess(token);
  }
}
