/*
 * Callback fired when a tap on a visible float view at an edge requests showing.
 */
package cn.egame.terminal.usersdk.account;

public interface ShowListener {
    void onShow();
}
