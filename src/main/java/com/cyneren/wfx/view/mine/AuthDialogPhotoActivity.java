/*
 * Reuses PictureActivity's camera handling but shows GalleryHelper's photo dialog as soon as the
 * view is set up. The chosen path is returned under result code 1000 instead of RESULT_OK.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;

import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.view.album.PictureActivity;

/**
 * Offers 拍照 / 从相册选择 for an ID card picture and hands the local path back with result code
 * 1000 in the "img_url" extra; the caller uploads it to its own (private) store.
 */
public class AuthDialogPhotoActivity extends PictureActivity {

    @Override
    protected void initView() {
        // super.initView() must come first so that mCameraCore exists when the dialog is built.
        super.initView();
        new GalleryHelper().getPhotoDialog(this, mCameraCore).show();
    }

    @Override
    protected void onPicture(String path) {
        setResult(1000, new Intent().putExtra("img_url", path));
        finish();
    }
}
