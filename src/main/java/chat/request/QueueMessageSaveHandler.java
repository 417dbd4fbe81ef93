/*
 * Handles the queue-message-save reply by checking only that the body parses as a JSON object. The
 * parsed value and any "code" in it are ignored, and the raw body goes to onSuccess. Transport
 * failures reach onFail with an empty string, discarding the error text.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class QueueMessageSaveHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    QueueMessageSaveHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
          Log.i(ChatClient.TAG, "messageSave response_message =" + errorMsg);
        }

        if (callback != null) {
            // errorMsg appears only in the debug log above.
            callback.onFail("");
        }

    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "queueMessageSave response_message =" + response_message);
        }
        JSONObject json;

        try {
            // 仅校验响应是否为合法 JSON
            json = new JSONObject(response_message);
            // Runs only after parsing succeeds, so {"code":9999} still counts as success.
            if (callback != null) {
                callback.onSuccess(response_message);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }


    }


}
