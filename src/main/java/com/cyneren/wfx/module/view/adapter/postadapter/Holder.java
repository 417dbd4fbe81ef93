package com.cyneren.wfx.module.view.adapter.postadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder for the post lists.
 */
public class Holder extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }
}
