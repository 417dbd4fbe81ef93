/*
 * Downloads a list of picture URLs for a multi-picture share and hands the files to a listener.
 * The first ninePicturesShare starts a download through DownLoadFilesLogic. Its callback runs
 * onFinished, which caches the files and can add them to the media store, then notifies the
 * listener. Later calls reuse the cached files without downloading.
 */
package com.cyneren.wfx.module.view.share;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMultiplePicPresenter implements IShareMultiplePicPresenter {


    protected List<File> mDownLoadFiles = new ArrayList<>();
    protected List<String> pics = new ArrayList<>();
    protected ShareInfo shareInfo;
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();
    protected DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();

    public ShareMultiplePicPresenter(List<String> ninePictures) {
        // Replaces the default empty list, so pics is whatever the caller passes, possibly null.
        this.pics = ninePictures;

    }


    /**
     * 分享操作
     *
     */
    @Override
    public void ninePicturesShare() {

        // The first call starts a download. Once files are cached, the listener receives them directly.
        if (mDownLoadFiles.size() == 0) {
            downLoadFilesLogic.downLoadFiles(pics, downLoadPicturesTask);
        } else if (listener != null) {
            listener.onFinished(mDownLoadFiles);
        }
    }

    public ShareMultiplePicPresenter setUseSlimUrl(boolean is) {
        downLoadFilesLogic.setUseSlimUrl(is);
        return this;
    }

    private boolean addToMedia;

    public ShareMultiplePicPresenter setAddToMedia(boolean is) {
        addToMedia = is;
        return this;
    }

    @Override
    public void onFinished(List<File> files) {
        // On an empty or null result a toast is shown and nothing is cached, so the next
        // ninePicturesShare downloads again.
        if (!Utils.isListNotEmpty(files)) {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "文件下载失败");
            return;
        }
        if (addToMedia) {
            for (File img : files) {
                FileUtils.insertImageToMediaStore(JalvadorApplication.getInstance(), img, img.getName());
            }
        }
        this.mDownLoadFiles = files;
    }


    public class DownLoadSharePictures extends SimpleDownLoadFiles {

        @Override
        public void downLoadFileFinished(List<File> files) {
            // The presenter's own onFinished runs before the listener, so caching and media
            // insertion are done first. The listener is still called when the download failed, and
            // receives the empty or null list.
            super.downLoadFileFinished(files);
            ShareMultiplePicPresenter.this.onFinished(files);
            if (listener != null) {
                listener.onFinished(files);
            }
        }
    }

    private OnFinishedListener listener;

    public ShareMultiplePicPresenter setListener(OnFinishedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnFinishedListener {
        void onFinished(List<File> files);
    }

}
