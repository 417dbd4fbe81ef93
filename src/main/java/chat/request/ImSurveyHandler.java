/*
 * Judges the IM-survey reply: a JSON body passes unless it carries a "code" other than 1000.
 * Transport failures forward their error text. Parse failures and wrong codes hand the raw body to
 * onFail.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ImSurveyHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    ImSurveyHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "iMSurveyJson response_message =" + errorMsg);
        }

        if (callback != null) {
            callback.onFail(errorMsg);
        }

    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "iMSurveyJson response_message =" + response_message);
        }

        JSONObject json;
        try {
            json = new JSONObject(response_message);

            // A missing "code" counts as success here, so {"ok":true} reaches onSuccess while
            // {"code":8002} is rejected.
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

            // JSONException covers both an unparsable body and a non-numeric code; returning here
            // keeps onSuccess from running after onFail.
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
