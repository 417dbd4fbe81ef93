/*
 * Plain public-field record with no logic.
 */
package com.cyneren.wfx.bean.dynamic;

import android.graphics.Rect;

/**
 * One picture handed to the picture viewer: its url, its size as integer strings, and the on-screen
 * bounds of the thumbnail it was opened from (null when the thumbnail was not visible).
 */
public class Feed_Img {
    public String url;
    public String w;
    public String h;
    /**
     * An Android Rect, holding left, top, right and bottom in pixels.
     */
    public Rect bounds;
}
