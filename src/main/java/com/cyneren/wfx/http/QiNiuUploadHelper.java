/*
 * Uploads local photos through FileUploader one at a time and reports each resulting URL through
 * OnFinishListener. startUpload resets the shared state and asks QiniuRequestController for an
 * upload token, passing this object as the callback; onResponseSuccess then stores the token and
 * URL prefix and starts the first photo. Each successful upload records its URL and calls
 * requestNetData_UploadPhoto for the next index, so photos go strictly in list order, and after
 * the last one the listener receives the full list. Any failure stops the chain. Because
 * nowPosition, resultList and photoArrayInfos are instance fields, a helper should run only one
 * batch at a time.
 */
package com.cyneren.wfx.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.http.controller.QiniuRequestController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uploadconfig.UploadSession;

import org.json.JSONObject;

import uploader.FileUploader;

import uploadmodel.UploadCallback;
import uploadmodel.UploadError;
import uploadmodel.UploadExtra;
import uploadmodel.UploadResult;

public class QiNiuUploadHelper implements ResponseCallback {

    private Activity activity;
    private String token, domain;
    private int nowPosition = 0;
    private OnFinishListener mListener;
    /**
     * Holds the caller's list by reference, not a copy, and reads it by index while the upload
     * chain runs.
     */
    private ArrayList<String> photoArrayInfos;
    public static final String DEFAULT_TYPE = "other";
    /**
     * Collects URLs in upload order and is cleared by each startUpload.
     */
    private List<String> resultList = new ArrayList<>();

    public QiNiuUploadHelper(Activity activities, OnFinishListener listener) {
        this.activity = activities;
        this.mListener = listener;
    }

    @Override
    public void onResponseFail(String urlPath, int requestCode, String error) {
        LoadingDialogManager.getInstance().dismiss();
        Toaster.showTextToast(activity, "请求失败:" + error);
    }

    @Override
    public void onResponseSuccess(int requestid, String jsonStr) {
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            domain = jsonObject.optString("domain");
            token = jsonObject.optString("token");
            // With an empty list nothing is uploaded and no listener method is called.
            if(photoArrayInfos.size() > 0){
                requestNetData_UploadPhoto(photoArrayInfos.get(0));
            }
        } catch (Exception e){
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss();
            Toaster.showTextToast(activity, "请求失败");
        }
    }

    public  void requestNetData_UploadPhoto(String photoPath) {
        File file = new File(photoPath);
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        Logger.error("requestUploadQiNiu file", file.getParent());
        try {
            // Compresses the decoded bitmap into a new JPEG, named with the current time, in the
            // photo's own folder. If compression returns null, the original file is uploaded; an
            // exception sends the photo down the failure path below.
            ByteArrayOutputStream output = ImageUtils.CompressBitmapToOutputStream(bitmap, 2048);
            if (output != null) {
                file = ImageUtils.cQuality(output, file.getParent() + "/" + System.currentTimeMillis() + ".jpg");
            }
        } catch (Exception e) {
            LoadingDialogManager.getInstance().dismiss();
            file = null;
        }
        if (file == null) {
            LoadingDialogManager.getInstance().dismiss();
            if(mListener != null){
                mListener.onUploadFailed();
            }
            return;
        }
        UploadExtra putExtra = new UploadExtra();
        putExtra.params = new HashMap<String, String>();
        putExtra.params.put("x:a", "");
        UploadSession uploadManager = new UploadSession();
        uploadManager.setToken(token);
        // The key is keyFromPath of the file plus the current millisecond time plus ".jpg". The
        // public URL is domain followed directly by this key, so domain must already end with any
        // separator it needs.
        final String randomKey = com.jalvador.comm.FileKeyUtil.keyFromPath(file.getAbsolutePath()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
        FileUploader.upload(uploadManager, randomKey, file, putExtra, new UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                String imageUrl = domain + randomKey;
                if(mListener != null){
                    // nowPosition is still the index of the photo just uploaded; it only advances
                    // in the else branch below.
                    mListener.onSinglePhotoSuccess(nowPosition, imageUrl);
                }
                resultList.add(imageUrl);
                // Example: with three photos, indexes 0 and 1 each start the next upload, and
                // index 2 equals size() - 1, so the batch finishes.
                if (nowPosition >= photoArrayInfos.size() - 1) {
                    LoadingDialogManager.getInstance().dismiss();
                    if(mListener != null){
                        mListener.onUploadSuccess(resultList);
                    }
                } else {
                    nowPosition++;
                    String path = photoArrayInfos.get(nowPosition);
                    requestNetData_UploadPhoto(path);
                }
            }

            @Override
            public void onFailure(UploadError error) {
                LoadingDialogManager.getInstance().dismiss();
                if(mListener != null){
                    mListener.onUploadFailed();
                }
            }

            @Override
            public void onProgress(long l, long l1) {
                // Multiplies before dividing so integer division keeps the percentage: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                int percent = (int) (l * 100 / l1);
                Logger.error("QINIUHEPLER", String.valueOf(percent));
            }
        });
    }

    /**
     * 上传单张图片
     * @param url 图片本地路径
     */
    public void startUpload(String url){
        ArrayList<String> photos = new ArrayList<>();
        photos.add(url);
        startUpload(photos);
    }

    public void startUpload(ArrayList<String> photos){
        startUpload(photos, DEFAULT_TYPE);
    }

    public void startUpload(ArrayList<String> photos, String type){
        // Reset happens before the token request, so a reused helper starts from index 0 with an
        // empty result list.
        resultList.clear();
        photoArrayInfos = photos;
        nowPosition = 0;
        // The dialog is skipped for a finishing activity, but the dismiss calls elsewhere still
        // run.
        if(!activity.isFinishing()){
            LoadingDialogManager.getInstance().show("加载中", activity);
        }

        QiniuRequestController controller = new QiniuRequestController(this);
        controller.setContext(activity);
        controller.sendGetQiniuUploadToken(type);
    }

    /**
     * onSinglePhotoSuccess fires for each photo in order before onUploadSuccess. onUploadFailed
     * ends the batch without a result list.
     */
    public interface OnFinishListener{
        void onUploadSuccess(List<String> qiniuFileNames);
        void onUploadFailed();
        void onSinglePhotoSuccess(int position, String qiniuUrl);
    }

}
