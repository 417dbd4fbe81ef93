/*
 * Forwards the customer-init HTTP result to a ResultCallback, passing any received body straight
 * to onSuccess without checking its content.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class CustomerInitHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    CustomerInitHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "customerInit response_message =" + errorMsg);
        }

        if (callback != null) {
            // The transport's error text is only logged, and only under debugEnabled; the caller
            // always gets the same fixed message, so errorNo and errorMsg never reach it.
            callback.onFail( "Error, try again later");
        }

    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "customerInit response_message =" + response_message);
        }

        if (callback != null) {
            callback.onSuccess(response_message);
        }
    }

}
