package cn.egame.terminal.sdk.tv.launch.download;

import java.io.File;

final class NoOpDownloadListener
  implements DownloadListener
{
  NoOpDownloadListener(DownloadTask paramDownloadTask)
  {
  }

  public final void onFileReady(File paramFile)
  {
  }

  public final void onInfoChanged(DownloadInfo paramDownloadInfo)
  {
  }

  public final void onProgress(long paramLong, int paramInt)
  {
  }
}
