package cn.egame.terminal.usersdk.account;

class UserInfoCallback3 implements SyncCallback {

  final TokenInfo token;
  final PasswordLoginCallback2 parent;

  UserInfoCallback3(PasswordLoginCallback2 parent, TokenInfo token) {
    this.parent = parent;
    this.token = token;
  }

  @Override
  public void onStart() {
    parent.listener.onError(new AuthException("onTokenInvalid"), parent.code);
  }

  @Override
  public void onData(String result) {
    parent.listener.onError(new AuthException(result), parent.code);
  }

  @Override
  public void onError(AuthException e) {
    parent.listener.onError(e, parent.code);
  }

  @Override
  public void onResult(String response) {
    UserInfoResult result = UserInfoRequest.parseUserInfo(response);

    SessionStore.setAuthState(parent.client.context, result.status);

    SessionStore.setApn(parent.client.context, result.phone);

    SessionStore.setUid(parent.client.context, result.id + "");

    SessionStore.setCid(parent.client.context, result.nickname);

    parent.listener.onSuccess(token);
  }
}
