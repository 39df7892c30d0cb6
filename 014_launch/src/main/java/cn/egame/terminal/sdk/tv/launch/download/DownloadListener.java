package cn.egame.terminal.sdk.tv.launch.download;

import java.io.File;

public abstract interface DownloadListener {
    public abstract void onFileReady(File paramFile);

    public abstract void onInfoChanged(DownloadInfo paramDownloadInfo);

    public abstract void onProgress(long paramLong, int paramInt);
}
