/*
 * Package-private DownloadListener whose three callbacks do nothing and whose constructor ignores
 * the task it is given.
 */
package cn.egame.terminal.sdk.tv.launch.download;

import java.io.File;

final class NoOpDownloadListener
  implements DownloadListener
{
  NoOpDownloadListener(DownloadTask task)
  {
  }

  public final void onFileReady(File file)
  {
  }

  public final void onInfoChanged(DownloadInfo info)
  {
  }

  public final void onProgress(long downloadedSize, int percent)
  {
  }
}
