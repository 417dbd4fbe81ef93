package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any
 * registry): the app's way of putting a page's image (Page.res) into the banner's ImageView.
 */
public interface ImageLoader {

    void displayImage(Context context, ImageView imageView, Object res);
}
