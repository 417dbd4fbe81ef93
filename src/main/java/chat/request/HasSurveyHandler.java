/*
 * Decides whether the has-survey reply counts as success by parsing the body as JSON. Only a
 * "code" field equal to 1000 passes the raw body to onSuccess. Every other outcome ends in onFail
 * with one fixed message: a transport failure, an unparsable body, a missing code or any other
 * code.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HasSurveyHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    HasSurveyHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
           Log.i(ChatClient.TAG, "hasSurvey response_message =" + errorMsg);
        }

        if (callback != null) {
            callback.onFail("Error, try again later");
        }

    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "hasSurvey response_message =" + response_message);
        }

        JSONObject json;

        try {
            json = new JSONObject(response_message);
            // A reply without "code", or with code 0 or 2000, skips the early return and falls
            // through to the failure call below.
            if (json.has("code")) {
                int code = json.getInt("code");

                if (code == 1000) {
                    // 成功
                    if (callback != null) {
                        callback.onSuccess(response_message);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        if (callback != null) {
            callback.onFail("Error, try again later");
        }

    }

}
