/*
 * Receives each request's outcome as a string: the response body or an error text.
 */
package chat.request;

public interface ResultCallback{
    void onSuccess(String result);
    void onFail(String error);
}
