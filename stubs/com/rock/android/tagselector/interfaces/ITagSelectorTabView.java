package com.rock.android.tagselector.interfaces;

import android.widget.TextView;

/**
 * Part of the stand-in for TagSelectorView (not served by any registry): one tab of a
 * TagSelectView, which opens its selector when tapped.
 */
public interface ITagSelectorTabView {

    ITagSelector getTagSelectorView();

    /** The tab's label. */
    TextView getTextView();

    /** Whether a choice in the selector replaces the tab's label. */
    boolean isChangeTagAfterClicked();

    /** Closes the tab's selector. */
    void close();
}
