/*
 * Wraps an array for a wheel picker: the count and item texts come straight from the array, and a
 * missing array reads as zero items.
 */
package com.cyneren.wfx.module.view.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private Context context;
    private Object[] items;

    public ArrayWheelAdapter(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Text of the item at index, or null outside the items.
     */
    public String getItemText(int index) {
        // A null array gives a count of zero, so every index returns null here.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
