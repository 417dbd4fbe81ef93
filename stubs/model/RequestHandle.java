package model;

import http.BaseUploadTask;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): lets the caller cancel a running
 * upload.
 */
public class RequestHandle {
    private final BaseUploadTask task;

    public RequestHandle(BaseUploadTask task) {
        this.task = task;
    }

    public void cancel() {
        task.cancel();
    }
}
