package cn.lightsky.infiniteindicator;

/**
 * Part of the stand-in for InfiniteIndicator (not served by any registry): told when a banner
 * page is tapped, with the page's index in the list given to addPages.
 */
public interface OnPageClickListener {

    void onBannerClick(int position, Page page);
}
