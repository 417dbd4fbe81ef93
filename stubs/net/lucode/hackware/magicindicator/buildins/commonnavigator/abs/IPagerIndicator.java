package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Part of the stand-in for MagicIndicator (JitPack only, not served by any registry): the mark
 * under the selected tab of a CommonNavigator. Indicators are Views laid over the titles; they get
 * the bounds of every title cell after layout and follow the pager's scroll.
 */
public interface IPagerIndicator {

    /**
     * The library passes PositionData, not Rect, to onPositionDataProvide.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title cell, in the navigator's title container coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
