/*
 * A no-argument callback; DropdownOpenListener uses it to refill the login panel.
 */
package cn.egame.terminal.usersdk.account;

public interface SimpleCallback {
    public abstract void onTriggered();
}
