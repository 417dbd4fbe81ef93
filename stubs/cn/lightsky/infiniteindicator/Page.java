package cn.lightsky.infiniteindicator;

/**
 * Part of the stand-in for InfiniteIndicator (not served by any registry): one banner page, its
 * id, the image source handed to the ImageLoader, and its click listener (may be null).
 */
public class Page {

    public final String id;
    public final Object res;
    public final OnPageClickListener onPageClickListener;

    public Page(String id, Object res, OnPageClickListener listener) {
        this.id = id;
        this.res = res;
        this.onPageClickListener = listener;
    }
}
