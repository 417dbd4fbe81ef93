/*
 * Classifies the IM-status reply. Unlike the handlers that demand a code, this one treats a JSON
 * body with no "code" field as success and rejects only a present code other than 1000. Every
 * rejection sends the raw body as the error.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

// getIMstatus 成功时 code 为 1000
class ImStatusHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    ImStatusHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "getIMstatus response_message =" + errorMsg);
        }
        if (callback != null) {
           callback.onFail(errorMsg);
        }
    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "getIMstatus response_message =" + response_message);
        }

        JSONObject json;
        try {
            json = new JSONObject(response_message);

            // Example: {"code":1000} and {} both reach onSuccess, {"code":2001} goes to onFail,
            // and a non-JSON body throws and also fails.
            if (json.has("code")) {
                int code = json.getInt("code");
                if (code != 1000) {
                    if (callback != null) {
                        callback.onFail(response_message);
                    }
                    return;
                }

            }


        } catch (JSONException e) {

            // The catch also covers getInt on a non-numeric code, and its return stops the success
            // call below from running after onFail.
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
