/*
 * Reports clicks in the floating menu. Each method sends one fixed click event name through
 * EventReporter with a null parameter map. There is one method per entry (gift, bbs, fight,
 * account, help) and one for the menu itself.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class FloatMenuEvents {
    public static void reportFloatMenuClick(Context context) {
        EventReporter.sendEvent(context, "float_menu_click", null);
    }

    public static void reportGiftClick(Context context) {
        EventReporter.sendEvent(context, "gift_click", null);
    }

    public static void reportBbsClick(Context context) {
        EventReporter.sendEvent(context, "bbs_click", null);
    }

    public static void reportFightClick(Context context) {
        EventReporter.sendEvent(context, "fight_click", null);
    }

    public static void reportAccountClick(Context context) {
        EventReporter.sendEvent(context, "account_click", null);
    }

    public static void reportHelpClick(Context context) {
        EventReporter.sendEvent(context, "help_click", null);
    }
}
