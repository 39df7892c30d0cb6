/*
 * Database exception subtype for malformed SQL that adds nothing beyond the message.
 */
package cn.egame.terminal.usersdk.account;

public class SqlSyntaxException extends DbException {
    public SqlSyntaxException(String mess) {
        super(mess);
    }

}
