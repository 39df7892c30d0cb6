/*
 * Callback pair for a member-info request: a parsed level result or a failure.
 */
package cn.egame.terminal.usersdk.account;

public interface MemberInfoListener {
    void onLevelParsed(Object o);
    void onFailure();
}
