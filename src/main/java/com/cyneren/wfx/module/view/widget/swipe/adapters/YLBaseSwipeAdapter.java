/*
 * Adds one-open-at-a-time behaviour to rows that contain a SwipeLayout. Each newly created row's
 * SwipeLayout gets one listener, and all these listeners share openLayout to close the previously
 * open row. Recycled rows keep their listener and are only shut if they were left open.
 */
package com.cyneren.wfx.module.view.widget.swipe.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.module.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.widget.swipe.SwipeLayout;

import java.util.List;

/**
 * List adapter whose rows contain a SwipeLayout (found by getSwipeLayoutResourceId): only one
 * row stays swiped open at a time, opening one closes the other.
 */
public abstract class YLBaseSwipeAdapter<T> extends MyAdapter<T> {

    /**
     * The row currently open, or null; it is shared by the listeners of every row.
     */
    private SwipeLayout openLayout;

    public YLBaseSwipeAdapter(List<T> datas, Context context) {
        super(datas, context);
    }

    /**
     * Id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views created here get a listener, because a recycled view already has one and a
        // second would fire twice.
        boolean created = convertView == null;
        View view = super.getView(position, convertView, parent);
        View swipe = view.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            SwipeLayout swipeLayout = (SwipeLayout) swipe;
            if (created) {
                swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // Whether the old row's onClose fires now or after its closing animation,
                        // openLayout ends up holding the new row.
                        if (openLayout != null && openLayout != layout) {
                            openLayout.close();
                        }
                        openLayout = layout;
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        // Cleared only when the recorded row itself closes.
                        if (openLayout == layout) {
                            openLayout = null;
                        }
                    }
                });
            } else if (swipeLayout.isOpen()) {
                // A recycled row shows another item: it starts closed.
                swipeLayout.close(false);
            }
        }
        return view;
    }
}
