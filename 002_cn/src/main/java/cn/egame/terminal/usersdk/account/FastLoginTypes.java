/*
 * Holds the string names of the two fast-login kinds: guest and registered account.
 */
package cn.egame.terminal.usersdk.account;

public class FastLoginTypes {
    // 游客快速登陆
    public static String guestFastlogin = "guest_fastlogin";
    // 正式账号快速登陆
    public static String registerFastlogin = "register_fastlogin";
}
