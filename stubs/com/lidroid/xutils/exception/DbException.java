/*
 * Stand-in for xUtils 2's DbException (com.lidroid.xutils, not served by any registry): what DbUtils throws
 * when a database operation fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
