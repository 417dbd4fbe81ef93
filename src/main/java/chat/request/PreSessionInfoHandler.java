/*
 * Passes the pre-session-info HTTP result to a ResultCallback after the HttpCallback base step and
 * an optional debug log. Transport errors are forwarded as their message and any body is forwarded
 * unparsed as success.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class PreSessionInfoHandler extends HttpCallback {
    final ChatClient owner;
    /**
     * Null is allowed; each forward checks it first, so a null callback silently drops both
     * outcomes.
     */
    final ResultCallback callback;

    PreSessionInfoHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "presessioninfo response_message =" + errorMsg);
        }
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "presessioninfo response_message =" + response_message);
        }
        if (callback != null) {
            callback.onSuccess(response_message);
        }
    }

}
