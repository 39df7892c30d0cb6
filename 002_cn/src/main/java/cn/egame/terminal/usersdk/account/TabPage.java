/*
 * A page shown as a tab supplies the title its tab displays.
 */
package cn.egame.terminal.usersdk.account;

public interface TabPage {

	String getTitle();
}
