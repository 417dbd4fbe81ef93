/*
 * Puts an upload step between getting the picture and returning it. onPicture starts a
 * QiNiuUploadHelper upload of the local path. On success, the first entry of the returned list
 * goes back through AuthDialogPhotoActivity's onPicture with result code 1000.
 */
package com.cyneren.wfx.view.mine;

import com.cyneren.wfx.http.QiNiuUploadHelper;

import java.util.List;

/**
 * Offers 拍照 / 从相册选择, uploads the picture and hands its url back with result code 1000 in
 * the "img_url" extra (avatar, feedback screenshots).
 */
public class DialogPhotoActivity extends AuthDialogPhotoActivity implements QiNiuUploadHelper.OnFinishListener {

    @Override
    protected void onPicture(String path) {
        new QiNiuUploadHelper(this, this).startUpload(path);
    }

    @Override
    public void onUploadSuccess(List<String> qiniuFileNames) {
        super.onPicture(qiniuFileNames.get(0));
    }

    @Override
    public void onUploadFailed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onSinglePhotoSuccess(int position, String qiniuUrl) {
    }
}
