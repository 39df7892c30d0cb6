/*
 * Launcher screen for a TV game. onCreate reads the game id, channel id, entry activity, control
 * type and debug flag from the app's manifest meta-data. When both ids are present, it stores them
 * in the "cn_egame_sdk_log" preferences and logs a start event. Three buttons start the configured
 * game activity, show AboutDialog, or run a client check on a new thread. Gamepad A clicks the
 * focused button and B acts like back. Download callbacks arrive through a LaunchUtils listener,
 * which writes apkFile and canDownload and drives downloadDialog.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.download.DownloadTask;
import cn.egame.terminal.sdk.tv.launch.download.DownloadThread;

import java.io.File;
import java.util.HashMap;

public class EgameTvLaunchActivity extends Activity
  implements View.OnClickListener
{
  /**
   * This stays 1 only when the meta-data can't be read; if the meta-data exists but lacks the key,
   * onCreate sets 2. It selects the "control_<n>" drawable.
   */
  private int controlType = 1;
  private String launchActivity;
  private int gameId;
  private String channelId;
  Context context;
  private Button enterButton;
  private Button moreButton;
  private Button aboutButton;
  DownloadDialog downloadDialog;
  ImageView controlImage;
  File apkFile;
  DownloadThread downloadThread;
  /**
   * LaunchUtils.onDownloadStart clears this and onDownloadComplete sets it again.
   */
  boolean canDownload = true;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = this;
    setContentView(LaunchUtils.getResourceId(this.context, "egame_sdk_tv_launch_layout", 2));
    // Any failure here is swallowed, which leaves gameId at 0 and channelId null; the checks below
    // and in onClick report those cases.
    try
    {
      ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);

      if ((appInfo != null) && (appInfo.metaData != null)) {
        LaunchLog.debugEnabled = appInfo.metaData.getBoolean("EGAME_SDK_DEBUG", false);

        this.controlType = appInfo.metaData.getInt("EGAME_LAUNCH_CONTROL", 2);

        this.launchActivity = appInfo.metaData.getString("EGAME_LAUNCH_ACTIVITY");

        this.gameId = appInfo.metaData.getInt("EGAME_LAUNCH_GAMEID", 0);

        // a missing channel id stays null so the check below can report it
        Object channel = appInfo.metaData.get("egame_channel_id");
        // get() is used instead of getString(), so a channel stored as an integer, such as 1001,
        // still becomes "1001".
        this.channelId = channel == null ? null : String.valueOf(channel);
      }
    } catch (Exception e) {
    }  if (this.gameId == 0) {
      LaunchLog.log("没有配置游戏GAME_ID");
      Toast.makeText(this.context, "没有配置GAME_ID", 2).show();
    } else if (this.channelId == null) {
        LaunchLog.log("没有配置渠道号");
        Toast.makeText(this.context, "没有配置渠道号", 2).show();
    } else {
        // The app_key, channel_id and from values and the game_start event are written only when
        // both ids are configured. Each key is committed separately.
        SharedPreferences sp = this.context.getSharedPreferences("cn_egame_sdk_log", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("app_key", String.valueOf(this.gameId));
        editor.commit();

        sp = this.context.getSharedPreferences("cn_egame_sdk_log", 0);
        editor = sp.edit();
        editor.putString("channel_id", this.channelId);
        editor.commit();

        sp = this.context.getSharedPreferences("cn_egame_sdk_log", 0);
        editor = sp.edit();
        editor.putString("from", "tv_game");
        editor.commit();
        EgameAgent.onEvent(this.context, "game_start");
    }
    // The buttons are wired even when configuration is missing; onClick repeats the checks, so a
    // click then only shows the same toast.
    this.enterButton = ((Button)findViewById(LaunchUtils.getResourceId(this, "btn_enter", 0)));
    this.moreButton = ((Button)findViewById(LaunchUtils.getResourceId(this, "btn_more", 0)));
    this.aboutButton = ((Button)findViewById(LaunchUtils.getResourceId(this, "btn_about", 0)));
    this.enterButton.setOnClickListener(this);
    this.moreButton.setOnClickListener(this);
    this.aboutButton.setOnClickListener(this);
    this.enterButton.requestFocus();

    this.controlImage = ((ImageView)findViewById(LaunchUtils.getResourceId(this, "control_type", 0)));
    // The drawable name is built from controlType, so 2 gives "control_2".
    this.controlImage.setImageResource(LaunchUtils.getResourceId(this.context, "control_" + this.controlType, 4));

    // The Handler is created on the main thread, so HideImageTask runs there 2.5 seconds later and
    // can touch the view.
    new Handler().postDelayed(new HideImageTask(this), 2500L);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    EgameAgent.onResume(this.context);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Pause events carry the same device and package fields that buildParams adds to the click
    // events.
    EgameAgent.onPause(this.context, LaunchUtils.buildParams(this.context));
  }

  @Override
  public void onClick(View v)
  {
    if (this.gameId == 0) {
      LaunchLog.log("没有配置游戏GAME_ID");
      Toast.makeText(this.context, "没有配置GAME_ID", 2).show();
      return;
    }
    if (this.channelId == null) {
        LaunchLog.log("没有配置渠道号");
        Toast.makeText(this.context, "没有配置渠道号", 2).show();
        return;
    }
    // The three buttons are told apart by view id.
    if (v.getId() == this.enterButton.getId()) {
        LaunchLog.log("进入游戏");
        if (TextUtils.isEmpty(this.launchActivity)) {
          LaunchLog.log("没有配置游戏入口");
          Toast.makeText(this.context, "没有配置游戏入口", 2).show();
          return;
      }
      try {
        Intent intent = new Intent();
        intent.setClassName(this.context, this.launchActivity);
        // CLEAR_TOP: if the target activity is already in the task, the activities above it are
        // removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        // The launch event is logged only after startActivity returns, so a failed start goes to
        // the catch block and is not logged.
        HashMap<String, String> params = LaunchUtils.buildParams(this.context);
        params.put("event_from", "启动界面");
        EgameAgent.onEvent(this.context, "g_launch_game", params);

        finish();
      } catch (Exception e) {
        LaunchLog.log("配置游戏入口异常");
        Toast.makeText(this.context, "配置游戏入口异常", 2).show();
      }
      return;
    }if (v.getId() == this.aboutButton.getId()) {
        LaunchLog.log("关于我们");
        AboutDialog dialog = new AboutDialog(this.context);
        dialog.show();
        HashMap<String, String> params = LaunchUtils.buildParams(this.context);
        params.put("event_from", "启动界面");
        EgameAgent.onEvent(this.context, "g_launch_about", params);
        return;
    }if (v.getId() == this.moreButton.getId()) {
      LaunchLog.log("更多游戏");
      // The DownloadHandler is created here on the main thread and handed to a task that runs on a
      // new thread.
      Thread checkThread = new Thread(new ClientCheckTask(this, new DownloadHandler(this)));
      checkThread.start();
      return;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      LaunchLog.log("点击返回退出");
      finish();
      return true;
    }if ((keyCode == KeyEvent.KEYCODE_BUTTON_A) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      // A acts as a click on whichever view has focus and goes through the same dispatch as a
      // touch click.
      View view = getWindow().getDecorView().findFocus();
      onClick(view);
      return true;
    }if ((keyCode == KeyEvent.KEYCODE_BUTTON_B) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      LaunchLog.log("点击B键返回退出");
      // B is re-dispatched as BACK, so it finishes the activity through the branch above.
      return onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  void startDownload(String url)
  {
    // The listener holds this activity and, during the download, writes apkFile and canDownload
    // back into it.
    LaunchUtils listener = new LaunchUtils(this);
    this.downloadThread = new DownloadThread(new DownloadTask(url, null, listener));
    this.downloadThread.start();
  }
}
