/*
 * Callbacks for download progress in bytes and percent, status changes, and the finished file.
 */
package cn.egame.terminal.sdk.tv.launch.download;

import java.io.File;

public interface DownloadListener {
    public void onFileReady(File file);

    public void onInfoChanged(DownloadInfo info);

    public void onProgress(long downloadedSize, int percent);
}
