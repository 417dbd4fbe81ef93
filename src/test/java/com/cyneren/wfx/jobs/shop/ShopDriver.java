/*
 * Adds the shop tests' ways of acting on lists and tabs to the shared app driver. rowOf climbs
 * from a view showing some text up to the child of its AbsListView or RecyclerView, and tapRow
 * taps that row. tab switches the TabHost directly, and collect gathers the views of a type from a
 * tree in depth-first order.
 */
package com.cyneren.wfx.jobs.shop;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TabHost;

import com.cyneren.wfx.module.view.widget.PopoverView;
import com.cyneren.wfx.start.AppDriver;

import java.util.List;

/**
 * The job tests' AppDriver, with what the shop tests do besides: find and tap a list's row, switch the
 * main screen's tabs.
 */
final class ShopDriver extends AppDriver {

    /** Shows the tab of the main screen's tab host (what a tap on its indicator does; the host's shadow leaves the taps unwired). */
    static void tab(Activity main, String tag) {
        ((TabHost) firstOf(main.getWindow().getDecorView(), TabHost.class)).setCurrentTabByTag(tag);
    }

    /** Adds the views of the type in the tree to the list, in order. */
    static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        // Pre-order: a view is added before its descendants.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        // The instanceof test in the loop condition guards the cast, so a leaf ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /** The list row that shows the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no row shows " + text);
        }
        // Stops at the view directly inside the list or recycler, which is the row.
        while (!(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger's tap on the words the screen's pop-up shows. */
    static void tapPopover(View screen, String words) {
        tapInside(screen, shownText(firstOf(screen, PopoverView.class), words));
    }

    /** Taps a list row that shows the text, as a finger would (the list's item click). */
    static void tapRow(View root, String text) {
        View row = rowOf(root, text);
        // When the row has no click handling of its own, performClick returns false, and the
        // list's item click is fired with the row's position and item id instead.
        if (!row.performClick()) {
            AbsListView list = (AbsListView) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
    }
}
