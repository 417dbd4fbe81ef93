/*
 * Reports a download's saved path, failure or progress, echoing the caller's request code.
 */
package com.jalvador.http;

public interface DownloadCallback {
    public void onSuccess(int code, String absolutePath);

    public void onFailure(Exception exception, int code);

    public void onProgress(float progress, long total);
}
