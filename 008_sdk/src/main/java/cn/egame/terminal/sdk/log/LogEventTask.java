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
       LogEventTask(Context paramContext, String paramString1, Map paramMap, String paramString2, String paramString3, String paramString4) {
           this.context = paramContext;
           this.eventName = paramString1;
           this.params = paramMap;
           this.appKey = paramString2;
           this.channelId = paramString3;
           this.sdkVersion = paramString4;
      }

    @Override
    public final void run() {
           EgameAgent.sendEvent(this.context, this.eventName, this.params, this.appKey, this.channelId, this.sdkVersion);
      }
}
