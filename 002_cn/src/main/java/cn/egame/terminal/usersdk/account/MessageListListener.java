/*
 * Receives a fetched message list and its server request time, or a load failure.
 */
package cn.egame.terminal.usersdk.account;

import java.util.List;

public interface MessageListListener {
    public void onMessagesLoaded(List messages, String requestTime);
    public void onLoadFailed();
}
