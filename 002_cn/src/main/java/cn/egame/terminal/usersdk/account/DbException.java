/*
 * Checked exception for database errors that keeps its message in its own field and returns it
 * from getMessage.
 */
package cn.egame.terminal.usersdk.account;

public class DbException extends Exception {

    private String message = null;

    public DbException(String mess) {
        super(mess);
        message = mess;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
