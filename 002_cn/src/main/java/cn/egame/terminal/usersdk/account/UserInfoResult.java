package cn.egame.terminal.usersdk.account;

/**
 * UserInfoRequest的结果DTO
 *
 */
public class UserInfoResult {

  /**
   * 用户id
   */
  public int id = -1;
  /**
   * 状态
   */
  public int status = -1;
  /**
   * 手机号
   */
  public String phone = "";
  /**
   * 用户昵称
   */
  public String nickname = "";
  /**
   * 头像
   */
  public String headUrl = "";
}
