package com.baoyz.swipemenulistview;

/**
 * Part of the stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any
 * registry): fills the menu shown behind a row when it is swiped.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
