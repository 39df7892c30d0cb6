/*
 * Reports the bbs page view as one named event with no parameters.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class BbsPageEvents {
    public static void reportBbsPage(Context context) {
        EventReporter.sendEvent(context, "page_bbs", null);
    }
}
