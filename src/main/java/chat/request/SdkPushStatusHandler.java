/*
 * Reports whether the push-status call succeeded. A JSON body whose "code" is 1000 goes to
 * onSuccess as the raw body. Every other case goes to onFail with one fixed retry message: a
 * transport failure, a parse error, a missing code or another code.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SdkPushStatusHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    SdkPushStatusHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);

        if (SdkConfig.debugEnabled) {
            // errorNo appears only in this debug log; the caller never receives it.
            Log.i(ChatClient.TAG, "sdkPushStatus response_message =" + errorMsg+" ,errorNo=="+errorNo);

        }


        if (callback != null) {
            callback.onFail("Error, try again later");
        }
    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "sdkPushStatus response_message =" + response_message);
        }

        JSONObject json;

        try {
            json = new JSONObject(response_message);
            // For example {"code":1000} succeeds, while {} or {"code":2000} falls out of this
            // block to the fallback failure.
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
