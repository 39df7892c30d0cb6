/*
 * Raised when a class or its fields are not a valid annotated table definition.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 异常时抛出
 */
public class TableException extends DbException {
    public TableException(String mess) {
        super(mess);
    }
}
