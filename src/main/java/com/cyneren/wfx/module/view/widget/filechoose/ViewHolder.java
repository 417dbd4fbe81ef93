/*
 * Keeps one inflated list row together with its child views, found by id, so that an adapter's
 * getView can reuse a row instead of inflating it again. `get` returns the holder stored in the
 * recycled view's tag, or inflates a new row. `getView` calls `findViewById` once per id and then
 * serves the view from the `SparseArray`. `setText` builds on `getView` and returns the holder, so
 * calls can be chained.
 */
package com.cyneren.wfx.module.view.widget.filechoose;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one row built from a layout: finds the row's views by id once and keeps them.
 */
public class ViewHolder {

    /**
     * Child views keyed by view id. An id that is not found is stored as null, and null reads as a
     * miss, so that id is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how `get` recognises this row later. Without it, every call would inflate a
        // new row.
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row's holder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view whose tag holds anything other than a `ViewHolder` is not reused, and a fresh row
        // is inflated in its place.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row can come back at a different position, so the stored position is
        // refreshed on every reuse.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with `ClassCastException` where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
