/*
 * Interprets the IM-replies reply through the JSON "code" field. Code 1000 forwards the raw body
 * to onSuccess and 6000 reports the string "6000" to onFail. Anything else, including a missing
 * code or an unparsable body, yields a fixed retry message, while transport failures keep their
 * own error text.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PutImRepliesHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    PutImRepliesHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "putIMReplies response_message onFailure=" + errorMsg);
        }

        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }


    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "putIMReplies response_message =" + response);
        }
        JSONObject json;

        try {
            json = new JSONObject(response);
            if (json.has("code")) {
                int code = json.getInt("code");

                if (code == 1000) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    return;
                } else if (code == 6000) {
                    if (callback != null) {
                        callback.onFail("6000");
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            // Parse errors are printed and then handled like an unknown code by the fallback call
            // below.
            e.printStackTrace();

        }

        if (callback != null) {
            callback.onFail("Error, try again later");
        }

    }


}
