/*
 * Launch screen shown before the game starts. onCreate reads the game id, channel, launch activity
 * and control type from manifest meta-data, saves them through ApkDownloadListener, reports a
 * start event and wires the three buttons. It then posts an ActivityTimerTask after 2500 ms; when
 * onTimerElapsed runs it starts a repeating countdown task and sets ready. Until ready is set,
 * clicks and keys do nothing. Enter opens the configured game activity, About opens AboutDialog,
 * and More runs ConfigFetchTask on a worker thread with a LaunchHandler. downloadClient starts a
 * DownloadThread whose listener writes back into apkFile, canDownload and progressDialog.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.download.DownloadTask;
import cn.egame.terminal.sdk.tv.launch.download.DownloadThread;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EgameTvLaunchActivity extends Activity implements OnClickListener{
    
    /**
     * 0 means the game id is not configured; onCreate and onClick both check for it.
     */
    private int gameId;
    /**
     * Static and public; holds the meta-data channel with any "cid_" prefix removed, or null when
     * it is not configured.
     */
    public static String channelId;
    private String launchActivity;
    /**
     * Picks the drawable "control_" + launchControl; meta-data without the key gives 2, and this
     * initial 1 remains only when the meta-data can't be read.
     */
    private int launchControl = 1;
    private static int STATE_IDLE = 1;
    private static int STATE_DOWNLOADING = 2;
    private static int STATE_READY = 3;
    private static int STATE_DONE = 4;
    private static int STATE_ERROR = 5;
    private static int STATE_CANCEL = 6;
    private static int STATE_RETRY = 7;
    private static int STATE_PAUSE = 8;
    private static int STATE_NONE = 0;
    
    /**
     * Gate for onClick and onKeyDown; set only in onTimerElapsed, after countdownTimer exists.
     */
    boolean ready;
    /**
     * Cleared by ApkDownloadListener when a download file is ready and set again when the download
     * ends.
     */
    boolean canDownload = true;
    private static final String APK_NAME = "tempClient.apk";
    private static final String CLIENT_PACKAGE = "com.egame.tv";
    private static final String OPEN_URL = "http://open.example";
    private static final int TIMEOUT_MS = 15000;
    private static final String DOWNLOAD_URL = "http://203.0.113.9/a/1347418608004/EgameForTV_13.apk";
    DownloadProgressDialog progressDialog;
    private static final String NO_LAUNCHER = "NO_LAUNCHER";
    Timer countdownTimer;
    int countdownSeconds = 3;
    /**
     * A single task per activity instance, scheduled by onTimerElapsed.
     */
    TimerTask countdownTask = new UiTimerTask(this);
    File apkFile;
    DownloadThread downloadThread;
    Context context;
    private Button enterButton;
    private Button moreButton;
    private Button aboutButton;
    ImageView countdownImage;
    ImageView controlTypeView;
    private ImageView launchImage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceHelper.lookupResource(this, "egame_sdk_tv_launch_layout", ResourceHelper.LAYOUT_TYPE));
                
        //获取AndroidManifest配置的相关参数
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is required, otherwise appInfo.metaData is not filled in.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                EgameLog.enabled = appInfo.metaData.getBoolean("EGAME_SDK_DEBUG", false);
                launchControl  = appInfo.metaData.getInt("EGAME_LAUNCH_CONTROL", 2);
                launchActivity  = appInfo.metaData.getString("EGAME_LAUNCH_ACTIVITY");
                gameId = appInfo.metaData.getInt("EGAME_LAUNCH_GAMEID", 0);
                // Read with get() so that a value the manifest parses as a number still turns into
                // a string; for example "cid_123" becomes "123".
                Object channel = appInfo.metaData.get("egame_channel_id");
                channelId = channel == null ? null : String.valueOf(channel);
                if (channelId != null && channelId.startsWith("cid_")) {
                    EgameLog.logMessage("replace");
                    channelId = channelId.replace("cid_", "");
                }
            }
        } catch (Exception e) {
        }
        
        //渠道号、游戏id不存在则提示
        if (gameId == 0) {
            EgameLog.logMessage("\u6ca1\u6709\u914d\u7f6e\u6e38\u620fGAME_ID");
            Toast.makeText(context, "\u6ca1\u6709\u914d\u7f6eGAME_ID", Toast.LENGTH_SHORT).show();
        } else if (channelId == null) {
            EgameLog.logMessage("\u6ca1\u6709\u914d\u7f6e\u6e20\u9053\u53f7");
            Toast.makeText(context, "\u6ca1\u6709\u914d\u7f6e\u6e20\u9053\u53f7", Toast.LENGTH_SHORT).show();
        }else {
            ApkDownloadListener.setAppKey(context, gameId + "");
            ApkDownloadListener.setChannelId(context, channelId);
            ApkDownloadListener.setFrom(context, "tv_game");
            //启动事件上报
            HashMap<String, String> info = LaunchUtils.collectInfo(context);
            LaunchUtils.reportEvent(context, "game_start", info, "\u542f\u52a8\u754c\u9762");
        }
        
        //初始化界面控件
        enterButton  = (Button) findViewById(ResourceHelper.lookupResource(this, "btn_enter", ResourceHelper.ID_TYPE));
        moreButton = (Button) findViewById(ResourceHelper.lookupResource(this, "btn_more", ResourceHelper.ID_TYPE));
        aboutButton = (Button) findViewById(ResourceHelper.lookupResource(this, "btn_about", ResourceHelper.ID_TYPE));
        countdownImage = (ImageView) findViewById(ResourceHelper.lookupResource(this, "count_time_img", ResourceHelper.ID_TYPE));
        
        //检测客户端是否安装，未安装隐藏更多按钮
        int code = LaunchUtils.getClientVersionCode(context);
        String name = LaunchUtils.getClientVersionName(context);
        // Version code 0 or a version name containing NO_LAUNCHER hides More, and setting the
        // width to 0 also collapses the space the invisible button would take; the name must not
        // be null.
        if (code == 0 || name.contains(NO_LAUNCHER)) {
            moreButton.setVisibility(View.INVISIBLE);
            moreButton.getLayoutParams().width = 0;
        }
        
        //开始按钮处理
        enterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        enterButton.requestFocus();
        
        //设置背景和图片
        controlTypeView = (ImageView) findViewById(ResourceHelper.lookupResource(this, "control_type", ResourceHelper.ID_TYPE));
        controlTypeView.setImageResource(ResourceHelper.lookupResource(this, "egame_tv_sdk_launch_logo_bg", ResourceHelper.DRAWABLE_TYPE));
        launchImage = (ImageView) findViewById(ResourceHelper.lookupResource(this, "imageView1", ResourceHelper.ID_TYPE));
        launchImage.setImageResource(ResourceHelper.lookupResource(this, "control_" + launchControl, ResourceHelper.DRAWABLE_TYPE));
        
        ready = false;
        // The Handler is created on the main thread in onCreate, so ActivityTimerTask runs on the
        // UI thread 2500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new ActivityTimerTask(this), 2500);
    }
    
    
    /**
     * Only hides More; it never makes the button visible again.
     */
    private void refreshMoreButton(){
        //检测客户端是否安装，未安装隐藏更多按钮
        int code = LaunchUtils.getClientVersionCode(context);
        String name = LaunchUtils.getClientVersionName(context);
        if (code == 0 || name.contains(NO_LAUNCHER)) {
            moreButton.setVisibility(View.INVISIBLE);
            moreButton.getLayoutParams().width = 0;
        }

    }
    
    protected void onResume() {
        super.onResume();
        EgameAgent.onResume(context);
    };
    
    protected void onPause() {
        super.onPause();
        HashMap<String, String> info = LaunchUtils.collectInfo(context);
        // Each pause reports the same collected device info that the launch events use.
        EgameAgent.onPause(context, info);
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //界面销毁时取消倒计时
        if (countdownTimer != null) {
            // Stops the countdown task so it does not keep firing after the activity is gone.
            countdownTimer.cancel();
        }
    }
    
    /**
     * Repeats the listener, focus, image and delayed-timer setup from onCreate.
     */
    private void initViews() {
        enterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        enterButton.requestFocus();
        controlTypeView = (ImageView) findViewById(ResourceHelper.lookupResource(this, "control_type", ResourceHelper.ID_TYPE));
        controlTypeView.setImageResource(ResourceHelper.lookupResource(this, "egame_tv_sdk_launch_logo_bg", ResourceHelper.DRAWABLE_TYPE));
        
        launchImage = (ImageView) findViewById(ResourceHelper.lookupResource(this, "imageView1", ResourceHelper.ID_TYPE));
        launchImage.setImageResource(ResourceHelper.lookupResource(this, "control_" + launchControl, ResourceHelper.DRAWABLE_TYPE));
        
        ready = false;
        Handler handler = new Handler();
        handler.postDelayed(new ActivityTimerTask(this), 2500);
    }
    /**
     * 启动倒计时
     */
    void onTimerElapsed(){
        controlTypeView.setVisibility(View.GONE);
        countdownTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms on the Timer's own thread; Timer rejects a
        // task that was already scheduled, so this should run only once per instance.
        countdownTimer.schedule(countdownTask, 1000, 1000);
        ready = true;
    }

    /**
     * 直接进入游戏
     */
    final void launchGame() {
        try {
            Intent intent = new Intent();
            // If launchActivity can't be started, the exception is caught below and a toast is
            // shown, while the report and finish() are skipped and the launch screen stays open.
            intent.setClassName(context, launchActivity);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the game activity in the task
            // and clears anything above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            //上报进入游戏
            HashMap<String, String> info = LaunchUtils.collectInfo(context);
            LaunchUtils.reportEvent(context, "g_launch_game", info, "\u542f\u52a8\u754c\u9762");
            this.finish();
        } catch (Exception e) {
            EgameLog.logMessage("\u914d\u7f6e\u6e38\u620f\u5165\u53e3\u5f02\u5e38");
            Toast.makeText(context, "\u914d\u7f6e\u6e38\u620f\u5165\u53e3\u5f02\u5e38", Toast.LENGTH_SHORT).show();
            return;
        }
    }
    
    
    public void onClick(View v) {
        if(!ready){
            return;
        }
        // Any click once ready stops the countdown, even when the configuration checks below then
        // reject it.
        cancelCountdown();
        if (gameId == 0) {
            EgameLog.logMessage("\u6ca1\u6709\u914d\u7f6e\u6e38\u620fGAME_ID");
            Toast.makeText(context, "\u6ca1\u6709\u914d\u7f6eGAME_ID", Toast.LENGTH_SHORT).show();
            return;
        } else if (channelId == null) {
            EgameLog.logMessage("\u6ca1\u6709\u914d\u7f6e\u6e20\u9053\u53f7");
            Toast.makeText(context, "\u6ca1\u6709\u914d\u7f6e\u6e20\u9053\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Buttons are matched by view id, so one listener serves all three.
        if (v.getId() == enterButton.getId()) {
            EgameLog.logMessage("\u8fdb\u5165\u6e38\u620f");
            if(TextUtils.isEmpty(launchActivity)) {
                EgameLog.logMessage("\u6ca1\u6709\u914d\u7f6e\u6e38\u620f\u5165\u53e3");
                Toast.makeText(context, "\u6ca1\u6709\u914d\u7f6e\u6e38\u620f\u5165\u53e3", Toast.LENGTH_SHORT).show();
                return;
            }
            launchGame();
        } else if (v.getId() == aboutButton.getId()) {
            EgameLog.logMessage("\u5173\u4e8e\u6211\u4eec");
            AboutDialog dialog = new AboutDialog(context);
            dialog.show();
            HashMap<String, String> info = LaunchUtils.collectInfo(context);
            LaunchUtils.reportEvent(context, "g_launch_about", info, "\u542f\u52a8\u754c\u9762");
        } else if (v.getId() == moreButton.getId()) {
            EgameLog.logMessage("\u66f4\u591a\u6e38\u620f");
            // More does not download directly; it starts a config fetch on a background thread.
            startUpdateCheck();
        }
        
     
    }

    /**
     * 取消倒计时进入游戏
     */
    private void cancelCountdown() {
        EgameLog.logMessage("cancel \u5012\u8ba1\u65f6");
        // countdownTimer is non-null here because callers only reach this once ready is true, and
        // ready is set after the timer is created.
        countdownTimer.cancel();
        countdownImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EgameLog.logMessage("\u76d1\u542ckey " + keyCode);
        if(!ready){
            return true;
        }
        //取消正在进行的倒计时
        if (countdownImage.getVisibility() == View.VISIBLE) {
            cancelCountdown();
        }
        
        // 点击返回键关闭程序
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("\u70b9\u51fb\u8fd4\u56de\u9000\u51fa");
            this.finish();
            return true;
        }
        
        //点击边控“A”可触发当前焦点按钮
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A acts on the focused view through onClick, so the same ready and configuration
            // checks apply as for a touch click.
            View view = getWindow().getDecorView().findFocus();
            if (view != null) {
                onClick(view);
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_BUTTON_B
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("\u70b9\u51fbB\u952e\u8fd4\u56de\u9000\u51fa");
            // B is replayed as Back with the same event; its action is already ACTION_DOWN, so it
            // takes the finish path.
            return onKeyDown(KeyEvent.KEYCODE_BACK, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取得栈顶Activity名
     */
    private static String topActivityName(Activity activity)
    {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 5 running tasks, most recent first; reading index 0 requires the list
        // to be non-empty.
        List<RunningTaskInfo> tasks = am.getRunningTasks(5);
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                EgameLog.logMessage(" Task.No" + i + " = " + tasks.get(i).topActivity.toString());
            }
            return tasks.get(0).topActivity.toString();
        }
        return null;
    }
    
    /**
     * 开始下载客户端
     */
    void downloadClient(String url) {
        // The listener is bound to this activity so that it can update its download fields and
        // progress dialog.
        ApkDownloadListener listener = new ApkDownloadListener(this);
        downloadThread = new DownloadThread(
                new DownloadTask(url, null, listener));
        downloadThread.start();
    }
    
    private void startUpdateCheck() {
        // The handler is created on the calling thread, and the fetch runs on a new thread so the
        // UI thread is not blocked.
        LaunchHandler handler = new LaunchHandler(this);
        Thread thread = new Thread(new ConfigFetchTask(this, handler));
        thread.start();
    }
}
