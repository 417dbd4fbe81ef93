/*
 * Relays the agent-info HTTP result to a ResultCallback. The transport calls onFailure or
 * onResponse, and each runs the HttpCallback base method first. It then logs when
 * SdkConfig.debugEnabled is set and forwards the raw message unchanged.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class AgentInfoHandler extends HttpCallback {
    final ChatClient owner;
    /**
     * May be null; every forward checks it first, so a null callback just drops the result.
     */
    final ResultCallback callback;

    AgentInfoHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "agentInfo response_message =" + errorMsg);
        }
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "agentInfo response_message =" + response_message);
        }
        if (callback != null) {
            callback.onSuccess(response_message);
        }
    }

}
