/*
 * Takes one photo through a CameraCore and returns it to the caller. initView builds a
 * YLCameraCore, and takePhoto starts the camera with an image URI from GalleryHelper.
 * onActivityResult passes the camera's result back to the core, which then calls onSuccess,
 * onGetListSuccess or onFail. Both success callbacks end in onPicture, which subclasses override
 * to change what is returned.
 */
package com.cyneren.wfx.view.album;

import android.content.Intent;

import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.view.BaseActivity;

import java.util.List;

/**
 * Gets one picture for its caller: takePhoto (PictureAdapter's "add photo" cell) opens the
 * camera, and the picture's path goes back as RESULT_OK with the path in the "img_url" extra.
 */
public class PictureActivity extends BaseActivity implements CameraCore.CameraResult {
    protected CameraCore mCameraCore;

    @Override
    protected int getContentViewRes() {
        return -1;
    }

    @Override
    protected void initView() {
        // Must run before takePhoto or onActivityResult, because both use mCameraCore.
        mCameraCore = new YLCameraCore(this, this);
    }

    public void takePhoto() {
        mCameraCore.getPhotoFromCamera(this, GalleryHelper.getImageURI(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    /**
     * Hands the picture at path back to the caller and closes.
     */
    protected void onPicture(String path) {
        setResult(RESULT_OK, new Intent().putExtra("img_url", path));
        finish();
    }

    @Override
    public void onSuccess(String path) {
        onPicture(path);
    }

    @Override
    public void onGetListSuccess(List<String> path) {
        // Only the first path is used, so the list must hold at least one entry.
        onPicture(path.get(0));
    }

    @Override
    public void onFail(String error) {
        showToast(error);
    }
}
