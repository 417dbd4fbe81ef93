package model;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): told, on the main thread, of an
 * upload's progress and its end (onSuccess for HTTP 200, onFailure otherwise).
 */
public interface ResponseListener {
    void onSuccess(HttpResult result);

    void onFailure(HttpResult result);

    void onProgress(long currentSize, long totalSize);
}
