/*
 * Interprets the ticket-replies reply: only a JSON body whose "code" equals 1000 reaches onSuccess
 * as the raw body. A missing or different code or an unparsable body ends in onFail with a fixed
 * retry text. Transport failures pass their own error text.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TicketRepliesHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;

    TicketRepliesHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            // Logged at debug level with the error number, unlike the info-level logs elsewhere in
            // this handler.
            Log.d(ChatClient.TAG, "code==" + errorNo + ",  getTicketReplies response_message =" + errorMsg);
        }

        if (callback != null) {
            callback.onFail(errorMsg);
        }

    }


    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "getTicketReplies response_message =" + response);
        }
        JSONObject json;

        try {
            json = new JSONObject(response);
            if (json.has("code")) {
                int code = json.getInt("code");

                if (code == 1000) {
                    // 成功
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            // The exception is only printed; control continues to the shared failure call so the
            // caller still hears back.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onFail("Error, try again later");
        }

    }


}
