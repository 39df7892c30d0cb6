/*
 * Holds an application Context set through setContext and resolves the app's private files
 * directory from it.
 */
package cn.egame.terminal.sdk.tv.launch.download;

import android.content.Context;
import android.os.Environment;

public final class DownloadEnv {
    private static Context context;

    static {
        String mediasPath = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/egametv/downloader/";
    }

    public static void setContext(Context context) {
        DownloadEnv.context = context;
    }

    /**
     * setContext must be called first, since this dereferences the stored context.
     */
    public static String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }
}
