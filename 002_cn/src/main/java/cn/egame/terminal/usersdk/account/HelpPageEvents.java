/*
 * Reports the help page view through EventReporter as one event without parameters.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class HelpPageEvents {
    public static void reportHelpPage(Context context) {
        EventReporter.sendEvent(context, "page_help", null);
    }
}
