/*
 * Classifies the quit-queue reply: a JSON body succeeds unless it holds a "code" field with
 * another value, so a body without "code" also passes. Rejections and parse errors send the whole
 * body to onFail, and transport failures send their error text.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

// 离开排队，成功时 code 为 2000
class QuitQueueHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    QuitQueueHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "quitQueue response_message =" + errorMsg);
        }

        if (callback != null) {
            callback.onFail(errorMsg);
        }

    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "quitQueue response_message =" + response_message);
        }

        JSONObject json;
        try {
            json = new JSONObject(response_message);

            if (json.has("code")) {
                int code = json.getInt("code");
                // Example: {"code":2000} and {} reach onSuccess, while {"code":1000}, the success
                // code of other handlers here, is a failure.
                if (code != 2000) {
                    if (callback != null) {
                        callback.onFail(response_message);
                    }
                    return;
                }

            }


        } catch (JSONException e) {

            // Covers a non-JSON body and a non-numeric code alike; the return stops the success
            // call from also running.
            if (callback != null) {
                callback.onFail(response_message);
            }
            return;
        }

        if (callback != null) {
            callback.onSuccess(response_message);
        }

    }
}
