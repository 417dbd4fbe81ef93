/*
 * Adapts the shared group buy list row for the ended tab. Only the bottom bar differs from the
 * base adapter.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;

import java.util.List;

/**
 * 已结束适配器: an ended group buy offers only its group list.
 */
public class GroupCombinationEndedListAdapter extends BaseGroupCombinationListAdapter {
    public GroupCombinationEndedListAdapter(Context context) {
        super(context);
    }

    public GroupCombinationEndedListAdapter(Context context, List<GroupCombinationBean> list) {
        super(context, list);
    }

    @Override
    protected void setBottomLayout(GroupCombinationViewHolder viewHolder, int position, GroupCombinationBean data) {
        // The left bottom actions are hidden. The right one reads "团列表" (group list) with the grey
        // list icon on its left.
        viewHolder.leftBottomLayout.setVisibility(View.GONE);
        viewHolder.rightBottomTv.setText("团列表");
        viewHolder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combination_list_gray, 0, 0, 0);
    }
}
