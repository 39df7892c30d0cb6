/*
 * Holds a context so that one EgameAgent.sendErrorLog call can run later, when the Runnable runs.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class LogInitTask implements Runnable {
       final Context context;

       LogInitTask(Context context) {
           this.context = context;
      }

    @Override
    public final void run() {
           EgameAgent.sendErrorLog(this.context);
      }
}
