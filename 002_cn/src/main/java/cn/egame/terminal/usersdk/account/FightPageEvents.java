/*
 * Reports the fight page view through EventReporter as one event without parameters.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class FightPageEvents {
    public static void reportFightPage(Context context) {
        EventReporter.sendEvent(context, "page_fight", null);
    }
}
