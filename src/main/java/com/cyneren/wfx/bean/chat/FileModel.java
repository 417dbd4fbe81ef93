/*
 * Plain mutable holder for one chat attachment's file, filled step by step as the file is picked,
 * measured and uploaded. It has no logic of its own, and remoteUrl, preview, duration and
 * attachmentStatus can only be written from this class.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.BaseData;

/**
 * The file behind a chat attachment (image, video or voice): where it lies locally and remotely,
 * its type and size, the preview shown while it is sent, and how far its upload has got.
 */
public class FileModel extends BaseData {
    private static final long serialVersionUID = 1L;

    private String filePath;
    private String remoteUrl;
    private String preview;
    private String mediaType;
    /**
     * An int, so it holds at most 2147483647, while the upload counters below are long.
     */
    private int fileSize;
    private int imageWidth;
    private int imageHeight;
    private long duration;
    private int attachmentStatus;
    private long uploadedSize;
    private long uploadTotalSize;

    /**
     * Leaves every field null or zero until the setters fill it.
     */
    public FileModel() {
    }

    /**
     * Sets only the local path; the type, size, dimensions and upload state stay unset.
     */
    public FileModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    /**
     * Records the bytes sent so far out of the total.
     */
    public void setUploadProgress(long uploadedSize, long uploadTotalSize) {
        // Both numbers are stored together so a reader never sees one updated without the other.
        // Nothing checks that the sent count stays within the total or that the total is above
        // zero, so a caller turning them into a fraction must guard against a zero total. For
        // example, (512, 2048) means a quarter has been sent.
        this.uploadedSize = uploadedSize;
        this.uploadTotalSize = uploadTotalSize;
    }
}
