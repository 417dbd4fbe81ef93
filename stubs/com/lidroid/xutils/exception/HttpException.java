/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by any registry): a failed HttpUtils
 * request; the exception code is the HTTP status, or 0 when no answer came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
