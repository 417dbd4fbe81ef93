package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Part of the stand-in for SwipeMenuListView (not served by any registry): one button of a swipe
 * menu, with its background, optional icon and title, and width in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    private String mTitle;
    private int mTitleSize = 14;
    private int mTitleColor = 0xFFFFFFFF;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    /** Background from a drawable or colour resource. */
    public void setBackground(int resId) {
        mBackground = mContext.getResources().getDrawable(resId);
    }

    /**
     * The icon is taken only as a resource id and the title only as a string here; the library's
     * item also has setIcon(Drawable) and setTitle(int resId).
     */
    public void setIcon(int resId) {
        mIcon = mContext.getResources().getDrawable(resId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Title size in sp. */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    Drawable getBackground() {
        return mBackground;
    }

    Drawable getIcon() {
        return mIcon;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getWidth() {
        return mWidth;
    }
}
