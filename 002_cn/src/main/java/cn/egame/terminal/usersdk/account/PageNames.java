/*
 * Collects the page-name strings that label SDK screens: guest and registered fast login, phone
 * binding by uplink or downlink SMS check, registration forms, username binding, floating-menu
 * states and the login screen.
 */
package cn.egame.terminal.usersdk.account;

public class PageNames {
    // 快速登陆
    public static String pageGuestFastlogin = "page_guest_fastlogin";
    /**
     * Registered-account counterpart of pageGuestFastlogin above.
     */
    public static String pageRegisterFastlogin = "page_register_fastlogin";

    // 绑定手机号码
    public static String pageBindTip = "page_bind_tip";
    // 上行验证
    public static String pageSmsUpBindPhone = "page_sms_up_bind_phone";
    // 下行验证
    public static String pageSmsDownBindPhone = "page_sms_down_bind_phone";

    // 马上注册
    // 协议栏，上行验证
    public static String pageSmsUpRegist = "page_sms_up_regist";
    // 协议栏，下行验证
    public static String pageSmsDownRegist = "page_sms_down_regist";
    // 协议栏，用户名注册界面
    public static String pageUsernameRegist = "page_username_regist";

    // 用户信息绑定用户名
    public static String pageUsernameBind = "page_username_bind";

    //用户展开菜单
    public static String pageFloatview = "page_floatview";

    public static String pageHideview = "page_hideview";

    //用户缩起菜单
    public static String pageHidefloatview = "page_hidefloatview";

    //进入登陆界面
    public static String pageLogin = "page_login";
}
