/*
 * Implemented by the search host. The three item callbacks take the same arguments as
 * AdapterView's item click, one callback per result list.
 */
package com.cyneren.wfx.module.find.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told by the global search's result view: a row picked in the supplier, team or product list,
 * "more" of one of them, and whether the result is empty.
 */
public interface FindMainSearchMultipleListener {

    void supplierItemClick(AdapterView<?> parent, View view, int position, long id);

    void teamItemClick(AdapterView<?> parent, View view, int position, long id);

    void productItemClick(AdapterView<?> parent, View view, int position, long id);

    void supplierMore();

    void teamMore();

    void productMore();

    /**
     * isDisplay true asks the host to show its empty view, false to hide it.
     */
    void emptyViewDisplay(boolean isDisplay);
}
