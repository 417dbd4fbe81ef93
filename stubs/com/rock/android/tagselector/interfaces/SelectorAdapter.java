package com.rock.android.tagselector.interfaces;

import com.rock.android.tagselector.model.DataBean;

import java.util.List;

/**
 * Part of the stand-in for TagSelectorView (not served by any registry): a list adapter (the
 * implementation is also a ListAdapter) that a selector shows instead of its own; the selector
 * then keeps its choices in the adapter.
 */
public interface SelectorAdapter {

    List<? extends DataBean> getData();

    void setData(List<? extends DataBean> data);

    /** Height of one row, in dp. */
    int getItemHeight();
}
