/*
 * Checks with a config server whether the locally installed TV client is new enough, then either
 * hands off to that client or asks for a download. run builds the query from the local version
 * code, fetches it through connect, and reads the code, new_version and download_url fields. When
 * the client is current, run either just closes the game screen, if the client is already the task
 * behind it, or launches the client, logs an event and closes the screen. Otherwise it posts the
 * download URL to the handler, leaving the download to whatever handles message 0.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.egame.terminal.sdk.log.EgameAgent;

import java.io.IOException;
import java.util.HashMap;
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
 * 查询客户端配置，启动或下载客户端
 * 
 */
final class LaunchTask implements Runnable {

    /**
     * Supplies the context for system services, package lookups and events; that context is cast
     * to Activity to finish the screen, so it must be an Activity.
     */
    private EgameTvLaunchActivity activity;
    /**
     * Receives only message 0, which carries the download URL.
     */
    private Handler handler;

    LaunchTask(EgameTvLaunchActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {

        try {
            // 获取服务器TV客户端配置
            int clientVersion = LaunchUtils.getTvVersionCode(activity.context);
            // The local version code is sent so the server can compare versions; feeInfo_version
            // is fixed at 0.
            String clientConfigUrl = "https://sdk-config.example" + "/api/v2/tv/sdk/down.json" + "?local_version="
                    + clientVersion + "&feeInfo_version=0";
            Logger.info("getClientConfigUrl:" + clientConfigUrl);
            String clientConfig = connect(clientConfigUrl);
            Logger.info("sdkConfig = " + clientConfig);

            // Any failure from here on, such as a null body from connect or a missing ext object,
            // lands in the outer catch, which only logs it, so no message is sent and the screen
            // stays open.
            JSONObject obj = new JSONObject(clientConfig);
            int ret = obj.optInt("code");
            if(ret == 0) {
                JSONObject dataObj = obj.optJSONObject("ext");
                int needClientVersion = dataObj.optInt("new_version");
                String clientDownLoadUrl = dataObj.optString("download_url").replaceFirst("^http://", "https://");

                Logger.info("need client, local clientVersion = " + clientVersion);
                // Example: local 5 and new_version 5 launches the client, while local 3 and
                // new_version 5 goes to download; a non-zero code does neither.
                if(clientVersion >= needClientVersion) {

                    Logger.info("在客户端内，直接调用启动客户端");
                    try {
                        ActivityManager activityManager = (ActivityManager) activity.context.getSystemService(Context.ACTIVITY_SERVICE); 

                        // 查询运行的应用程序，取出在堆栈前的游戏对应的应用，进行包名判断
                        List<RunningTaskInfo> taskInfos = activityManager.getRunningTasks(5); 
                        if(taskInfos != null) {
                            for(int i = 0; i < taskInfos.size(); i++) {
                                Logger.info(" Task.No" + i + " = " + taskInfos.get(i).topActivity.toString());
                            }

                            if(taskInfos.size() >= 2) {
                                // Tasks are listed most recent first, so index 1 is the task just
                                // behind the game, and at least two are needed to look at it.
                                ComponentName gameComponent = taskInfos.get(1).topActivity;
                                if(gameComponent.getPackageName().equals("com.egame.tv")) {
                                    // 当堆栈中第二个任务为客户端时，直接关闭游戏界面
                                    Logger.info("堆栈内为客户端，直接关闭当前游戏");
                                    ((Activity) activity.context).finish();
                                    // Returning here skips the launch, so the client already on
                                    // the stack is shown again rather than started a second time.
                                    return;
                                }
                            }
                        }

                    }
                    catch(Exception e) {
                        // A failure while reading tasks falls through to a fresh launch instead of
                        // stopping.
                        Logger.info("发生异常，直接启动客户端");
                    }
                    // 直接打开客户端
                    Intent games_intent = activity.context.getPackageManager().getLaunchIntentForPackage("com.egame.tv");
                    activity.context.startActivity(games_intent);

                    // The event is logged only after startActivity returns without throwing.
                    HashMap<String, String> params = LaunchUtils.buildParams(activity.context);
                    params.put("event_from", "启动界面");
                    EgameAgent.onEvent(activity.context, "g_launch_more", params);
                    ((Activity) activity.context).finish();
                    return;
                }
                else { // 没安装 或者 版本不够
                    Logger.info("没有安装 或者版本不够，开始下载");
                    handler.obtainMessage(0, clientDownLoadUrl).sendToTarget();
                    return;
                }
            }

        }
        catch(Exception e) {
            Logger.info(e.getMessage());
        }
    }

    // HTTP Get 获取内容，状态码不为200时返回null
    private final String connect(String url) throws IOException {
        // A new client is made for each call and shut down in finally, so no connection outlives
        // the request.
        HttpClient hc = new DefaultHttpClient();
        // 开启连接超时为15秒
        hc.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15 * 1000);
        // 开启读取超时为15秒
        hc.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15 * 1000);
        String res = null;
        HttpGet get = new HttpGet(url);
        HttpResponse response;
        try {
            response = hc.execute(get);
            // Any status other than 200 leaves res null and the body is not read.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                res = EntityUtils.toString(response.getEntity());
            }
        }
        finally {
            hc.getConnectionManager().shutdown();
        }

        return res;
    }
}
