package com.cyneren.wfx.module.view.widget.quickscroll;

/**
 * A list adapter that can be jumped through by index letter.
 */
public interface Scrollable {

    /**
     * Letter shown for the row at childPosition (groupPosition for grouped lists).
     */
    String getIndicatorForPosition(int childPosition, int groupPosition);

    /**
     * Row to scroll to for the given section and position.
     */
    int getScrollPosition(int section, int position);

    /**
     * First row whose letter is the given character, or -1.
     */
    int getPositionForCharset(int section);
}
