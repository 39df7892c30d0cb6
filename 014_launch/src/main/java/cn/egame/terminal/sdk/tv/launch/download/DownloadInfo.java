/*
 * Carries a download's status code as a public, mutable int field.
 */
package cn.egame.terminal.sdk.tv.launch.download;

public final class DownloadInfo {
  public int status;
}
