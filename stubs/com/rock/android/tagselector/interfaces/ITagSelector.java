package com.rock.android.tagselector.interfaces;

import java.util.List;

/**
 * Part of the stand-in for TagSelectorView (not served by any registry): the view a tab opens to
 * offer its choices (T). A selector is a View. When the user picks a choice it updates its tab's
 * label (if the tab asks for that) and reports the pick's position to its OnItemClickListener;
 * the TagSelectView then closes the tab and reports the pick.
 */
public interface ITagSelector<T> {

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    void setTabView(ITagSelectorTabView tabView);

    void setOnItemClickListener(OnItemClickListener itemClickListener);

    /** The choices; the live list, so changes show after refresh(). */
    List<T> getData();

    void setData(List<T> items);

    T getDataByPosition(int position);

    void setListAdapter(SelectorAdapter adapter);

    /** Shows changes made to getData(). */
    void refresh();

    int getCount();

    int selectedPosition();

    String getCheckedName();

    /** Height of one row, in dp. */
    int itemHeight();

    /** Distance, in dp, the selector slides in from when its tab opens. */
    int getAnimHeight();

    void show();

    void hide();
}
