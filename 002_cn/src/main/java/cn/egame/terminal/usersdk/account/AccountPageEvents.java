/*
 * Static helpers that each send one fixed account-area event name through EventReporter.sendEvent
 * with the caller's Context. Page-view reports pass a null parameter map, and only the auto-login
 * report attaches one entry. Nothing is stored between calls, so they can run in any order.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import java.util.HashMap;

public class AccountPageEvents {

    public static void reportAccountPage(Context context) {
        EventReporter.sendEvent(context, "page_account", null);
    }

    public static void reportAccountInfoEditPage(Context context) {
        EventReporter.sendEvent(context, "page_account_info_edit", null);
    }

    public static void reportAccountCouponPage(Context context) {
        EventReporter.sendEvent(context, "page_account_coupon", null);
    }

    public static void reportAccountGoldPage(Context context) {
        EventReporter.sendEvent(context, "page_account_gold", null);
    }

    public static void reportAccountInfoBindPage(Context context) {
        EventReporter.sendEvent(context, "page_account_info_bind", null);
    }

    public static void reportAccountInboxPage(Context context) {
        EventReporter.sendEvent(context, "page_account_inbox", null);
    }

    public static void reportAutoLoginStatus(Context context, boolean status) {
        HashMap map = new HashMap();
        // The boolean is sent as a string, "1" for true and "0" for false, so turning auto-login
        // on reports {status=1}.
        map.put("status", status ? "1" : "0");
        EventReporter.sendEvent(context, "auto_login_status_change", map);
    }
}
