/*
 * Runs off the main thread to ask the config server whether the installed client is new enough,
 * then either hands control to that client or asks for a download. run() reads the client's
 * version code, builds the config URL with it, fetches the JSON reply and compares ext.new_version
 * with the local version. When the client is current it checks the recent task list and either
 * just finishes the launch activity, or starts the client, reports an event and finishes.
 * Otherwise it posts the download URL to the handler so the download starts on that handler's
 * thread. Failures outside the task-list check are only logged.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 处理后台线程： http 获取配置 并且启动客户端 或者下载客户端
 *
 */
final class ConfigFetchTask implements Runnable {
    private EgameTvLaunchActivity activity;
    /**
     * Receives the download request, so starting the download happens on the handler's thread
     * rather than on this background thread.
     */
    private Handler handler;

    ConfigFetchTask(EgameTvLaunchActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // Returns 0 when the client is not installed, so the server is asked with
            // local_version=0 and any positive new_version leads to a download.
            int localVersion = LaunchUtils.getClientVersionCode(activity.context);
            String url = LaunchUtils.buildConfigUrl(LaunchUtils.configHost, localVersion, 0);

            HttpClient httpClient = new DefaultHttpClient();
            // 设置连接超时
            httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
            // 设置读取超时
            httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
            // Stays null unless the status is 200; a null or non-JSON body makes the JSONObject
            // constructor throw, and the outer catch then ends the task with only a log line.
            String sdkConfig = null;
            try {
                HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
                int respCode = httpResponse.getStatusLine().getStatusCode();

                if (respCode == HttpStatus.SC_OK) {
                    sdkConfig = EntityUtils.toString(httpResponse.getEntity());
                }
            } finally {
                // Shutting the connection manager down in finally frees its connections even when
                // execute or reading the body throws.
                httpClient.getConnectionManager().shutdown();
            }

            EgameLog.logMessage("sdkConfig = " + sdkConfig);

            JSONObject jsonObject = new JSONObject(sdkConfig);
            // optInt returns 0 for a missing field, so a reply without code is treated like code
            // 0; any other code ends run() with no action.
            int code = jsonObject.optInt("code");
            // code 0 可以继续下一步
            if (code == 0) {
                JSONObject ext = jsonObject.optJSONObject("ext");
                // 实际的新版本
                int newVersion = ext.optInt("new_version");
                String downloadUrl = ext.optString("download_url");
                EgameLog.logMessage("need client, local clientVersion = " + localVersion);

                // Example: local 30 with new_version 30 or lower launches the client; local 30
                // with new_version 35, or no client (local 0) with new_version 35, goes to
                // download.
                if (localVersion >= newVersion) {
                    EgameLog.logMessage("在客户端内，直接调用启动客户端");

                    try {
                        // 获取栈信息
                        ActivityManager am = (ActivityManager)
                                activity.context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for at most 5 recent tasks; the code takes index 0 as the current
                        // task and index 1 as the one that was in front before it.
                        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
                        if (tasks != null) {
                            for (int i = 0; i < tasks.size(); i++) {
                                ActivityManager.RunningTaskInfo task = tasks.get(i);
                                EgameLog.logMessage(" Task.No" + i + " = " + task.topActivity.toString());
                            }

                            // 客户端已经在堆栈中
                            if (tasks.size() >= 2) {
                                ActivityManager.RunningTaskInfo taskInfo = tasks.get(1);
                                ComponentName componentName = taskInfo.topActivity;
                                String packageName = componentName.getPackageName();
                                // When the previous task's top activity belongs to the client
                                // package, only this activity is finished and the client is not
                                // started again.
                                if (packageName.equals("com.egame.tv")) {
                                    EgameLog.logMessage("堆栈内为客户端，直接关闭当前游戏");
                                    ((Activity) activity.context).finish();
                                    return;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failure while reading tasks is not fatal: execution falls through to
                        // starting the client.
                        EgameLog.logMessage("发生异常，直接启动客户端");
                    }

                    // Starts the client through its launcher intent, reports the launch event with
                    // collected device info, then finishes this activity.
                    Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage("com.egame.tv");
                    activity.context.startActivity(intent);
                    LaunchUtils.reportEvent(activity.context, "g_launch_more", LaunchUtils.collectInfo(activity.context), "启动界面");
                    ((Activity) activity.context).finish();
                    return;
                } else {
                    EgameLog.logMessage("没有安装 或者版本不够，开始下载");
                    // what is 0 and obj carries the download URL as a String, which the receiving
                    // handler reads from msg.obj.
                    handler.obtainMessage(0, downloadUrl).sendToTarget();
                    return;
                }
            }
        } catch (Exception e) {
            EgameLog.logMessage(e.getMessage());
        }
    }
}
