package cn.egame.terminal.sdk.tv.launch.download;

public final class DownloadThread extends Thread {
    public DownloadThread(DownloadTask paramDownloadTask) {
        super(paramDownloadTask, "Simple:" + paramDownloadTask.hashCode());
    }
}
