package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): one emoticon pack
 * of the input bar: its page.
 */
public interface IEmoticonTab {
    /**
     * There is no obtainTabDrawable here, unlike IMKit's IEmoticonTab, which also asks each tab
     * for its icon.
     */
    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
