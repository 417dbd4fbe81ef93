/*
 * Two-step contract: the share is started through ninePicturesShare, and the download result comes
 * back through onFinished.
 */
package com.cyneren.wfx.module.view.share;

import java.io.File;
import java.util.List;

/**
 * Shares several pictures at once: they are downloaded first, then handed on.
 */
public interface IShareMultiplePicPresenter {

    void ninePicturesShare();

    /**
     * Called with the downloaded files (null or empty when the download failed).
     */
    void onFinished(List<File> files);
}
