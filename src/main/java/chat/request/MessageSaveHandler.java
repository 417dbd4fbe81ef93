/*
 * Maps the message-save reply onto ResultCallback through the JSON "code" field. Code 1000 sends
 * the raw body to onSuccess, and code 8002 sends the string "8002" to onFail so the caller can
 * tell that case apart. Every other outcome, including transport failure, sends an empty error
 * string.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MessageSaveHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    MessageSaveHandler(ChatClient owner, ResultCallback callback) {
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
            // Transport error details are dropped here, so the caller sees the same empty message
            // as for a bad body.
            callback.onFail("");
        }
    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "messageSave response_message =" + response_message);
        }
        JSONObject json;

        try {
            json = new JSONObject(response_message);
            if (json.has("code")) {
                int code = json.getInt("code");

                if (code == 1000) {
                    // 成功
                    if (callback != null) {
                        callback.onSuccess(response_message);
                    }
                    return;
                } else if (code == 8002) {
                    if (callback != null) {
                        callback.onFail("8002");
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        if (callback != null) {
            callback.onFail("");
        }

    }


}
