package chat.http;

/**
 * Stand-in for the Udesk customer-service SDK's HTTP callback (not served by any registry): the base
 * class the chat.request handlers extend. A request layer calls onResponse with the body of an
 * answered request, or onFailure with an error number and text. The base bodies do nothing; the
 * handlers call them first and then do their own work.
 */
public abstract class HttpCallback {

    public void onFailure(int errorNo, String errorMsg) {
    }

    public void onResponse(String response) {
    }
}
