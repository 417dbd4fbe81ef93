/*
 * Forwards the survey-vote HTTP result to a ResultCallback, each path after the HttpCallback base
 * call and an optional debug log. Transport failures pass their error message to onFail, and any
 * received body goes to onSuccess unparsed.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class SurveyVoteHandler extends HttpCallback {
    final ChatClient owner;
    /**
     * Optional; when null, both paths do nothing beyond the base call and logging.
     */
    final ResultCallback callback;

    SurveyVoteHandler(ChatClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "putSurveyVote response_message =" + errorMsg);
        }
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }

    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "putSurveyVote response_message =" + response_message);
        }
        if (callback != null) {
            callback.onSuccess(response_message);
        }
    }

}
