/*
 * Downloads a URL into a given directory, first asking FileUtil to create that path. If creation
 * reports failure, the method returns silently and callBack is never called.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.DownloadCallback;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.module.view.album.FileUtil;

import java.io.File;

public class DownloadFileRequestController extends BaseHttpRequest {
    public DownloadFileRequestController(Context context, ResponseCallback resultCallback) {
        super(resultCallback, context);
    }

    public DownloadFileRequestController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    public void downloadFile(String url, File destFileDir, DownloadCallback callBack) {
        if (!FileUtil.createFile(destFileDir.getPath())) {
            return;
        }
        // The overload with the absolute path and code 2133 comes from the base class, which
        // reports through callBack.
        downloadFile(url, destFileDir.getAbsolutePath(), 2133, callBack);
    }
}
