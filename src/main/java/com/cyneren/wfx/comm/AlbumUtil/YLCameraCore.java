/*
 * Extends the camera flow to handle results from the in-app gallery. A plain gallery pick passes
 * its path list straight to the CameraResult callback. A crop pick copies the first image to a
 * temporary jpg, wraps it in a FileProvider content Uri and starts a crop activity. Photos taken
 * with the camera are processed by GalleryHelper.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.rongcloud.FileModelController;

import java.io.File;
import java.util.ArrayList;

public class YLCameraCore extends CameraCore {
    public YLCameraCore(CameraResult cameraResult, Activity activity) {
        super(cameraResult, activity);
    }

    private String copyFile(String filePath){
       String originalPath = filePath.replace("file://","");
        File reslutFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
        String resultPath = reslutFile.getPath();
        if(FileModelController.copyFile(originalPath, resultPath)){
            return resultPath;
        }
        return "";
    }
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; the two gallery codes below are acted on only
        // when the result is RESULT_OK.
        super.onResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GalleryActivity.KEY_GALLERY_REQUEST:
                    ArrayList<String> pathList = data.getStringArrayListExtra("FILE_LIST");
                    cameraResult.onGetListSuccess(pathList);
                    break;
                case GalleryActivity.KEY_GALLERY_CROP_REQUEST:{
                    ArrayList<String> pathList2 = data.getStringArrayListExtra("FILE_LIST");
                    // The gallery returns its own launch intent as the result, so these are the
                    // extras the caller put there; missing ones fall back to a 1:1 ratio and a
                    // 400x400 output.
                    int aspectX = data.getIntExtra("aspectX", 1);
                    int aspectY = data.getIntExtra("aspectY", 1);
                    int outputX = data.getIntExtra("outputX", 400);
                    int outputY = data.getIntExtra("outputY", 400);

                    // The gallery only returns RESULT_OK after at least one pick, so index 0
                    // exists; only that first path is cropped.
                    String testPath = "file://" + pathList2.get(0);
                    String newPath = copyFile(testPath);
                    File file = null;
                    if(!TextUtils.isEmpty(newPath)){
                        file = new File(newPath);
                    }
                    // When the copy fails the crop is skipped and no callback is made.
                    if(file == null){
                        break;
                    }

                    /**将File对象转换为可用于意图传递的Uri对象*/
                    Uri originUri;
                        // The copy succeeded, so file is set at this point.
                        originUri = FileProvider.getUriForFile(activity, "com.camera.fileProvider", file);

                    /**启动裁剪程序*/
                    Intent intent = takeCropPicture(originUri,aspectX,aspectY,outputX,outputY);
                    // The crop result comes back under REQUEST_TAKE_CROP_CODE.
                    activity.startActivityForResult(intent,REQUEST_TAKE_CROP_CODE);
                }
                    break;
            }
        }
    }

    @Override
    protected String processCameraPhoto(String path) {
        return GalleryHelper.onTakePhotoResult(activity, path);
    }
}
