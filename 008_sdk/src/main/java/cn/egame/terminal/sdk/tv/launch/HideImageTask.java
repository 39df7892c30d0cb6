package cn.egame.terminal.sdk.tv.launch;

import android.view.View;

import java.util.TimerTask;

/**
 * Hides the control-type hint image. It is posted from onCreate with a 2500 ms delay.
 */
final class HideImageTask extends TimerTask
{
  private EgameTvLaunchActivity activity;

  HideImageTask(EgameTvLaunchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.controlImage.setVisibility(View.GONE);
  }
}
