/*
 * Forwards the upload HTTP result to a ResultCallback, each path first running the base
 * HttpCallback method and logging only when debugEnabled is set. Transport errors pass through as
 * their message, and any response body goes to onSuccess without inspection.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class UploadHandler extends HttpCallback {
    final ChatClient owner;
    /**
     * May be null, in which case results are dropped after logging.
     */
    final ResultCallback callback;

    UploadHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "UploadService onFailure=" + errorMsg);
        }

        if (callback != null) {
            callback.onFail(errorMsg);
        }

    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "UploadService =" + response_message);
        }
        if (callback != null) {
            callback.onSuccess(response_message);
        }

    }


}
