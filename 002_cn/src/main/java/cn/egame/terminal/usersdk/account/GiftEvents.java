/*
 * Reports gift-area events through EventReporter. The four page-view events carry no parameters,
 * while the two "true" events carry the gift's numeric id. No state is kept between calls.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import java.util.HashMap;

public class GiftEvents {

    public static void reportGiftPage(Context context) {
        EventReporter.sendEvent(context, "page_gift", null);
    }

    public static void reportGiftOutgivingPage(Context context) {
        EventReporter.sendEvent(context, "page_gift_outgiving", null);
    }

    public static void reportGiftGotPage(Context context) {
        EventReporter.sendEvent(context, "page_gift_got", null);
    }

    public static void reportGiftExploredPage(Context context) {
        EventReporter.sendEvent(context, "page_gift_explored", null);
    }

    public static void reportGiftGotTrue(Context context, int giftId) {
        HashMap map = new HashMap();
        // The int id is sent as its decimal string, so giftId 42 is reported as {id=42}; the
        // explored report below builds the same map.
        map.put("id", String.valueOf(giftId));
        EventReporter.sendEvent(context, "gift_got_true", map);
    }

    public static void reportGiftExploredTrue(Context context, int giftId) {
        HashMap map = new HashMap();
        map.put("id", String.valueOf(giftId));
        EventReporter.sendEvent(context, "gift_explored_true", map);
    }
}
