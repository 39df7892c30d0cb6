package cn.egame.terminal.sdk.log;

/**
 * Request callback.
 */
public interface Callback {
    /**
     * @param data the data received.
     */
    public void onReceive(String data);
}
