package cn.egame.terminal.usersdk.account;

/**
 * 回调接口
 */
public interface TokenListener {

  /**
   * 操作成功
   * @param token 登录得到的令牌
   */
  void onSuccess(TokenInfo token);

  /**
   * 操作失败
   * @param e 错误信息
   * @param verify 错误码
   */
  void onError(AuthException e, int verify);

}
