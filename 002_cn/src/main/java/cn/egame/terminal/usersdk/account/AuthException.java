/*
 * Checked exception for authentication failures, optionally carrying a detail message.
 */
package cn.egame.terminal.usersdk.account;

public class AuthException extends Exception{

	public AuthException() {
	}

	public AuthException(String detailMessage) {
		super(detailMessage);
	}
	
	

}
