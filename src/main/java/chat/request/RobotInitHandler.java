/*
 * Forwards the robot-init HTTP result to a ResultCallback, failures as their error text and bodies
 * unchecked as success. It keeps the robot URL it was built with so the failure log can name the
 * endpoint.
 */
package chat.request;

import android.util.Log;

import chat.http.HttpCallback;

class RobotInitHandler extends HttpCallback {
    final ChatClient owner;
    final ResultCallback callback;
    /**
     * Read only in the failure log.
     */
    final String robotUrl;

    RobotInitHandler(ChatClient owner, ResultCallback callback, String robotUrl) {
        this.owner = owner;
        this.callback = callback;
        this.robotUrl = robotUrl;
    }


    @Override
    public void onFailure(int errorNo, String errorMsg) {
        super.onFailure(errorNo, errorMsg);
        // This log is written whether or not debugEnabled is set, and it includes the URL and the
        // error number.
        Log.i(ChatClient.TAG, "robotInit url =" + robotUrl + ",    errorNo=" + errorNo + ",  errorMsg =" + errorMsg);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "messageSave response_message =" + errorMsg);
        }
        if (callback != null) {
            callback.onFail(errorMsg);
        }
    }


    @Override
    public void onResponse(String response_message) {
        super.onResponse(response_message);
        if (SdkConfig.debugEnabled) {
            Log.i(ChatClient.TAG, "robotInit response_message =" + response_message);
        }

        if (callback != null) {
            callback.onSuccess(response_message);
        }

    }
}
