package com.jalvador.http;

/**
 * Outcome of a file download made through BaseRequestController.
 */
public interface FileDownloadListener extends DownloadCallback {
}
