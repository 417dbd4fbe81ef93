package http;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): bytes of the request body
 * written so far, out of the total.
 */
public interface ProgressListener {
    void onProgress(long currentSize, long totalSize);
}
