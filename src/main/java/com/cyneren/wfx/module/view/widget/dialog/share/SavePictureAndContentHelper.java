/*
 * Downloads a list of picture URLs, inserts each downloaded file into the device media store,
 * copies a text to the clipboard and then shows a confirmation alert on the given share view.
 * save() starts the flow. The DownLoadSharePictures task receives the finished files, while the
 * listener set in the constructor only reports download failures as a toast. With no URLs, only
 * the text is copied and the alert appears at once.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import com.jalvador.http.DownloadCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.io.File;
import java.util.List;

/**
 * 下载图片保存到相册并复制文字
 */
public class SavePictureAndContentHelper {

    DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();

    private List<String> urls;
    private String content;
    private IBaseShareView baseShareView;




    public SavePictureAndContentHelper(final IBaseShareView shareView, List<String> urls, String content) {
        this.urls = urls;
        this.content = content;
        this.baseShareView = shareView;
        // Failures arrive here as a toast. Progress and success are ignored because completion is
        // handled by DownLoadSharePictures.
        downLoadFilesLogic.setFileDownloadListener(new DownloadCallback() {
            @Override
            public void onFailure(Exception e, int errorNo) {
                if (shareView == null) {
                    return;
                }
                shareView.showToast("文件下载失败");

            }


            @Override
            public void onProgress(float progress, long total) {

            }


            @Override
            public void onSuccess(int statusCode, String response) { }

        });


    }

    public class DownLoadSharePictures extends SimpleDownLoadFiles {
        @Override
        public void downLoadFileFinished(List<File> downLoadFileSave) {
            super.downLoadFileFinished(downLoadFileSave);


            // A null or empty result counts as failure: the spinner started in save() is closed
            // and no success alert is shown.
            if (baseShareView != null && !Utils.isListNotEmpty(downLoadFileSave)) {
                baseShareView.dismissLoadingDialog();
                baseShareView.showToast("文件下载失败");
                return;
            }
            for (File file : downLoadFileSave) {

                FileUtils.insertImageToMediaStore(JalvadorApplication.getInstance(), file, file.getName());
            }
            if (baseShareView != null) {
                baseShareView.dismissLoadingDialog();
            }

            showSuccessDialog();
        }


    }

    private void showSuccessDialog() {

        baseShareView.showSimpleDialog("保存图文", "图片已保存至相册,文字已复制");
    }

    // 保存文字和图片
    public void save() {
        if (Utils.isListNotEmpty(urls)) {
            baseShareView.showLoadingDialog();
            downLoadFilesLogic.downLoadFiles(urls, downLoadPicturesTask);
            // The text is copied right after the download starts, not after it ends, so the
            // clipboard is filled even if the pictures later fail.
            Utils.copyContent(JalvadorApplication.getInstance(), content);
        } else {
            Utils.copyContent(JalvadorApplication.getInstance(), content);
            showSuccessDialog();
        }
    }



    /**
     * Returns this so it can be chained after the constructor and before save().
     */
    public SavePictureAndContentHelper setUseSlimUrl(boolean isSlim) {

        downLoadFilesLogic.setUseSlimUrl(isSlim);
        return this;
    }
}
