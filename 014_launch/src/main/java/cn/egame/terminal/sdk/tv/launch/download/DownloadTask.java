/*
 * Downloads a URL into a file in the files directory on whatever thread runs it. It reports the
 * target file before the transfer, progress after each chunk, and a final DownloadInfo. The status
 * is 0 only when the whole stream was copied; any exception leaves it at -1 and is not reported
 * further. Streams are closed and the connection dropped before the final callback.
 */
package cn.egame.terminal.sdk.tv.launch.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务: 把url下载到应用files目录下的文件(文件名为空时取url的文件名)
 */
public final class DownloadTask implements Runnable {
    private String url;
    private String fileName;
    private DownloadListener listener;

    public DownloadTask(String url, String fileName, DownloadListener listener) {
        this.url = url;
        // With a null name, the part after the last slash is used, so a URL ending in /a/game.apk
        // gives game.apk.
        this.fileName = fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
        // Without a listener a no-op one is used, so the callbacks below need no null checks.
        this.listener = listener != null ? listener : new NoOpDownloadListener(this);
    }

    public final void run() {
        DownloadInfo info = new DownloadInfo();
        info.status = -1;
        File file = new File(DownloadEnv.getFilesDirPath(), fileName);
        listener.onFileReady(file);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            long total = conn.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
                done += n;
                // The percentage uses the content length; when the server sends none (-1) it stays
                // 0. 4096 of 16384 bytes gives 25.
                listener.onProgress(done, total > 0 ? (int) (done * 100 / total) : 0);
            }
            info.status = 0;
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        listener.onInfoChanged(info);
    }
}
