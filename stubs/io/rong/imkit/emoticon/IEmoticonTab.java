package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): one emoticon pack
 * of the input bar: its tab icon and its page.
 */
public interface IEmoticonTab {
    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
