/*
 * Downloads a URL into a newly created .jpg file on external storage. It hands the transfer to the
 * inherited downloadFile helper, and the caller's callback receives the result.
 */
package com.cyneren.wfx.http.controller;

import android.os.Environment;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.io.File;

public class DowloadFileRequestController extends BaseRequestController{

    public DowloadFileRequestController(IDataResponse mResponse) {
        super(mResponse);
    }




    public void dowloadFile(String url, RequestCallBack<File> callBack) {
        // Each call makes a new directory named by the current millisecond time. The file inside
        // it is named by a second timestamp read, so the two names can differ.
        File rootPath = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()));
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        File fileTarget = new File(rootPath.getPath(), String.valueOf(System.currentTimeMillis())+".jpg");
        if (!fileTarget.exists()) {
            try {
                // A failure here is only logged, and the download still goes ahead with this path.
                fileTarget.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        downloadFile(url, fileTarget.getAbsolutePath(), new RequestParams(), true, callBack);
    }
}
