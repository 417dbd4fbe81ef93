package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Part of the stand-in for MagicIndicator (JitPack only, not served by any registry): supplies a
 * CommonNavigator's tabs: how many, a title view for each, one indicator, and each title's share
 * of the width in adjust mode.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Lacks the library's notifyDataSetChanged; tabs rebuild only through setAdapter.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
