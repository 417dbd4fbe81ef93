package model;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): the outcome of one upload
 * request. Status 0 means no HTTP answer (the exception says why).
 */
public class HttpResult {
    public final int statusCode;
    public final String response;
    public final Exception exception;

    public HttpResult(int statusCode, String response, Exception exception) {
        this.statusCode = statusCode;
        this.response = response;
        this.exception = exception;
    }

    protected HttpResult(HttpResult other) {
        this(other.statusCode, other.response, other.exception);
    }

    public boolean isOk() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "HttpResult{" + statusCode + ", " + response + (exception == null ? "" : ", " + exception) + "}";
    }
}
