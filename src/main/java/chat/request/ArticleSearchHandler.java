/*
 * Handles the article-search HTTP result for a ResultCallback. After the base HttpCallback step
 * and a debug log, failures pass their message through. A response body must pass
 * ResponseValidator.isValidResponse before it counts as success.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class ArticleSearchHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    ArticleSearchHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "articlesSearchJsonAPi response_message =" + errorMsg);
        }
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "articlesSearchJsonAPi response_message =" + response_message);
        }
        // With a null callback nothing is validated or forwarded; otherwise an invalid body is
        // sent to onFail as the error string and the method returns before onSuccess.
        if (callback != null) {
            //这里需要过滤错误
            if (!ResponseValidator.isValidResponse(response_message)) {
                callback.onFail(response_message);
                return;
            }
            callback.onSuccess(response_message);
        }
    }

}
