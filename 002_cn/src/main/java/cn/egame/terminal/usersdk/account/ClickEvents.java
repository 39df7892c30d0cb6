/*
 * Holds the string keys for click events on the user SDK's login, registration, phone-binding,
 * account-info, message-push and guest-tip screens. Each key is a public static String, and the
 * values are plain event ids. They fit EventReporter.reportEvent, which takes such a key and sends
 * it with no parameters.
 */
package cn.egame.terminal.usersdk.account;

/**
 * The class has no methods and no instance state, so callers read the keys statically. None of the
 * fields is final, so none is a compile-time constant: the value is read at run time rather than
 * copied into the calling class, and any code can reassign it.
 */
public class ClickEvents {
    // 手动登陆
    public static String clickManualLogin = "click_manual_login";
    // 快速登陆
    public static String clickFastLogin = "click_fast_login";
    //切换登陆账号
    public static String clickChangeAccount = "click_change_account";

    // 绑定手机号码
    public static String clickBindPhone = "click_bind_phone";
    // 关闭绑定手机view
    public static String clickCloseBindView = "click_close_bind_view";
    // 上行验证
    public static String clickUpBindPhone = "click_up_bind_phone";
    // 下行验证
    public static String clickDownBindPhone = "click_down_bind_phone";
    // 下行验证之获取验证码
    public static String clickDownBindGetVerify = "click_down_bind_get_varify";

    // 马上注册
    public static String clickRegistProtocol = "click_regist_protocol";
    // 协议栏，上行验证
    public static String clickUpRegist = "click_up_regist";
    // 协议栏，下行验证
    public static String clickDownRegist = "click_down_regist";
    //协议栏，用户名注册界面
    public static String clickUsernameRegist = "click_username_regist";
    // 下行验证之获取验证码
    public static String clickDownRegistGetVerify = "click_down_regist_get_varify";
    // 下行验证之重新获取验证码
    public static String clickDownRegistGetVerifyAgain = "click_down_regist_get_varify_again";

    // 绑定手机
    public static String clickAccountInfoBindPhone = "click_account_info_bind_phone";
    // 绑定用户名
    public static String clickAccountInfoBindName = "click_account_info_bind_name";

    // 勾选推送消息
    public static String clickMsgpushCheckboxCheck = "click_msgpush_checkbox_check";
    // 取消勾选推送消息
    public static String clickMsgpushCheckboxUncheck = "click_msgpush_checkbox_uncheck";

    // 登陆界面-》申请正式账号
    public static String clickLoginViewRegister = "click_login_view_register";
    // 登陆界面-》游客身份进入
    public static String clickLoginViewGuest = "click_login_view_guest";
    // 快速登录界面-》切换账号登陆
    public static String clickGuestTipChangeLogin = "click_guest_tip_change_login";
    // 快速登录界面-》继续游戏
    public static String clickGuestTipContinue = "click_guest_tip_continue";
    // 快速登录界面-》申请正式账号
    public static String clickGuestTipRegister = "click_guest_tip_register";
}
