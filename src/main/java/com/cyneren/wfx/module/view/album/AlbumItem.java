/*
 * Plain holder for either one gallery image or one album, filled field by field through setters or
 * the public fields. The gallery grid flips selected to track what the user has picked.
 */
package com.cyneren.wfx.module.view.album;

/**
 * One image of the device gallery, or one album (bucket) with its image count and a cover image
 * path. selected marks it as picked in the gallery grid.
 */
public class AlbumItem {
    private int id;
    public String mImagePath;
    public long mBucketId;
    public String mBucketName;
    public int mCount;
    public String date;
    /**
     * A smaller copy of the image, where the gallery has one; empty shows the image itself.
     */
    public String thumbPath;
    /**
     * selected and id are private and reachable only through their accessors, unlike the public
     * path, bucket, count, date and thumbnail fields.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public long getmBucketId() {
        return mBucketId;
    }

    public void setmBucketId(long mBucketId) {
        this.mBucketId = mBucketId;
    }

    public String getmBucketName() {
        return mBucketName;
    }

    public void setmBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    /**
     * thumbPath has a getter but no setter, so it is written directly through the public field.
     */
    public String getThumbPath() {
        return thumbPath;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
