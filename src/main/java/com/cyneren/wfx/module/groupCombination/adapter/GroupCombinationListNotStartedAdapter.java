/*
 * Adapter for entries that have not started: the left button always opens the edit screen, the
 * right button always shares, and the labels and icons are fixed to match. It keeps the base
 * class's default of no status badge.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;

import java.util.List;

/**
 * 未开启适配器
 */

public class GroupCombinationListNotStartedAdapter extends BaseGroupCombinationListAdapter {
    public GroupCombinationListNotStartedAdapter(Context context) {
        super(context);
    }

    public GroupCombinationListNotStartedAdapter(Context context, List<GroupCombinationBean> list) {
        super(context, list);
    }

    @Override
    protected void onLeftClick(int position, GroupCombinationBean data) {
        // Uses the same edit request code as the all-status adapter, so a finished edit refreshes
        // GroupCombinationActivity's lists.
        UiHelper.startEditGroupProductByActivity(mContext, data.pt_product_id, data.team_id,3,2, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
    }

    @Override
    protected void onRightClick(int position, GroupCombinationBean data) {
        onShare(data);
    }

    /**
     * 根据不同的情况，显示不同的按钮
     *
     * @param viewHolder
     * @param position
     * @param data
     */
    @Override
    protected void setBottomLayout(GroupCombinationViewHolder viewHolder, int position, GroupCombinationBean data) {
        // Sets only text and icons; the left button's visibility is never changed here.
        viewHolder.leftBottomTv.setText("编辑");
        viewHolder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_editor_gray, 0, 0, 0);
        viewHolder.rightBottomTv.setText(R.string.pintuanStart);
        viewHolder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
    }
}
