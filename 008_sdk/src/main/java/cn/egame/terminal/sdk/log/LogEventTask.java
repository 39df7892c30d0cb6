/*
 * Packs one analytics event (context, event name, parameter map, app key, channel id and SDK
 * version) into a Runnable, so that EgameAgent.sendEvent can be called later on whatever thread
 * runs it.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.Map;

final class LogEventTask implements Runnable {
       final Context context;
       final String eventName;
       final String sdkVersion;
       final Map params;
       final String appKey;
       final String channelId;
       /**
        * sdkVersion comes last here, after appKey and channelId, and run() passes the fields to
        * sendEvent in that same order.
        */
       LogEventTask(Context context, String eventName, Map params, String appKey, String channelId, String sdkVersion) {
           this.context = context;
           this.eventName = eventName;
           this.params = params;
           this.appKey = appKey;
           this.channelId = channelId;
           this.sdkVersion = sdkVersion;
      }

    @Override
    public final void run() {
           EgameAgent.sendEvent(this.context, this.eventName, this.params, this.appKey, this.channelId, this.sdkVersion);
      }
}
