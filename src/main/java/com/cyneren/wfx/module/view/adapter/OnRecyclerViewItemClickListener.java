/*
 * Callback that receives only the clicked item's position, so the listener looks up the item
 * itself.
 */
package com.cyneren.wfx.module.view.adapter;

/**
 * Told the position of the RecyclerView item that was clicked.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(int position);
}
