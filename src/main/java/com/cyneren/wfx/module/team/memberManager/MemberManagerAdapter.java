/*
 * Binds the team member list for a RecyclerView, showing each member's avatar, name, role badge
 * and amount, with a label that depends on the current sort type. The section headers assume that
 * managers and the owner come first: row 0 gets the management header, and the first plain member
 * after a manager or owner gets the members header. In edit mode every row shows a selection radio
 * button. When the viewer is not the owner, manager and owner rows are greyed out, disabled and
 * left out of getSelectedNum. Clicks are forwarded to OnContentClickListener, and the counts from
 * setNums fill the header texts.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 团队成员管理适配器
 */

public class MemberManagerAdapter extends BaseRecyclerAdapter<TeamMember> {

    /**
     * Receives row and radio clicks; when it is null, clicks do nothing.
     */
    private OnContentClickListener onContentClickListener;

    private boolean isEditMode;
    /**
     * Always managerNum + memberNum, as set by setNums.
     */
    public int memberAll;
    public int managerNum;
    public int memberNum;
    private boolean isOwner;
    private String sort_type;

    public MemberManagerAdapter(Context context) {
        super(context);
    }

    public MemberManagerAdapter(Context context, List<TeamMember> listData) {
        super(context, listData);
    }

    /**
     * Every view property is reset at the start because holders are recycled and may still show
     * another member's headers, disabled state or grey drawable.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, final TeamMember data) {
        final MemberItemHolder memberItemHolder = (MemberItemHolder) holder;
        memberItemHolder.titleTv.setVisibility(View.GONE);
        memberItemHolder.titleLine.setVisibility(View.GONE);
        memberItemHolder.selectCB.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        memberItemHolder.selectCB.setEnabled(true);
        memberItemHolder.contentLayout.setEnabled(true);
        memberItemHolder.selectCB.setButtonDrawable(R.drawable.selector_member_list);
        // Only when a non-owner is in edit mode are manager and owner rows made unselectable.
        if (!isOwner && isEditMode && data.isManagerOrOwner()) {
            memberItemHolder.selectCB.setEnabled(false);
            memberItemHolder.contentLayout.setEnabled(false);
            memberItemHolder.selectCB.setButtonDrawable(R.drawable.radio_select_gray);
        }
        memberItemHolder.sortKeyTv.setText(getSortType());
        memberItemHolder.amountTv.setText(data.amount);
        // Row 0 always gets the management header, even when managerNum is 0.
        if (position == 0) {
            memberItemHolder.titleTv.setVisibility(View.VISIBLE);
            memberItemHolder.titleLine.setVisibility(View.VISIBLE);
            memberItemHolder.titleTv.setText("团队管理" + "(" + managerNum + "人)");
        } else {
            // The members header goes where a manager or owner row is followed by a plain member.
            // For example, in [owner, manager, memberA], only position 2 gets it. If the list has
            // no managers or owner, no members header appears.
            TeamMember teamMember = mList.get(position - 1);
            if (teamMember.isManagerOrOwner() && !data.isManagerOrOwner()) {
                memberItemHolder.titleTv.setVisibility(View.VISIBLE);
                memberItemHolder.titleLine.setVisibility(View.VISIBLE);
                memberItemHolder.titleTv.setText("团队成员" + "(" + memberNum + "人)");
            }
        }

        // A manager gets the yellow "管理员" badge; any other manager-or-owner row is taken to be the
        // owner and gets the green "团长" badge.
        if (data.isManagerOrOwner()) {
            memberItemHolder.memberTitleTv.setVisibility(View.VISIBLE);
            if (data.isManager()) {
                memberItemHolder.memberTitleTv.setText("管理员");
                memberItemHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_yellow);
            } else {
                memberItemHolder.memberTitleTv.setText("团长");
                memberItemHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_green);
            }
        } else {
            memberItemHolder.memberTitleTv.setVisibility(View.GONE);
        }

        // The team nickname comes first, then the account nickname. The empty-string case clears
        // any text left from a recycled row.
        if (!TextUtils.isEmpty(data.team_nickname)) {
            memberItemHolder.memberNameTv.setText(data.team_nickname);
        } else if (!TextUtils.isEmpty(data.getNickname())) {
            memberItemHolder.memberNameTv.setText(data.getNickname());
        } else {
            memberItemHolder.memberNameTv.setText("");
        }

        // The checked state comes only from data.selected; the adapter never flips it itself, so
        // the listener has to update the member and rebind.
        memberItemHolder.selectCB.setChecked(data.selected);
        memberItemHolder.selectCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    // The radio button always reports true, whatever the mode.
                    onContentClickListener.onContentClick(position, data, true);
                }
            }
        });
        memberItemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    // The row body reports the current mode, so outside edit mode a tap reads as
                    // an open rather than a select.
                    onContentClickListener.onContentClick(position, data, isEditMode);
                }
            }
        });
        memberItemHolder.memberAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(data.avatar)));
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item its layout params without
        // adding it to the parent twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member_list, parent, false);
        return new MemberItemHolder(view);
    }

    private class MemberItemHolder extends RecyclerView.ViewHolder {
        public View bottomLine;
        public View titleLine;
        public TextView titleTv;
        public SimpleDraweeView memberAvatarImage;
        public TextView memberTitleTv;
        public TextView memberNameTv;
        public RadioButton selectCB;
        public View contentLayout;
        public TextView amountTv;
        public TextView sortKeyTv;

        public MemberItemHolder(View itemView) {
            super(itemView);
            bottomLine = itemView.findViewById(R.id.bottomLine);
            titleLine = itemView.findViewById(R.id.titleLine);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            memberAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.memberAvatarImage);
            memberTitleTv = (TextView) itemView.findViewById(R.id.memberTitleTv);
            memberNameTv = (TextView) itemView.findViewById(R.id.memberNameTv);
            selectCB = (RadioButton) itemView.findViewById(R.id.selectCB);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            amountTv = (TextView) itemView.findViewById(R.id.amountTv);
            sortKeyTv = (TextView) itemView.findViewById(R.id.sortKeyTv);
        }
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onContentClick(int position, TeamMember teamMember, boolean isSelect);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Leaving edit mode clears every member's selection, so a later edit session starts empty. The
     * full rebind then shows or hides the radio buttons.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (!editMode) {
            for (TeamMember teamMember : mList) {
                teamMember.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Fills the two caller-owned lists in step, so positions.get(k) is the adapter index of
     * selectMembers.get(k). Both lists are cleared first. If either list is null, the method
     * returns and leaves them untouched. Unlike getSelectedNum, it includes every selected row,
     * whatever its role.
     */
    void getSelectedMembersAndPositions(List<TeamMember> selectMembers, List<Integer> positions) {
        if (selectMembers == null || positions == null)
            return;
        selectMembers.clear();
        positions.clear();
        for (int i = 0; i < mList.size(); i++) {
            TeamMember teamMember = mList.get(i);
            if (teamMember.selected) {
                selectMembers.add(teamMember);
                positions.add(i);
            }
        }
    }

    /**
     * The owner counts every selected row; anyone else skips manager and owner rows. For example,
     * a non-owner with owner, memberA and memberB selected gets 2.
     */
    int getSelectedNum() {
        int selectedNum = 0;
        for (TeamMember teamMember : mList) {
            if (isOwner) {
                if (teamMember.selected) {
                    selectedNum++;
                }
            } else {
                if (!teamMember.isManagerOrOwner() && teamMember.selected) {
                    selectedNum++;
                }
            }
        }
        return selectedNum;
    }

    /**
     * For example, (2, 15) gives memberAll 17. No rebind is triggered, so the headers show the new
     * counts only when rows are next bound.
     */
    public void setNums(int managerNum, int memberNum) {
        this.managerNum = managerNum;
        this.memberNum = memberNum;
        this.memberAll = managerNum + memberNum;
    }

    /**
     * Affects the greying in onBind and the count rule in getSelectedNum; like setNums, it does
     * not refresh the list.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    /**
     * Maps "total", "day" and "month" to their labels; a null, empty or unknown value gives an
     * empty label.
     */
    private String getSortType() {
        if (TextUtils.isEmpty(sort_type))
            return "";
        switch (sort_type) {
            case "total":
                return "总成交额";
            case "day":
                return "今日成交额";
            case "month":
                return "月成交额";
            default:
                return "";
        }
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }
}
