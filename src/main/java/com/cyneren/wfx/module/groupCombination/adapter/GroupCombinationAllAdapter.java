/*
 * Adapter for the list that mixes every status, so it shows the status badge and picks labels,
 * icons and actions from data.status. Status 1 gets edit on the left and share on the right.
 * Status 2 gets share on the left and the group list on the right. Status 3 hides the left button
 * and keeps the group list. For any other status setBottomLayout changes nothing, so a recycled
 * row keeps what it showed before, and neither button does anything.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;

import java.util.List;

/**
 * 全部
 */
public class GroupCombinationAllAdapter extends BaseGroupCombinationListAdapter {

    public GroupCombinationAllAdapter(Context context) {
        super(context);
    }

    public GroupCombinationAllAdapter(Context context, List<GroupCombinationBean> list) {
        super(context, list);
    }

    @Override
    protected boolean isShowStatusTv() {
        return true;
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
        // Cases 1 and 2 set the left button back to visible because holders are recycled and a
        // status 3 row hides it.
        switch (data.status) {
            case 1: //未开始
                viewHolder.leftBottomLayout.setVisibility(View.VISIBLE);
                viewHolder.leftBottomTv.setText("编辑");
                viewHolder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_editor_gray, 0, 0, 0);
                viewHolder.rightBottomTv.setText(R.string.pintuanStart);
                viewHolder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
                break;
            case 2: //进行中
                viewHolder.leftBottomLayout.setVisibility(View.VISIBLE);
                viewHolder.leftBottomTv.setText(R.string.pintuanStart);
                viewHolder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
                viewHolder.rightBottomTv.setText("团列表");
                viewHolder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combination_list_gray, 0, 0, 0);
                break;
            case 3: //已结束
                viewHolder.leftBottomLayout.setVisibility(View.GONE);
                viewHolder.rightBottomTv.setText("团列表");
                viewHolder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combination_list_gray, 0, 0, 0);
                break;
        }
    }

    @Override
    protected void onRightClick(int position, GroupCombinationBean data) {
        // Right button: status 1 shares, while 2 and 3 open the group list page through the base
        // class.
        switch (data.status) {
            case 1: //未开始
                //点击分享
                onShare(data);
                break;
            case 2: //进行中
            case 3: //已结束
                super.onRightClick(position, data);
                break;
        }
    }

    @Override
    protected void onLeftClick(int position, GroupCombinationBean data) {
        switch (data.status) {

            // Opens the edit screen with REQUEST_GROUP_COMBINATION_EDIT, which
            // GroupCombinationActivity checks in onActivityResult to refresh its lists. Status 3
            // has no case here because its left button is hidden.
            case 1: //未开始
                //点击编辑
                UiHelper.startEditGroupProductByActivity(mContext, data.pt_product_id, data.team_id,3,2, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
                break;
            case 2: //进行中
                //点击邀请好友
                onShare(data);
                break;
        }
    }
}
