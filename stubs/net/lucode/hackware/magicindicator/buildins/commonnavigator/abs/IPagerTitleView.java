package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Part of the stand-in for MagicIndicator (JitPack only, not served by any registry): a tab title
 * in a CommonNavigator. Titles are Views; the navigator tells them when they become the selected
 * tab and, while the pager scrolls between two pages, how far (0..1) the selection has moved from
 * the left one of the pair (which it leaves) to the right one (which it enters).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The library's onLeave and onEnter also take a leftToRight flag.
     */
    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
