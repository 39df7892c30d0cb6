/*
 * Runs a DownloadTask on a thread whose name comes from the task's hash code.
 */
package cn.egame.terminal.sdk.tv.launch.download;

public final class DownloadThread extends Thread {
    public DownloadThread(DownloadTask task) {
        super(task, "Simple:" + task.hashCode());
    }
}
