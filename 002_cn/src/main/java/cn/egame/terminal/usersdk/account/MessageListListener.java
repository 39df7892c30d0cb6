package cn.egame.terminal.usersdk.account;

import java.util.List;

public interface MessageListListener {
    public void onMessagesLoaded(List userMsg, String s);
    public void onLoadFailed();
}
